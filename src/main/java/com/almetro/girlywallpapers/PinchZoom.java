/*
 * Shows one server image full screen and scales it with two-finger pinches. onCreate picks the
 * image by index from the two parallel name arrays in the intent and loads it with Ion. Every
 * touch goes to a ScaleGestureDetector, whose callback enlarges the shared matrix.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.Constant;
import com.koushikdutta.ion.Ion;

/** Shows the image at POSITION_ID of ZOOM_IMAGE_URL / ZOOM_IMAGE_CATEGORY; a pinch zooms it. */
public class PinchZoom extends AppCompatActivity {
    ImageView imageView;
    final Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        int position = i.getIntExtra("POSITION_ID", 0);
        String[] imageNames = i.getStringArrayExtra("ZOOM_IMAGE_URL");
        String[] categoryNames = i.getStringArrayExtra("ZOOM_IMAGE_CATEGORY");
        imageView = new ImageView(this);
        // The MATRIX scale type makes the view draw with the image matrix set in onScale.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        setContentView(imageView);
        // Both arrays must reach position, or this indexing throws.
        Ion.with(imageView).load(Constant.SERVER_URL + "categories/" + categoryNames[position] + "/" + imageNames[position]);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales accumulate, so two steps of 1.5 give 2.25. Each step is centred on the
                // fingers' focus point, so the point under them stays put.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }
}
