/*
 * Runs off the main thread: it sleeps for one second, then posts startActivity and finish to the
 * splash's UI thread. An interrupt during the sleep returns without opening anything.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;

/** Keeps the splash up for a moment, then opens the main screen and closes the splash. */
class SplashThread extends Thread {
    final SplashActivity splash;

    SplashThread(SplashActivity splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            return;
        }
        splash.runOnUiThread(() -> {
            splash.startActivity(new Intent(splash, MainActivity.class));
            splash.finish();
        });
    }
}
