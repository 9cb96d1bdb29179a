/*
 * A spinner adapter that shows each scheme by its Sname, in both the closed spinner and its
 * drop-down. It keeps the same list it passes to ArrayAdapter, so a position always indexes the
 * same SchemeBean in both.
 */
package com.talrino.mobilerecharge;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter over the DTH booking schemes: shows each scheme's name (the amount and offer
 * are read from the chosen SchemeBean).
 */
public class SchemeAdapter extends ArrayAdapter<SchemeBean> {

    private final ArrayList<SchemeBean> data;

    public SchemeAdapter(Context context, int layResourceId, ArrayList<SchemeBean> objects) {
        super(context, layResourceId, objects);
        // This holds the same list object given to the superclass, not a copy, so changes to it
        // are seen by both.
        data = objects;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getDropDownView(position, convertView, parent);
        // The text is replaced with getSname, because ArrayAdapter would otherwise show the bean's
        // toString.
        label.setText(data.get(position).getSname());
        return label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label = (TextView) super.getView(position, convertView, parent);
        // Only the closed spinner view is forced to black text; drop-down rows keep the layout's
        // color.
        label.setTextColor(Color.parseColor("#000000"));
        label.setText(data.get(position).getSname());
        return label;
    }
}
