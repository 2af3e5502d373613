/*
 * Builds its screen in code: the image fills the space above a button that starts disabled. Ion
 * downloads the chosen image as a bitmap. Its callback stores the bitmap, shows it and enables the
 * button only for a non-null result, so a click always has a loaded bitmap to hand to
 * WallpaperManager.
 */
package com.almetro.girlywallpapers;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.util.Constant;
import com.koushikdutta.ion.Ion;

import java.io.IOException;

/**
 * Shows the image at POSITION_ID of WALLPAPER_IMAGE_URL / WALLPAPER_IMAGE_CATEGORY; the button
 * sets it as the wallpaper once it has loaded.
 */
public class SetAsWallpaperActivity extends AppCompatActivity {
    ImageView imageView;
    Button setButton;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        int position = i.getIntExtra("POSITION_ID", 0);
        String[] imageNames = i.getStringArrayExtra("WALLPAPER_IMAGE_URL");
        String[] categoryNames = i.getStringArrayExtra("WALLPAPER_IMAGE_CATEGORY");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        // A height of 0 with weight 1 gives the image all the height the button leaves.
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setButton = new Button(this);
        setButton.setText("Set as wallpaper");
        setButton.setEnabled(false);
        layout.addView(setButton);
        setContentView(layout);
        // The image is picked by index from the two parallel arrays, and a position outside them
        // throws.
        Ion.with(this).load(Constant.SERVER_URL + "categories/" + categoryNames[position] + "/" + imageNames[position])
                .asBitmap().setCallback((e, result) -> {
                    bitmap = result;
                    imageView.setImageBitmap(result);
                    setButton.setEnabled(result != null);
                });
        setButton.setOnClickListener(v -> {
            try {
                WallpaperManager.getInstance(this).setBitmap(bitmap);
                Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
