/*
 * Lists the server's category names. Once the view exists, a background task fetches and parses
 * the API's category list, and back on the UI thread the names become the list's adapter. Tapping
 * a row passes that row's name to CategoryItem, so the list items must stay plain Strings.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.example.util.Constant;
import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The server's categories; tapping one opens its images in CategoryItem. */
public class CategoryFragment extends ListFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new LoadCategoriesTask().execute(Constant.SERVER_URL + "api.php");
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Intent i = new Intent(getActivity(), CategoryItem.class);
        i.putExtra("CATEGORY_NAME", (String) l.getItemAtPosition(position));
        startActivity(i);
    }

    private class LoadCategoriesTask extends AsyncTask<String, Void, List<String>> {
        @Override
        protected List<String> doInBackground(String... url) {
            List<String> names = new ArrayList<>();
            String jsonStr = JsonUtils.getJSONString(url[0]);
            // A failed fetch returns null, which gives an empty list rather than an error.
            if (jsonStr != null) {
                try {
                    JSONArray jArray = new JSONObject(jsonStr).getJSONArray("HDwallpaper");
                    for (int i = 0; i < jArray.length(); i++) {
                        names.add(jArray.getJSONObject(i).getString("category_name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return names;
        }

        @Override
        protected void onPostExecute(List<String> names) {
            // This runs on the main thread after doInBackground, so setting the adapter here is
            // allowed.
            setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }
    }
}
