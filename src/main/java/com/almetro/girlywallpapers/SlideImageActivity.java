/*
 * Shows the images named in the launching intent in a swipeable pager, starting at POSITION_ID;
 * every page, download and share builds its URL as SERVER_URL + "categories/" + category + "/" +
 * image from the two index-aligned arrays. The options menu shares or saves the current image
 * through background tasks, toggles its favorite row in DatabaseHandler while swapping menu item
 * 0's icon, or passes both arrays and the position to the zoom and set-as-wallpaper screens. An
 * accelerometer listener, registered in onResume and removed in onPause and onDestroy, moves the
 * pager on strong shakes. The shared DatabaseManager is initialised in onCreate and onResume and
 * closed in onPause and onDestroy.
 */
package com.almetro.girlywallpapers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.data.db.DatabaseHandler;
import app.data.db.Favorite;

import com.example.util.Constant;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.koushikdutta.ion.Ion;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.List;

public class SlideImageActivity extends AppCompatActivity implements SensorEventListener {
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    Runnable runnable;
    /**
     * Set in onCreateOptionsMenu; addFavorite, removeFavorite and updateFavoriteIcon all read item
     * 0, so they need it set first.
     */
    Menu menu;
    String currentImageName, currentCategory;
    public DatabaseHandler favoriteStore;
    private SensorManager sensorManager;
    /**
     * Time of the last accepted shake in ms; it is seeded in onCreate, so shakes in the first 20
     * seconds are ignored.
     */
    private long lastShakeTime;
    /**
     * Shared index used by the menu actions and handleShake; each rewrites it from the pager
     * before use.
     */
    int currentPosition;
    /**
     * lastIndex is set to imageNames.length − 1 in onCreate and read by handleShake.
     */
    int lastIndex, pendingCount;
    Handler handler;
    private AdView adView;
    private DatabaseHandler.DatabaseManager databaseManager;
    InterstitialAd interstitialAd;
    /**
     * Shown after a share or save starts, and only if its ad has finished loading.
     */
    private InterstitialAd downloadInterstitialAd;
    String[] imageNames, categoryNames;
    ViewPager viewPager;
    DisplayImageOptions displayOptions;
    /**
     * Flips on each accepted shake; false means the next shake advances one page, true means it
     * stays put.
     */
    private boolean useCurrentItem = false;
    boolean ready = false;



    /**
     * Downloads one image URL into a folder named after the app under external storage, with a
     * progress dialog around the task.
     */
    public class SaveImageTask extends AsyncTask<String, String, String> {

        String imageUrl;
        private Context context;
        private ProgressDialog progressDialog;

        public SaveImageTask(Context c) {
            this.context = c;
        }

