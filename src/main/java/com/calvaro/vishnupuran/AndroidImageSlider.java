/*
 * Shows the album's images in a swipeable pager, starting at the page passed in the launching
 * intent, and lets the user set the shown image as wallpaper or share it. onCreate loads every
 * filename from the album table into imagePaths. That list's order defines the pager pages, so
 * viewPager.getCurrentItem() indexes straight into it in both the wallpaper and share handlers.
 * Screen size is measured once at creation into screenWidth and screenHeight, saved to
 * preferences, and later used to scale the wallpaper. wallpaperBitmap is shared between the two
 * actions: the wallpaper dialog fills it and shareImage reads it.
 */
package com.calvaro.vishnupuran;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AndroidImageSlider extends AppCompatActivity {
	private ImageView shareView;
	private Button wallpaperButton;
	ViewPager viewPager;
	private Context context=this;


	int screenWidth,screenHeight;
	Bitmap wallpaperBitmap;
	WallpaperManager wallpaperManager;
	AlbumDatabase albumDb;
	/**
	 * Entry i is the file path of pager page i; filled only once, in onCreate.
	 */
	ArrayList<String> imagePaths=new ArrayList<String>();
	/**
	 * Writes wallpaperBitmap as a JPEG into app storage, then opens a chooser for an ACTION_SEND
	 * intent carrying promo text and a content URI for the page now shown. If no wallpaper has
	 * been set yet, wallpaperBitmap is null, compress throws, and the catch swallows it, so
	 * sharing still goes ahead with the pager file.
	 */
	private void shareImage(Context context)
	{
		Bitmap icon =wallpaperBitmap;
		try (FileOutputStream outputStream = context.openFileOutput("image-vishnu-puran.jpg", Context.MODE_WORLD_READABLE)) {
			icon.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (Exception e) {
			e.getStackTrace();
		}


		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, "View all Vishnu Bhagwan's Images! Download App Now\n" +
				"विष्णु भगवान के \u095b्यादा फोटो के लिए अभी विष्णु पुराण App Download करे" +
				" नीचे दी गयी Link परसे |\n" +
				"https://play.google.com/store/apps/details?id=com.example.vishnupuran");

		// Share the image currently shown in the pager
		Uri uri = FileProvider.getUriForFile(context,"com.calvaro.vishnupuran.provider",
				new File(imagePaths.get(viewPager.getCurrentItem())));
		// getUriForFile throws IllegalArgumentException if the path is not covered by the provider
		// registered under this authority.
		share.putExtra(Intent.EXTRA_STREAM, uri);

		share.setType("image/*");
		// The grant flags let the receiving app open the content URI; without the read grant it
		// cannot load the stream.
		share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "send"));
	}

	/**
	 * Reads the default display size, falling back to getWidth/getHeight where getSize is missing
	 * (NoSuchMethodError), stores both dimensions in the fields as a side effect and returns the
	 * width.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		int columnWidth;
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		final Display display = wm.getDefaultDisplay();

		Point outPoint = new Point();
		try {
			// Use point to determine Screen Size
			display.getSize(outPoint);
		} catch (NoSuchMethodError e) {
			// Uses deprecated function
			outPoint.x = display.getWidth();
			outPoint.y = display.getHeight();
		}

		// Getting height and width of the device
		screenWidth = outPoint.x;
		screenHeight = outPoint.y;

		columnWidth = outPoint.x ;
		return columnWidth;
	}
	/**
	 * Same measurement as getScreenWidth but returns the height; either call alone refreshes both
	 * screenWidth and screenHeight.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getScreenHeight() {
		int columnWidth;
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		final Display display = wm.getDefaultDisplay();

		Point outPoint = new Point();
		try {
			// Use point to determine Screen Size
			display.getSize(outPoint);
		} catch (NoSuchMethodError e) {
			// Uses deprecated function
			outPoint.x = display.getWidth();
			outPoint.y = display.getHeight();
		}

		// Getting height and width of the device
		screenWidth = outPoint.x;
		screenHeight = outPoint.y;

		columnWidth = outPoint.y ;
		return columnWidth;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_sildeshow);


		// Every row of the album table becomes one page, in cursor order; an empty table leaves
		// the pager with no pages.
		albumDb=new AlbumDatabase(context,"myalbum3.db",null,1);
		Cursor cursor = albumDb.query("select * from album");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				imagePaths.add(cursor.getString(cursor.getColumnIndex("filename")));
			}
			cursor.close();
		}
		albumDb.close();
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws; "imageid" is the index of the page to show first.
		int position = getIntent().getExtras().getInt("imageid");
		Log.d("position$Filename",position+"     "+getIntent().getExtras().getString("FileName"));
		wallpaperManager= WallpaperManager.getInstance(this);
		wallpaperButton=(Button)findViewById(R.id.btnsetwallpaper);
		shareView=(ImageView)findViewById(R.id.imgshare);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		AlbumPagerAdapter adapter = new AlbumPagerAdapter(this);
		// The adapter has to be set before setCurrentItem, since ViewPager ignores the position
		// while it has no adapter or no pages.
		viewPager.setAdapter(adapter);
		// Displaying selected image first
		viewPager.setCurrentItem(position);

		// Only the side effect on the fields matters here; both must be filled before they are
		// saved below and before any wallpaper is scaled.
		getScreenWidth();
		getScreenHeight();


		PrefsHelper.savePreference(context,"height", screenHeight);
		PrefsHelper.savePreference(context,"width",screenWidth);
		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder=new AlertDialog.Builder(context);
				builder.setTitle("Set wallpaper");
				LayoutInflater inflater= LayoutInflater.from(context);
				final View dialogView=inflater.inflate(R.layout.wallpaper_dialog,null);
				builder.setView(dialogView);

				builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The checkboxes live in the dialog's inflated layout, so they are looked
						// up on dialogView rather than on the activity.
						CheckBox chkOne=(CheckBox) dialogView.findViewById(R.id.chkone);
						CheckBox chkEvery=(CheckBox) dialogView.findViewById(R.id.chkevery);

						try {
							if(chkOne.isChecked())
							{

								// The image is scaled to exactly the screen size without keeping
								// its aspect ratio, e.g. a 1000x2000 file on a 1080x1920 screen
								// becomes 1080x1920.
								wallpaperBitmap = MediaStore.Images.Media
										.getBitmap(getContentResolver(), Uri.parse("file://" + imagePaths.get(viewPager.getCurrentItem())));

								wallpaperBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, screenWidth, screenHeight, true);

								// Declaring the same dimensions as the scaled bitmap asks the
								// wallpaper system to use it as is, without rescaling.
								wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
								wallpaperManager.setBitmap(wallpaperBitmap);
							}
							// The two boxes are independent: checking both sets the current image
							// now and also schedules the daily change.
							if(chkEvery.isChecked())
							{
								WallpaperAlarmScheduler alarm = new WallpaperAlarmScheduler();
								alarm.scheduleDailyWallpaper(context);

							}
						} catch (IOException e) {
							// Failure to read the file or to set the wallpaper is logged and told.
							e.printStackTrace();
							Toast.makeText(AndroidImageSlider.this,"Unable to Set Wallpaper Try Again...",Toast.LENGTH_SHORT).show();
							return;
						}
						if(chkOne.isChecked() || chkEvery.isChecked()) {
							Toast.makeText(AndroidImageSlider.this,"Wallpaper Set Successfully "  ,Toast.LENGTH_SHORT).show();
						}


					}
				});
				builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
				AlertDialog alertDialog=builder.create();
				alertDialog.show();


			}

		});
		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareImage(context);
			}
		});
	}

}
