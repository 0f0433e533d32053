/*
 * Shows each KeyValue in the platform's one-line list row by its value; the key is not displayed.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvaro.vishnupuran.model.KeyValue;

import java.util.ArrayList;

/**
 * One list row per track, by its title.
 */
public class MusicAdapter extends ArrayAdapter<KeyValue> {
    public MusicAdapter(Context context, ArrayList<KeyValue> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text that super.getView put in the row. A null value gives an
        // empty row.
        row.setText(getItem(position).getValue());
        return row;
    }
}
