/*
 * Replaces the device wallpaper with a randomly chosen album image each time the service is
 * started; no client can bind to it. onCreate reads the target width and height once from
 * PrefsHelper, with a default of 1 for each. Every start command then selects one random row from
 * the album table and decodes the file path in that row. It scales the image to exactly that size
 * and hands it to WallpaperManager.
 */
package com.calvaro.vishnupuran;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

public class BackgroundChangingService extends Service {
    int height,width;
    //since the service will not bind with any client activity we will return null from
    //onBind() method.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // initialization process for the service.
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("trace","onCreate() method is called");
        PrefsHelper.initPrefs(getApplicationContext());

        // Both values are stored as text and parsed here, so a non-numeric preference throws
        // NumberFormatException.
        height=Integer.parseInt(PrefsHelper.getPreference("height",1).toString());
        width=Integer.parseInt(PrefsHelper.getPreference("width",1).toString());
    }

    // clean up operations.
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //code to load image by random from database and set as wallpaper
        Log.d("trace","onStartCommand() method is called");
        AlbumDatabase albumDatabase=new AlbumDatabase(this.getApplicationContext(),"myalbum3.db",null,1);
        Cursor listCursor=albumDatabase.query("select * from album ORDER BY RANDOM() LIMIT 1");
        if(listCursor !=null) {
            // A new cursor sits before its first row, so this single moveToNext steps onto the one
            // row that LIMIT 1 returns; an empty album has no row, and the wallpaper stays.
            if (!listCursor.moveToNext()) {
                listCursor.close();
                return super.onStartCommand(intent, flags, startId);
            }
            String imageFile=listCursor.getString(listCursor.getColumnIndex("filename"));
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file://" + imageFile));
            } catch (IOException e) {
                // On a read failure the bitmap stays null, and the wallpaper is left unchanged.
                e.printStackTrace();
            }
            if (bitmap != null) {
                WallpaperManager manager = WallpaperManager.getInstance(this);
                //set size as per device image size, it can be drawback only image having size more
                //than device (as per dimension)
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                manager.suggestDesiredDimensions(width, height);
                try {
                    manager.setBitmap(newBitmap);
                    Toast.makeText(this.getApplicationContext(), "wallpaper changed by service", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            listCursor.close();
        }
        // Returns the default restart mode that Service provides.
        return super.onStartCommand(intent, flags, startId);
    }
}
