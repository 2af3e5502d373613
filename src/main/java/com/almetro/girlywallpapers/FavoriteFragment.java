/*
 * Shows saved favorites in a fixed three-column grid and makes a text view visible when there are
 * none. onCreateView inflates the layout, sizes the grid and loads favorites from DatabaseHandler.
 * onResume loads them again and rebuilds the image and category arrays that FavoriteClickListener
 * sends to the slide screen, so changes made there show on return. The shared DatabaseManager
 * singleton is initialised on create and resume and closed on pause and destroy.
 */
package com.almetro.girlywallpapers;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.adapter.FavoriteGridAdapter;
import app.data.db.DatabaseHandler;
import app.data.db.Favorite;

import com.example.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {

    GridView gridView;
    TextView emptyView;
    List<Favorite> favorites;
    ArrayList<String> imageNameList, categoryNameList;
    String[] imageNames, categoryNames;
    FavoriteGridAdapter adapter;
    DatabaseHandler favoriteStore;
    JsonUtils screenInfo;
    private int columnWidth;
    private DatabaseHandler.DatabaseManager databaseManager;

    /**
     * Needs screenInfo and gridView set first. Three columns have two inner gaps plus left and
     * right padding, hence four 5dp gaps; e.g. a 1080px screen at density 3 gives 15px gaps and
     * (1080 − 60) / 3 = 340px columns.
     */
    private void configureGrid() {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, getResources().getDisplayMetrics());
        int numColumns = 3;
        this.columnWidth = (int) ((this.screenInfo.getScreenWidth() - 4.0f * spacing) / 3.0f);
        this.gridView.setNumColumns(numColumns);
        this.gridView.setColumnWidth(this.columnWidth);
        // NO_STRETCH keeps every column at the computed width instead of spreading leftover space.
        this.gridView.setStretchMode(GridView.NO_STRETCH);
        int paddingPix = (int) spacing;
        this.gridView.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);
        this.gridView.setHorizontalSpacing(paddingPix);
        this.gridView.setVerticalSpacing(paddingPix);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_favorite, container, false);

        gridView = layout.findViewById(R.id.favorite_grid);
        emptyView = layout.findViewById(R.id.textView1);

        favoriteStore = new DatabaseHandler(getActivity());

        databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        databaseManager.init(getActivity());
        screenInfo = new JsonUtils(getActivity());
        configureGrid();
        favorites = favoriteStore.getAllFavorites();

        adapter = new FavoriteGridAdapter(favorites,getActivity(), columnWidth);
        gridView.setAdapter(adapter);

        // INVISIBLE rather than GONE keeps the empty text's layout space reserved.
        if (favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        // The listener reads imageNames at tap time; onResume runs after onCreateView, so the
        // arrays are filled before any tap.
        gridView.setOnItemClickListener(new FavoriteClickListener(this));

        return layout;
    }

    @Override
    public void onDestroy() {
        // onDestroy and onPause both close the shared manager if it is open; onResume reopens it.
        if (!databaseManager.isDatabaseClosed()) {
            databaseManager.closeDatabase();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!databaseManager.isDatabaseClosed()) {
            databaseManager.closeDatabase();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        favorites = favoriteStore.getAllFavorites();
        adapter = new FavoriteGridAdapter(favorites, getActivity(), columnWidth);
        gridView.setAdapter(adapter);
        if (favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
        imageNameList = new ArrayList<>();
        categoryNameList = new ArrayList<>();
        // Both start as zero-length arrays; toArray allocates a right-sized array when the given
        // one is too small, so after the loop both match the list, e.g. three favorites give
        // length 3 and none give length 0.
        imageNames = new String[imageNameList.size()];
        categoryNames = new String[categoryNameList.size()];

        for (int i = 0; i < favorites.size(); i++) {
            Favorite favorite = favorites.get(i);
            imageNameList.add(favorite.getImageName());
            imageNames = imageNameList.toArray(imageNames);
            categoryNameList.add(favorite.getCategoryName());
            categoryNames = categoryNameList.toArray(categoryNames);
        }

        // Skips init when the manager is still open; after onPause has closed it, this reopens it.
        if (databaseManager == null) {
            databaseManager = DatabaseHandler.DatabaseManager.INSTANCE;
        } else if (!databaseManager.isDatabaseClosed()) {
            return;
        }
        databaseManager.init(getActivity());
    }
}
