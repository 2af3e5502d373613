/*
 * Full-screen launch screen that shows the splash layout with the action bar hidden, then hands
 * this activity to SplashThread.
 */
package com.almetro.girlywallpapers;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        getSupportActionBar().hide();

        new SplashThread(this).start();
    }
}
