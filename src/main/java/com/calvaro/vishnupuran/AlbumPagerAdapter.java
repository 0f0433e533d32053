/*
 * Feeds a ViewPager with one image per filename stored in the album table. The constructor reads
 * every filename into a list once and then closes the database, so rows added later are not seen.
 * Each page builds an ImageView from the string at its position, parsed as a URI.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlbumPagerAdapter extends PagerAdapter {

    Context context;
    AlbumDatabase database;
    ArrayList<String> filenames=new ArrayList<String>();
    AlbumPagerAdapter(Context context)
    {
        this.context=context;
        database=new AlbumDatabase(context, "myalbum3.db", null,1);
        Cursor cursor=database.query("select * from album");

        if(cursor!=null)
        {
            while(cursor.moveToNext())
            {
                // The column is looked up by name, so this works whatever the column order of
                // select *.
                filenames.add(cursor.getString(cursor.getColumnIndex("filename")));
            }

            cursor.close();
        }
        // From here on the list is the adapter's only data; getCount and instantiateItem never
        // touch the database again.
        database.close();

    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image=new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The position is always below getCount(), the list size, because the pager asks only for
        // pages in that range.
        image.setImageURI(Uri.parse(filenames.get(position)));
        ((ViewPager) container).addView(image,0);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView) object);
    }

    @Override
    public int getCount(){return filenames.size();}
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is the ImageView itself, so the object returned by instantiateItem matches its
        // view by identity.
        return view == object;
    }

}
