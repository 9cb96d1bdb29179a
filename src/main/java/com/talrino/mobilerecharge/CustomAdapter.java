package com.talrino.mobilerecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter showing each name with its image (operators, circles, complaint reasons). An
 * item is its name, so getSelectedItem().toString() gives the chosen name.
 */
public class CustomAdapter extends ArrayAdapter<String> {

    private final String[] names;
    private final Integer[] images;
    private final int layoutResourceId;
    private final LayoutInflater inflater;

    public CustomAdapter(Context context, int layoutResourceId, String[] names, Integer[] images) {
        super(context, layoutResourceId, names);
        this.names = names;
        this.images = images;
        this.layoutResourceId = layoutResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /** The row layout is a TextView: the name, with the image on its left. */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(layoutResourceId, parent, false);
        TextView label = (TextView) row;
        label.setText(names[position]);
        label.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        label.setCompoundDrawablePadding(10);
        return row;
    }
}
