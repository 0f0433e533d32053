/*
 * Shows one of ten bundled drawables, chosen by the "image" intent extra, and installs it as the
 * device wallpaper when the set button is pressed. onCreate maps the extra to a drawable twice,
 * once for the ImageView and once inside the click handler, so the two mappings must be kept in
 * step. getScreenWidth and getScreenHeight each fill both the screenWidth and screenHeight fields.
 * The click handler scales the bitmap to those sizes before handing it to WallpaperManager.
 */
package com.calvaro.vishnupuran;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

public class    ImageFullscreen extends AppCompatActivity {
    private Context context = this;
    private ImageView imageView;
    private Button setButton;
    /**
     * Obtained in initViews; the click handler uses it to size and set the wallpaper.
     */
    WallpaperManager wallpaperManager;
    int screenWidth;
    int screenHeight;
    Bitmap wallpaperBitmap;
    /**
     * Key from the launching intent. A value that matches none of the names below leaves the image
     * empty.
     */
    String imageName=null;
    private void initViews() {
        imageView = (ImageView) findViewById(R.id.imgeavatar);
        setButton = (Button) findViewById(R.id.btnset);
        wallpaperManager = WallpaperManager.getInstance(this);
    }
    /**
     * Fills both screenWidth and screenHeight, not just the width. It uses Display.getSize and
     * falls back to the older getWidth and getHeight where getSize does not exist and throws
     * NoSuchMethodError.
     */
    public int getScreenWidth() {
        //declare display
        Display display = ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        //declare point
        Point point = new Point();
        try {
            //call getsize
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            //call width method
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        //return width
        screenWidth=point.x;
        screenHeight=point.y;
        return screenWidth;
    }
    /**
     * Same lookup as getScreenWidth, so calling either one alone already sets both fields.
     */
    public int getScreenHeight() {
        //declare display
        Display display = ((WindowManager) getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        //declare point
        Point point = new Point();
        try {
            //call getsize
            display.getSize(point);
        } catch (NoSuchMethodError ignore) {
            //call width method
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        //return height
        screenWidth=point.x;
        screenHeight=point.y;
        return screenHeight;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_image_slider);
        initViews();
        Bundle bundle = getIntent().getExtras();
        // The intent must carry an "image" string. Without it imageName is null and the equals
        // calls below throw.
        imageName = bundle.getString("image");
        // The names are distinct, so at most one of these independent checks matches. Keys and
        // drawable names differ; for example "katchap" shows R.drawable.kurma.
        if (imageName.equals("matsya")) {
            imageView.setImageResource(R.drawable.matsya);
        }
        if (imageName.equals("katchap")) {
            imageView.setImageResource(R.drawable.kurma);
        }
        if (imageName.equals("varah")) {
            imageView.setImageResource(R.drawable.varaha);
        }
        if (imageName.equals("narsinh")) {
            imageView.setImageResource(R.drawable.narsimha);
        }
        if (imageName.equals("vaman")) {
            imageView.setImageResource(R.drawable.vaman);
        }
        if (imageName.equals("parshuram")) {
            imageView.setImageResource(R.drawable.parshuram);
        }
        if (imageName.equals("ram")) {
            imageView.setImageResource(R.drawable.ram);
        }
        if (imageName.equals("krishn")) {
            imageView.setImageResource(R.drawable.krishna);
        }
        if (imageName.equals("buddh")) {
            imageView.setImageResource(R.drawable.buddha);
        }
        if (imageName.equals("kalki")) {
            imageView.setImageResource(R.drawable.kalki);
        }
        // Both fields must hold the screen size before the click handler scales the bitmap.
        getScreenWidth();
        getScreenHeight();
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // This mapping repeats the one above. The cast assumes each of these drawables
                    // decodes to a BitmapDrawable.
                    if (imageName.equals("matsya")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.matsya)).getBitmap();
                    }
                    if (imageName.equals("katchap")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.kurma)).getBitmap();
                    }
                    if (imageName.equals("varah")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.varaha)).getBitmap();
                    }
                    if (imageName.equals("narsinh")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.narsimha)).getBitmap();
                    }
                    if (imageName.equals("vaman")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.vaman)).getBitmap();
                    }
                    if (imageName.equals("parshuram")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.parshuram)).getBitmap();
                    }
                    if (imageName.equals("ram")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.ram)).getBitmap();
                    }
                    if (imageName.equals("krishn")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.krishna)).getBitmap();
                    }
                    if (imageName.equals("buddh")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.buddha)).getBitmap();
                    }
                    if (imageName.equals("kalki")) {
                        wallpaperBitmap=((BitmapDrawable)getResources().getDrawable(R.drawable.kalki)).getBitmap();
                    }
                    // Scales to exactly the screen size with filtering, so the aspect ratio is not
                    // kept. For example a 1000×1000 image on a 1080×1920 screen is stretched
                    // taller.
                    wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, screenWidth, screenHeight, true);
                    // Asks for a wallpaper the size of the screen, so the launcher gets no extra
                    // width for scrolling.
                    wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                    // setBitmap reports failure with IOException. The catch then shows the error
                    // toast and returns before the success toast.
                    wallpaperManager.setBitmap(wallpaperBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to Set Wallpaper Try Again...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(context, "Wallpaper Set Successfully ", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
