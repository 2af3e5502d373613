/*
 * Loads the latest wallpapers from the server into a fixed three-column grid. onCreateView sets up
 * empty lists, sizes the grid and starts LoadLatestTask, which fetches a JSON string off the main
 * thread while a blocking progress dialog shows. A parsed "HDwallpaper" array is turned into
 * LatestItems and also written, one "category||image" line each, to the private file
 * category_name; a null or empty result reads that file back instead. Either way the task then
 * builds index-aligned image and category arrays for LatestClickListener and sets the grid
 * adapter.
 */
package com.almetro.girlywallpapers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.data.adapter.LatestGridAdapter;
import app.data.model.LatestItem;

import com.example.util.AlertDialogManager;
import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment {
    GridView gridView;
    List<LatestItem> latestList;
    ArrayList<String> imageNameList, categoryNameList;
    String[] imageNames, categoryNames;
    /**
     * Shows the offline alert from onPostExecute.
     */
    AlertDialogManager dialogHelper = new AlertDialogManager();
    private int columnWidth;
    JsonUtils screenInfo;
    LatestGridAdapter adapter;
    /**
     * Only used as the loop variable when building the arrays.
     */
    private LatestItem currentItem;

    /**
     * Same sizing as the favorites grid: four 5dp gaps across, so a 1080px screen at density 3
     * gives (1080 − 4 × 15) / 3 = 340px columns.
     */
    private void configureGrid() {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
        int numColumns = 3;
        this.columnWidth = (int) ((this.screenInfo.getScreenWidth() - 4.0f * spacing) / 3.0f);
        this.gridView.setNumColumns(numColumns);
        this.gridView.setColumnWidth(this.columnWidth);
        this.gridView.setStretchMode(GridView.NO_STRETCH);
        int paddingPix = (int) spacing;
        this.gridView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        this.gridView.setHorizontalSpacing(paddingPix);
        this.gridView.setVerticalSpacing(paddingPix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_latest, container, false);

        gridView = layout.findViewById(R.id.latest_grid);

        latestList = new ArrayList<>();
        imageNameList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        // Zero-length seeds; toArray replaces them with right-sized arrays as items are added.
        imageNames = new String[imageNameList.size()];
        categoryNames = new String[categoryNameList.size()];

        screenInfo = new JsonUtils(getActivity());
        configureGrid();


        gridView.setOnItemClickListener(new LatestClickListener(this));

        // The grid has no adapter until this task finishes, so it stays empty and cannot be tapped
        // until then.
        new LoadLatestTask().execute(Constant.SERVER_URL + "api.php?latest=1500");

        return layout;
    }


    /**
     * Fetches JSON off the main thread. A JSON result rewrites the cache; an empty result reads the
     * cache back.
     */
    private class LoadLatestTask extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... url) {
            // Only the first URL is used.
            return JsonUtils.getJSONString(url[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(getActivity());
            this.progressDialog.setMessage("Loading...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected void onPostExecute(String jsonStr) {
            super.onPostExecute(jsonStr);
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Null and empty are both treated as a failed fetch; the network check only decides
            // whether to warn, and the cache is read in both cases, e.g. an empty body while
            // online still shows the cached list.
            if (jsonStr == null || jsonStr.length() == 0) {
                if (!JsonUtils.isNetworkAvailable(getActivity())) {
                    showToast("No internet");
                    dialogHelper.showAlertDialog(getActivity(), "Internet problem", "Please connect to a network", false);
                }
                // fall back to the list cached by the last successful load
                try {
                    // On a first run with no cache, openFileInput throws FileNotFoundException, an
                    // IOException, so the catch leaves the list empty and the grid blank.
                    BufferedReader reader = new BufferedReader(new FileReader(getActivity().openFileInput("category_name").getFD()));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        LatestItem item = new LatestItem();
                        // split takes a regex and | means alternation, so the separator is quoted;
                        // "Cats||a.jpg" yields ["Cats", "a.jpg"], matching the lines the JSON
                        // branch writes.
                        String[] split = line.split(Pattern.quote("||"));
                        item.setCategoryName(split[0]);
                        item.setImageName(split[1]);
                        latestList.add(item);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Parsed before the cache is opened, so a body that isn't JSON keeps it.
                    JSONArray jArray = new JSONObject(jsonStr).getJSONArray("HDwallpaper");
                    // MODE_PRIVATE replaces the earlier cache instead of appending.
                    try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getActivity().openFileOutput("category_name", Context.MODE_PRIVATE))) {
                        // Each item goes to the cache and the list in the same step; if one object
                        // lacks a key, the JSONException stops the loop, the writer is closed, and
                        // both keep the items before it.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj = jArray.getJSONObject(i);
                            LatestItem item = new LatestItem();
                            item.setCategoryName(obj.getString("category_name"));
                            item.setImageName(obj.getString("image"));
                            outputStreamWriter.write(item.getCategoryName() + "||" + item.getImageName() + "\n");
                            latestList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Grid position i maps to imageNames[i] and categoryNames[i]; e.g. a list of two items
            // gives two arrays of length two in the same order.
            for (int i = 0; i < latestList.size(); i++) {
                currentItem = latestList.get(i);
                imageNameList.add(currentItem.getImageName());
                imageNames = imageNameList.toArray(imageNames);
                categoryNameList.add(currentItem.getCategoryName());
                categoryNames = categoryNameList.toArray(categoryNames);
            }
            // Runs even on an empty list, which gives an empty grid.
            populateGrid();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }



    public void populateGrid() {
        // A new adapter is made on each call, using the column width from configureGrid.
        adapter = new LatestGridAdapter(getActivity(), R.layout.latest_grid_item, latestList, columnWidth);
        gridView.setAdapter(adapter);
    }
}
