/*
 * Reads every row of the puran table in id order into PuranSection objects, lists them, and on a
 * tap sends that row's id, title and desc to PuranDetail as extras. Columns are stored by
 * position: id goes into title, title into subtitle and desc into summary. Because AvatarAdapter
 * shows the subtitle, the list shows chapter titles. getInstance must run before the query,
 * because DatabaseHelper.query uses the database that getInstance opens.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.adapter.AvatarAdapter;
import com.calvaro.vishnupuran.model.PuranSection;

import java.util.ArrayList;

/**
 * Lists the chapters of the "puran" table of the bundled database and opens PuranDetail for a
 * tapped row; the list and its rows are shaped like Avatar's.
 */
public class Puran extends AppCompatActivity {
    private Context context = this;
    private ArrayList<PuranSection> items = new ArrayList<PuranSection>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Vishnu Puran/विष्णुपुराण");

        // Opens the bundled file, copying it on first use. The returned instance is ignored
        // because query is static.
        DatabaseHelper.getInstance(this, "vishnupuran.db");
        Cursor cursor = DatabaseHelper.query("SELECT * FROM puran ORDER BY id");
        while (cursor.moveToNext()) {
            PuranSection item = new PuranSection();
            // The id column is read as a string, for example 3 becomes "3". That string is the
            // "id" extra sent to PuranDetail.
            item.setTitle(cursor.getString(cursor.getColumnIndex("id")));
            item.setSubtitle(cursor.getString(cursor.getColumnIndex("title")));
            item.setSummary(cursor.getString(cursor.getColumnIndex("desc")));
            items.add(item);
        }
        // Closed once every row has been copied into items, which keeps no reference to the
        // cursor.
        cursor.close();

        ListView listView = (ListView) findViewById(R.id.listview_avatar);
        listView.setAdapter(new AvatarAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, PuranDetail.class);
                // Position i indexes items directly, which works because the adapter shows items
                // in the same order.
                intent.putExtra("id", items.get(i).getTitle());
                intent.putExtra("title", items.get(i).getSubtitle());
                intent.putExtra("desc", items.get(i).getSummary());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
