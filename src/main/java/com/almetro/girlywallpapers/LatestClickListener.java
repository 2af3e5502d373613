package com.almetro.girlywallpapers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class LatestClickListener implements AdapterView.OnItemClickListener {
    final LatestFragment context;

    LatestClickListener(LatestFragment frag) {
        context = frag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Position indexes both arrays in SlideImageActivity, so they must follow the grid's order
        // and length.
        Intent i = new Intent(context.getActivity(), SlideImageActivity.class);
        i.putExtra("POSITION_ID", position);
        i.putExtra("IMAGE_ARRAY", context.imageNames);
        i.putExtra("IMAGE_CATNAME", context.categoryNames);
        context.startActivity(i);
    }
}
