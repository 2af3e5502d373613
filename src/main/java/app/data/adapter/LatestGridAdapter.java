/*
 * Backs a grid of server images with a list of LatestItem rows. getView takes the row at a
 * position and builds its cell through the static cell helper, which FavoriteGridAdapter also
 * calls, so both grids share one way of sizing and loading cells.
 */
package app.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import app.data.model.LatestItem;

import com.example.util.Constant;
import com.koushikdutta.ion.Ion;

import java.util.List;

public class LatestGridAdapter extends ArrayAdapter<LatestItem> {
    private final int layout, columnWidth;

    public LatestGridAdapter(Context context, int layout, List<LatestItem> items, int columnWidth) {
        super(context, layout, items);
        this.layout = layout;
        this.columnWidth = columnWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LatestItem item = getItem(position);
        return cell(convertView, parent, layout, columnWidth, item.getCategoryName(), item.getImageName());
    }

    /** A square ImageView cell of columnWidth showing categories/<category>/<image> from the server. */
    static View cell(View convertView, ViewGroup parent, int layout, int columnWidth, String category, String image) {
        // A recycled convertView is reused as it is, so the layout's root must be an ImageView or
        // this cast fails. Inflating with attachToRoot false leaves it to the GridView to add the
        // cell.
        ImageView view = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        view.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
        Ion.with(view).load(Constant.SERVER_URL + "categories/" + category + "/" + image);
        return view;
    }
}
