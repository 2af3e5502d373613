/*
 * Shows saved favorites in the same square cells as the latest images. Each getView reads the
 * row's category and image names and passes them to LatestGridAdapter.cell with the fixed
 * latest_grid_item layout, so both grids size, load and recycle cells the same way.
 */
package app.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.data.db.Favorite;

import com.almetro.girlywallpapers.R;

import java.util.List;

public class FavoriteGridAdapter extends ArrayAdapter<Favorite> {
    private final int columnWidth;

    public FavoriteGridAdapter(List<Favorite> favorites, Context context, int columnWidth) {
        super(context, R.layout.latest_grid_item, favorites);
        this.columnWidth = columnWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favorite favorite = getItem(position);
        return LatestGridAdapter.cell(convertView, parent, R.layout.latest_grid_item, columnWidth,
                favorite.getCategoryName(), favorite.getImageName());
    }
}
