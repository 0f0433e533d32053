/*
 * Shows each Language in the platform's one-line list row, with the language name in place of the
 * default toString text.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvaro.vishnupuran.model.Language;

import java.util.ArrayList;

/**
 * One list row per stotram language, by its name.
 */
public class LanguageAdapter extends ArrayAdapter<Language> {
    public LanguageAdapter(Context context, ArrayList<Language> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // Replaces the toString text that super.getView set. The base adapter reuses convertView
        // when one is supplied.
        row.setText(getItem(position).getLanguage());
        return row;
    }
}
