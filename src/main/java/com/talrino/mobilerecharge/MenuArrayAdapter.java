package com.talrino.mobilerecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The menu grids (home screens, reports, utilities, operator choice): each cell is a title with
 * its icon, at the same index of the two arrays. An item is its title.
 */
public class MenuArrayAdapter extends BaseAdapter {

    private final Context context;
    private final String[] titles;
    private final int[] icons;

    public MenuArrayAdapter(Context context, String[] titles, int[] icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    /** The same grid with the icons boxed; the last argument names no variant the grid uses. */
    public MenuArrayAdapter(Context context, String[] titles, Integer[] icons, String type) {
        this.context = context;
        this.titles = titles;
        this.icons = new int[icons.length];
        for (int i = 0; i < icons.length; i++) {
            this.icons[i] = icons[i];
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView;
        if (cell == null) {
            cell = LayoutInflater.from(context).inflate(R.layout.design_gridnew, parent, false);
        }
        TextView textView = cell.findViewById(R.id.text_grid);
        ImageView imageView = cell.findViewById(R.id.image_grid);
        textView.setText(titles[position]);
        imageView.setImageResource(icons[position]);
        return cell;
    }
}
