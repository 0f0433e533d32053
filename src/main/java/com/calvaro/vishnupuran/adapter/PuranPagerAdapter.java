/*
 * Reads the puran table in id order once, in the constructor, and builds one page per chapter from
 * the shared pager_item layout, filling its title and text labels. That layout also holds the
 * image button used by AvatarPagerAdapter, which is hidden here. DatabaseHelper must already have
 * opened the database.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.R;
import com.calvaro.vishnupuran.model.LabeledItem;

import java.util.ArrayList;

/**
 * One page per puran chapter in id order, with its title and text.
 */
public class PuranPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<LabeledItem> chapters = new ArrayList<LabeledItem>();

    public PuranPagerAdapter(Context context, String puranId) {
        this.context = context;
        // Uses the same query and order as the Puran list, so page n matches list row n.
        Cursor cursor = DatabaseHelper.query("SELECT * FROM puran ORDER BY id");
        while (cursor.moveToNext()) {
            LabeledItem chapter = new LabeledItem();
            chapter.setLabel(cursor.getString(cursor.getColumnIndex("title")));
            chapter.setDescription(cursor.getString(cursor.getColumnIndex("desc")));
            chapters.add(chapter);
        }
        cursor.close();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LabeledItem chapter = chapters.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        ((TextView) page.findViewById(R.id.lbltitle)).setText(chapter.getLabel());
        ((TextView) page.findViewById(R.id.lbldesc)).setText(chapter.getDescription());
        // GONE rather than INVISIBLE, so the hidden button takes no space in the page.
        page.findViewById(R.id.btnimage).setVisibility(View.GONE);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
