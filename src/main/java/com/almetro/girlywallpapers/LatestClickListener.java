/*
 * Opens SlideImageActivity when a latest-grid cell is tapped, passing the position and the
 * fragment's two name arrays as extras.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LatestClickListener implements AdapterView.OnItemClickListener {
    final LatestFragment fragment;

    LatestClickListener(LatestFragment frag) {
        fragment = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent i = new Intent(fragment.getActivity(), SlideImageActivity.class);
        i.putExtra("POSITION_ID", position);
        // These arrays are built in the same step that first sets the grid adapter, so any
        // clickable cell has a matching entry.
        i.putExtra("IMAGE_ARRAY", fragment.imageNames);
        i.putExtra("IMAGE_CATNAME", fragment.categoryNames);
        fragment.startActivity(i);
    }
}
