/*
 * Shows each PuranSection in the platform's one-line list row, with the subtitle field in place of
 * the default toString text.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvaro.vishnupuran.model.PuranSection;

import java.util.ArrayList;

/**
 * One list row per avatar, by its title.
 */
public class AvatarAdapter extends ArrayAdapter<PuranSection> {
    public AvatarAdapter(Context context, ArrayList<PuranSection> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // super.getView fills the row with toString text first, and this line replaces it. A null
        // subtitle gives an empty row.
        row.setText(getItem(position).getSubtitle());
        return row;
    }
}
