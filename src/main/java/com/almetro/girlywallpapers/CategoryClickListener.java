/*
 * Opens SlideImageActivity for a tapped grid cell, passing the cell position and the owner's image
 * and category name arrays as extras.
 */
package com.almetro.girlywallpapers;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final CategoryItem item;

    CategoryClickListener(CategoryItem item){
        this.item = item;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The arrays are read from the owner at tap time, so they reflect whatever it holds then.
        Intent i = new Intent(item.getApplicationContext(), SlideImageActivity.class);
        i.putExtra("POSITION_ID", position);
        i.putExtra("IMAGE_ARRAY", item.imageNames);
        i.putExtra("IMAGE_CATNAME", item.categoryNames);
        item.startActivity(i);
    }
}
