/*
 * Feeds the drawer's list from two parallel arrays: the title and the icon at each index make one
 * row. The count comes from menuItems alone, so icons must have at least as many entries; an item
 * is its title string.
 */
package com.talrino.mobilerecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The drawer's menu list: each row is an icon and its title, at the same index of the two
 * arrays. An item is its title.
 */
public class SliderMenuAdapter extends BaseAdapter {

    private final Context context;
    private final String[] menuItems;
    /**
     * Resource ids of the icons, indexed the same way as menuItems.
     */
    private final Integer[] icons;

    public SliderMenuAdapter(Context context, String[] menuItems, Integer[] icons) {
        this.context = context;
        this.menuItems = menuItems;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        // The count uses titles only; a shorter icons array would throw when the missing row is
        // drawn.
        return menuItems.length;
    }

    @Override
    public Object getItem(int position) {
        return menuItems[position];
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // Inflating against the parent with attachToRoot false keeps the row layout's own
            // layout parameters and lets the list add the row itself.
            row = LayoutInflater.from(context).inflate(R.layout.slidermenu_row, parent, false);
        }
        ((TextView) row.findViewById(R.id.slidermenu_title)).setText(menuItems[position]);
        ((ImageView) row.findViewById(R.id.slidermenu_icon)).setImageResource(icons[position]);
        // A recycled row has its title and icon reset above, so it never shows another entry.
        return row;
    }
}
