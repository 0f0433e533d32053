/*
 * Loads the whole avtar table in id order when constructed and builds one pager_item page per row,
 * showing the title and desc columns. The image column is kept in the content field and passed to
 * ImageFullscreen as the "image" extra when the page's button is tapped.
 * DatabaseHelper.getInstance must already have opened the database.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.ImageFullscreen;
import com.calvaro.vishnupuran.R;
import com.calvaro.vishnupuran.model.PuranSection;

import java.util.ArrayList;

/**
 * One page per avatar in id order: its title, its story and a button that shows its picture.
 */
public class AvatarPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<PuranSection> avatars = new ArrayList<PuranSection>();

    public AvatarPagerAdapter(Context context, String avatarId) {
        this.context = context;
        // The query runs synchronously in the constructor, so every row is loaded before the pager
        // asks for its first page.
        Cursor cursor = DatabaseHelper.query("SELECT * FROM avtar ORDER BY id");
        while (cursor.moveToNext()) {
            PuranSection avatar = new PuranSection();
            avatar.setSubtitle(cursor.getString(cursor.getColumnIndex("title")));
            avatar.setSummary(cursor.getString(cursor.getColumnIndex("desc")));
            // content holds the image column value; the title field of PuranSection is left null
            // here.
            avatar.setContent(cursor.getString(cursor.getColumnIndex("image")));
            avatars.add(avatar);
        }
        cursor.close();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Declared final so the click listener below can capture this page's row.
        final PuranSection avatar = avatars.get(position);
        View page = LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        ((TextView) page.findViewById(R.id.lbltitle)).setText(avatar.getSubtitle());
        ((TextView) page.findViewById(R.id.lbldesc)).setText(avatar.getSummary());
        // Each page gets its own listener bound to its row, so the extra matches the page that was
        // tapped.
        page.findViewById(R.id.btnimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageFullscreen.class);
                intent.putExtra("image", avatar.getContent());
                context.startActivity(intent);
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the page view is removed; its row stays in avatars in case the page is rebuilt
        // later.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return avatars.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