        @Override
        protected String doInBackground(String... urls) {
            imageUrl = urls[0];
            // Keeps the part after the last '/', e.g. ".../categories/Cats/a.jpg" gives "a.jpg";
            // with no '/', lastIndexOf gives −1 and the whole string is kept.
            String imageName  = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            File sdCard = Environment.getExternalStorageDirectory();

            File directory = new File(sdCard.getAbsolutePath() + "/" + (getString(R.string.app_name)) + "/");

            // mkdirs returns false when the folder already exists; the result is ignored, so an
            // existing folder is reused.
            directory.mkdirs();
            Ion.with(getApplicationContext()).load(imageUrl).write(new File(directory, imageName));
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground returns, then closes the dialog opened
            // in onPreExecute.
            Toast.makeText(SlideImageActivity.this, getString(R.string.saved_in_folder) + " " + getString(R.string.app_name) + " folder", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built on the passed context, which the menu handler supplies as this activity.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

    }

    /**
     * Downloads like SaveImageTask, then offers the file to other apps through a share chooser.
     */
    public class ShareImageTask extends AsyncTask<String, String, String> {

        String imageUrl;
        /**
         * Kept as a field so onPostExecute can turn the written file into a content URI.
         */
        File imageFile;
        private Context context;
        private ProgressDialog progressDialog;

        public ShareImageTask(Context c) {
            this.context = c;
        }

        @Override
        protected String doInBackground(String... urls) {
            imageUrl = urls[0];
            String imageName  = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);

            File sdCard = Environment.getExternalStorageDirectory();

            File directory = new File(sdCard.getAbsolutePath() + "/" + (getString(R.string.app_name)) + "/");

            directory.mkdirs();
            imageFile = new File(directory, imageName);

            Ion.with(getApplicationContext()).load(imageUrl).write(imageFile);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            // The authority must match a FileProvider declared for the app, and the file must lie
            // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
            Uri photoURI = FileProvider.getUriForFile(SlideImageActivity.this, "com.almetro.girlywallpapers.provider" , imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(shareIntent, "Share it with your friends!"));

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage("Downloading image...");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

    }

    /**
     * imagePosition indexes both arrays, so categoryNames[i] and imageNames[i] are stored
     * together; the menu must already exist for the icon change.
     */
    public void addFavorite(int imagePosition) {
        currentCategory = categoryNames[imagePosition];
        currentImageName = imageNames[imagePosition];
        favoriteStore.addFavorite(new Favorite(currentCategory, currentImageName));
        Toast.makeText(getApplicationContext(), "Wallpaper added to favorite", Toast.LENGTH_SHORT).show();
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
    }

    public void removeFavorite(int imagePosition) {
        currentImageName = imageNames[imagePosition];
        // The Favorite is built from the image name alone; the category is not passed.
        favoriteStore.removeFavorite(new Favorite(currentImageName));
        Toast.makeText(getApplicationContext(), "Wallpaper removed from favorite", Toast.LENGTH_SHORT).show();
        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
    }

    /**
     * Reads the row for the visible page's image name: no rows gives the plain icon, a row with
     * the same name gives the highlighted one, and any other result leaves the icon as it was.
     */
    public void updateFavoriteIcon() {
        int currentItem = viewPager.getCurrentItem();
        String currentImage = imageNames[currentItem];
        List<Favorite> favoriteList = favoriteStore.getFavoriteRow(currentImage);
        if (favoriteList.size() == 0) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav));
        } else if (favoriteList.get(0).getImageName().equals(currentImage)) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_hover));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fullimageslider);

        favoriteStore = new DatabaseHandler(this);
        databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        databaseManager.init(this.getApplicationContext());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Empty URIs and failed loads both show the launcher icon; RGB_565 stores two bytes per
        // pixel instead of four for ARGB_8888; images fade in over 300 ms.
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.showImageForEmptyUri(R.drawable.ic_launcher);
        optionsBuilder.showImageOnFail(R.drawable.ic_launcher);
        optionsBuilder.resetViewBeforeLoading(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(300));
        displayOptions = optionsBuilder.build();
        setTitle(Constant.TITLE);
        adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        downloadInterstitialAd = new InterstitialAd(this);
        downloadInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_n));
        downloadInterstitialAd.loadAd(new AdRequest.Builder().build());

        Intent i = getIntent();
        // Defaults to 0 when the extra is missing.
        currentPosition = i.getIntExtra("POSITION_ID",0);
        imageNames = i.getStringArrayExtra("IMAGE_ARRAY");
        categoryNames = i.getStringArrayExtra("IMAGE_CATNAME");



        // E.g. ten names give 9.
        lastIndex = imageNames.length - 1;


        viewPager = findViewById(R.id.image_slider);
        handler = new Handler();
        final SlidePagerAdapter adapter = new SlidePagerAdapter();
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager knows the page count when it moves to the position.
        viewPager.setCurrentItem(currentPosition);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lastShakeTime = System.currentTimeMillis();

        viewPager.setOnPageChangeListener(new PageChangeListener(this));



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_menu, menu);
        // Stored before updateFavoriteIcon, which reads menu.getItem(0).
        this.menu = menu;
        updateFavoriteIcon();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        sensorManager.unregisterListener(this);
        if (databaseManager != null) {
            // Closes without checking isDatabaseClosed, unlike onPause.
            databaseManager.closeDatabase();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.menu_share:
                // Reading the pager at tap time makes the action target the visible page, not the
                // launch position.
                currentPosition = viewPager.getCurrentItem();
                new ShareImageTask(this).execute(Constant.SERVER_URL + "categories/" + categoryNames[currentPosition] + "/" + imageNames[currentPosition]);
                // The download starts first and the interstitial is shown only if it already
                // loaded, so a slow ad never delays the task.
                if (downloadInterstitialAd.isLoaded()) {
                    downloadInterstitialAd.show();
                }
                return true;

            case R.id.menu_save:
                currentPosition = viewPager.getCurrentItem();
                    new SaveImageTask(this).execute(Constant.SERVER_URL + "categories/" + categoryNames[currentPosition] + "/" + imageNames[currentPosition]);
                    if (downloadInterstitialAd.isLoaded()) {
                        downloadInterstitialAd.show();
                    }
                return true;

            case R.id.menu_fav:
                currentPosition = viewPager.getCurrentItem();
                currentImageName = imageNames[currentPosition];
                List<Favorite> favoriteList = favoriteStore.getFavoriteRow(currentImageName);
                // No row adds the favorite and a row with the same image name removes it, so each
                // tap toggles.
                if (favoriteList.size() == 0) {
                    addFavorite(currentPosition);
                } else if (favoriteList.get(0).getImageName().equals(currentImageName)) {
                    removeFavorite(currentPosition);
                }
                return true;

            case R.id.menu_zoom:
                currentPosition = viewPager.getCurrentItem();
                intent = new Intent(getApplicationContext(), PinchZoom.class);
                // The full arrays and the position are passed, so the zoom screen can index them
                // itself.
                intent.putExtra("ZOOM_IMAGE_URL", imageNames);
                intent.putExtra("ZOOM_IMAGE_CATEGORY", categoryNames);
                intent.putExtra("POSITION_ID", currentPosition);
                startActivity(intent);
                return true;

            case R.id.menu_setaswallaper:
                currentPosition = viewPager.getCurrentItem();
                intent = new Intent(getApplicationContext(), SetAsWallpaperActivity.class);
                // Same hand-off as zoom, under the wallpaper screen's own keys.
                intent.putExtra("WALLPAPER_IMAGE_URL", imageNames);
                intent.putExtra("WALLPAPER_IMAGE_CATEGORY", categoryNames);
                intent.putExtra("POSITION_ID", currentPosition);
                startActivity(intent);
                return true;
        }
        // Unhandled ids fall through to the superclass.
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!databaseManager.isDatabaseClosed()) {
            databaseManager.closeDatabase();
        }
        // Unregistering stops accelerometer updates while the activity is not in the foreground.
        sensorManager.unregisterListener(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Reinitialises the manager only when it is missing or closed, so a database still open
        // from onCreate is left alone.
        if (databaseManager == null) {
            databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
            databaseManager.init(getApplicationContext());
        } else if (databaseManager.isDatabaseClosed()) {
            this.databaseManager.init(getApplicationContext());
        }

        // Registered here and removed in onPause, so shakes are handled only while resumed.
        sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            handleShake(sensorEvent);
        }
    }

    private void handleShake(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        long currentTime = System.currentTimeMillis();
        // squared acceleration relative to squared gravity
        float shakeForce = (x * x + y * y + z * z) / 96.17039f;
        // Values below 2 are ignored: lying still, z ≈ 9.81 gives about 1.0, while a magnitude of
        // about 13.9 m/s², √2 times gravity, reaches 2.0.
        if (shakeForce < 2.0f) {
            return;
        }
        // At most one accepted shake per 20000 ms; a rejected shake does not reset the timer.
        if (currentTime - this.lastShakeTime < 20000) {
            return;
        }else {
            this.lastShakeTime = currentTime;

            // E.g. from page 2 the first accepted shake goes to 3, the next stays on 3, and the
            // one after goes to 4.
            if (this.useCurrentItem) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = viewPager.getCurrentItem();
                currentPosition++;
                if (currentPosition == this.lastIndex) {
                    currentPosition = lastIndex;
                }
            }
            viewPager.setCurrentItem(currentPosition);
            useCurrentItem = !useCurrentItem;
        }
    }

    /**
     * One page per image name; each page is inflated fresh when the pager asks for it and removed
     * when it leaves the pager's range.
     */
    class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        public SlidePagerAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return imageNames.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.viewpager_item, container, false);
            ImageView imageView = view.findViewById(R.id.image);
            ProgressBar spinner = view.findViewById(R.id.loading);

            // displayImage throws IllegalStateException unless ImageLoader was initialised; calls
            // after the first leave the existing configuration in place.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
            String url = Constant.SERVER_URL + "categories/" + categoryNames[position] + "/" + imageNames[position];

            spinner.setVisibility(View.VISIBLE);

            // Any URL containing .gif goes through Ion; all others use displayOptions. Each path
            // gets the spinner through its callback.
            if (url.contains(".gif")) {
                Ion.with(imageView).load(url).setCallback(new GifLoadCallback(this, spinner));
            } else {
                ImageLoader.getInstance().displayImage(url, imageView, displayOptions, new ImageLoadListener(this, spinner));
            }

            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so matching it
            // against the view identifies the page.
            return view.equals(object);
        }
    }

}
