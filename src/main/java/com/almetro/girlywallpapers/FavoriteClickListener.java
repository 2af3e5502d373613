/*
 * Opens SlideImageActivity when a favorite is tapped, sending the tapped position and the
 * fragment's image and category name arrays.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FavoriteClickListener implements AdapterView.OnItemClickListener {
    final FavoriteFragment fragment;

    FavoriteClickListener(FavoriteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent i = new Intent(fragment.getActivity(), SlideImageActivity.class);
        i.putExtra("POSITION_ID", position);
        // FavoriteFragment fills these arrays in onResume from the same favorites list the grid
        // adapter gets, so one position indexes both.
        i.putExtra("IMAGE_ARRAY", fragment.imageNames);
        i.putExtra("IMAGE_CATNAME", fragment.categoryNames);
        fragment.startActivity(i);
    }
}
