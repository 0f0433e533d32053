/*
 * Fills a row_location view for each PuranInfo, reusing a recycled row when the list supplies one.
 * name, title and description go into the name, address and mobile labels; meaning and source are
 * not displayed.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvaro.vishnupuran.R;
import com.calvaro.vishnupuran.model.PuranInfo;

import java.util.ArrayList;

/**
 * One list row per temple: its name, address (title) and phone number (description).
 */
public class LocationAdapter extends ArrayAdapter<PuranInfo> {
    public LocationAdapter(Context context, ArrayList<PuranInfo> items) {
        super(context, R.layout.row_location, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated against parent but not attached to it, so it gets the parent's
        // layout params and the list adds it itself.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_location, parent, false);
        PuranInfo place = getItem(position);
        ((TextView) row.findViewById(R.id.lblname)).setText(place.getName());
        ((TextView) row.findViewById(R.id.lbladdress)).setText(place.getTitle());
        ((TextView) row.findViewById(R.id.lblmobile)).setText(place.getDescription());
        return row;
    }
}
