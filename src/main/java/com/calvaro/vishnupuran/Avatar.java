/*
 * Lists Vishnu's avatars read from the "avtar" table of the bundled database and opens
 * AvatarDetail for a tapped row, with two banner ads and an interstitial ad. initAds must run
 * first in onCreate because it also assigns context, listView and items, which loading and click
 * handling use. The list loads only when the network is connected; otherwise a dialog offers only
 * to close the app. Each row's four columns travel in a PuranSection and reach the detail screen
 * as string extras.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.calvaro.vishnupuran.CommonFiles.DatabaseHelper;
import com.calvaro.vishnupuran.CommonFiles.NetworkUtils;
import com.calvaro.vishnupuran.adapter.AvatarAdapter;
import com.calvaro.vishnupuran.model.PuranSection;

import java.util.ArrayList;

public class Avatar extends AppCompatActivity
{
	boolean networkAvailable=true;
	private Context context;
	private ListView listView;
	private AvatarAdapter adapter;
	private AdView bottomAdView,topAdView;
	private AdRequest bottomAdRequest,topAdRequest;

	/**
	 * Reused as the per-row temporary while loadAvatars fills items.
	 */
	private PuranSection currentItem;
	private ArrayList<PuranSection> items;
	/**
	 * Back and the home button both request an interstitial with topAdRequest and then finish the
	 * activity.
	 */
	@Override
	public void onBackPressed()
	{
		interstitialAd.loadAd(topAdRequest);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avatar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("Vishnu Avatar/विष्णु के अवतार");

		initAds();

		dbManager = DatabaseHelper.getInstance(this, "vishnupuran.db");
		// Reads "counttime" from the "AndroidLearning" store with 5 given as default; the value is
		// turned into text and parsed, so it must be numeric, e.g. 5 becomes "5" and then 5L,
		// while non-numeric text throws NumberFormatException.
		PreferenceStore preferenceStore=new PreferenceStore("AndroidLearning",context);
		String time=preferenceStore.getValue("counttime",5).toString();
		countdownSeconds=Long.parseLong(time);
		initialized=1;

		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				if(interstitialAd.isLoaded()){
					interstitialAd.show();

				}
			}


		});

		// Without a connection the list is never filled and only the error dialog is shown.
		if (NetworkUtils.isNetworkConnected(context)==true)
		{loadAvatars();}
		else
		{showNetworkError(context);}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent(context, AvatarDetail.class);
				// PuranSection fields hold other columns than their names: title carries id,
				// subtitle carries title, summary carries desc, content carries image. Prefixing
				// with "" turns a null column into the text "null".
				intent.putExtra("id",""+items.get(i).getTitle());
				intent.putExtra("title",""+items.get(i).getSubtitle());
				intent.putExtra("desc",""+items.get(i).getSummary());
				intent.putExtra("image",""+items.get(i).getContent());
				startActivity(intent);
			}
		});
		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdLoaded() {
				if(interstitialAd.isLoaded()){
					interstitialAd.show();

				}
			}


		});
	}

	/**
	 * Shows a one-button dialog; pressing Ok finishes the activity and then ends the whole process
	 * with System.exit(0).
	 */
	public void showNetworkError(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Network Error");
		// Confirming the dialog closes the app
		DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which==DialogInterface.BUTTON_POSITIVE){
					finish();
					System.exit(0);
				}
			}
		};
		builder.setMessage("Error! No Internet Connection. Please ensure that your internet connection is working and retry.")
				.setPositiveButton("Ok",listener)
				.show();
	}

	/**
	 * Clears items first so a repeated call does not duplicate rows, then fills it in query order
	 * and sets a new adapter; an empty table gives an empty list.
	 */
	private void loadAvatars() {
		items.clear();
		Cursor cursor=DatabaseHelper.query("SELECT * FROM avtar");
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				if (cursor.moveToFirst()) {
					do {
						currentItem = new PuranSection();
						currentItem.setTitle(cursor.getString(cursor.getColumnIndex("id")));
						currentItem.setSubtitle(cursor.getString(cursor.getColumnIndex("title")));
						currentItem.setSummary(cursor.getString(cursor.getColumnIndex("desc")));
						currentItem.setContent(cursor.getString(cursor.getColumnIndex("image")));

						items.add(currentItem);
					}
					while (cursor.moveToNext());
				}
			}
		}
		cursor.close();
		adapter=new AvatarAdapter(context,items);
		listView.setAdapter(adapter);
	}
	/**
	 * Besides setting up both banners and the interstitial, this binds context, listView, items
	 * and adLabel, so it has to precede loadAvatars and the list click listener or they hit null
	 * fields.
	 */
	private void initAds()
	{
		context=this;
		listView=(ListView)findViewById(R.id.listview_avatar);
		items = new ArrayList<>();
		adLabel = (TextView) findViewById(R.id.lblad);
		topAdView=(AdView)findViewById(R.id.adView);
		topAdRequest=new AdRequest.Builder().build();
		topAdView.loadAd(topAdRequest);

		bottomAdView=(AdView)findViewById(R.id.adView1);
		bottomAdRequest=new AdRequest.Builder().build();
		bottomAdView.loadAd(bottomAdRequest);

		interstitialAd=new com.google.android.gms.ads.InterstitialAd(this);
		// The interstitial's unit id comes from the ad_full_banner string resource.
		interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
		AdRequest.Builder testAdBuilder=new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		AdRequest ac= testAdBuilder.build();

	}
	private DatabaseHelper dbManager;

	private com.google.android.gms.ads.InterstitialAd interstitialAd;
	private long lastActionTime=0L;
	private int clickCount=0;



	private TextView adLabel;
	private int initialized=0;
	long countdownSeconds=0;

	@Override
	public void onDestroy()
	{
		// The null checks keep these lifecycle callbacks from failing if a banner view was not
		// found in the layout.
		if (topAdView != null) {
			topAdView.c();
		}
		if (bottomAdView != null) {
			bottomAdView.c();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// android.R.id.home is the action bar's up button, enabled in onCreate, and it acts
			// like back.
			case android.R.id.home:
				interstitialAd.loadAd(topAdRequest);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		if (topAdView != null)
		{
			topAdView.b();
		}
		if (bottomAdView != null)
		{
			bottomAdView.b();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (topAdView != null)
		{
			topAdView.a();
		}
		if (bottomAdView != null)
		{
			bottomAdView.a();
		}


	}
}
