/*
 * Shows one category's images. onCreate sizes a three-column grid to the screen and starts a
 * background fetch of the API, filtered by the category name from the intent. When the fetch
 * finishes, onPostExecute fills the grid's adapter and the two name arrays that the grid's click
 * listener reads by position. Those arrays stay null until then, but before then the grid has no
 * cells to tap.
 */
package com.almetro.girlywallpapers;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.adapter.LatestGridAdapter;
import app.data.model.LatestItem;

import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The images of one category (extra CATEGORY_NAME) in the same grid as LatestFragment. */
public class CategoryItem extends AppCompatActivity {
    GridView gridView;
    String[] imageNames, categoryNames;
    private int columnWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_latest);
        String category = getIntent().getStringExtra("CATEGORY_NAME");
        setTitle(category);
        gridView = findViewById(R.id.latest_grid);
        // Same layout math as LatestFragment: three columns, 5dp gaps.
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
        int paddingPix = (int) spacing;
        // Four gaps span the row: left padding, two spacings and right padding. On a 1080 px
        // screen at density 3, spacing is 15 px and each column is (1080 − 60) / 3 = 340 px.
        columnWidth = (int) ((new JsonUtils(this).getScreenWidth() - 4.0f * spacing) / 3.0f);
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps every column at exactly columnWidth, the same size LatestGridAdapter
        // gives each cell.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        gridView.setHorizontalSpacing(paddingPix);
        gridView.setVerticalSpacing(paddingPix);
        gridView.setOnItemClickListener(new CategoryClickListener(this));
        // Uri.encode escapes the category for the query string, so names with spaces or ampersands
        // reach the server intact.
        new LoadImagesTask().execute(Constant.SERVER_URL + "api.php?cat_name=" + Uri.encode(category));
    }

    private class LoadImagesTask extends AsyncTask<String, Void, List<LatestItem>> {
        @Override
        protected List<LatestItem> doInBackground(String... url) {
            List<LatestItem> items = new ArrayList<>();
            String jsonStr = JsonUtils.getJSONString(url[0]);
            // A failed fetch leaves the list empty, which gives an empty grid.
            if (jsonStr != null) {
                try {
                    JSONArray jArray = new JSONObject(jsonStr).getJSONArray("HDwallpaper");
                    for (int i = 0; i < jArray.length(); i++) {
                        LatestItem item = new LatestItem();
                        item.setCategoryName(jArray.getJSONObject(i).getString("category_name"));
                        item.setImageName(jArray.getJSONObject(i).getString("image"));
                        items.add(item);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<LatestItem> items) {
            // Parallel to the grid, so a click position indexes both.
            imageNames = new String[items.size()];
            categoryNames = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                imageNames[i] = items.get(i).getImageName();
                categoryNames[i] = items.get(i).getCategoryName();
            }
            gridView.setAdapter(new LatestGridAdapter(CategoryItem.this, R.layout.latest_grid_item, items, columnWidth));
        }
    }
}
