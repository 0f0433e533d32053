/*
 * Builds one ImageView per slider page on demand. Each page sends a Volley image request through
 * AppController's shared queue and shows the bitmap when it arrives. A tap opens the link at the
 * same index in urls with an ACTION_VIEW intent. images and urls are parallel lists, and the page
 * count comes from images alone.
 */
package com.calvaro.vishnupuran.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.calvaro.vishnupuran.CommonFiles.AppController;

import java.util.ArrayList;

/**
 * Slider pages of images loaded from the web; a tap on a page opens its link.
 */
public class AdSliderAdapter extends PagerAdapter {
    private Context context;
    /**
     * Both lists are kept by reference, not copied. urls needs at least as many entries as images.
     */
    private ArrayList<String> images, urls;

    public AdSliderAdapter(Context context, ArrayList<String> images, ArrayList<String> urls) {
        this.context = context;
        this.images = images;
        this.urls = urls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageRequest request = new ImageRequest(images.get(position), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                image.setImageBitmap(response);
            }
        }, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, null);
        AppController.getInstance().addToRequestQueue(request);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
            }
        });
        // The pager expects instantiateItem to add the view itself. The returned view is the key
        // that isViewFromObject compares against.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
