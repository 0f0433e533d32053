/*
 * Shows a list of temple locations fetched from a web service and opens a tapped entry's
 * coordinates in a maps app. onCreate sets up the action bar and views, then either starts the
 * POST request or, with no network, shows a dialog that ends the app. The Volley response parses a
 * JSON array into PuranInfo objects held in locations. setupAdapter binds that same list to the
 * ListView, so a click position indexes both. The lat and log fields are stored in the meaning and
 * source slots, which the click listener reads back. Back and the up arrow both start an
 * interstitial load, whose listener shows the ad once it arrives, and then finish.
 */
package com.calvaro.vishnupuran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calvaro.vishnupuran.CommonFiles.AppConstants;
import com.calvaro.vishnupuran.CommonFiles.AppController;
import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;
import com.calvaro.vishnupuran.CommonFiles.NetworkUtils;
import com.calvaro.vishnupuran.adapter.LocationAdapter;
import com.calvaro.vishnupuran.model.PuranInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location extends AppCompatActivity  {

    /**
     * Holds the activity itself, so the anonymous listeners below can pass a Context without
     * qualifying this.
     */
    private Context context  = this;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    private AdRequest adRequest;
    private AdView bannerAdView1;
    private AdRequest adRequest1;
    private ListView locationList;
    /**
     * Filled only by the response handler and read by the click listener; the adapter wraps this
     * same list, so list positions and indices agree.
     */
    private ArrayList<PuranInfo> locations;
    private PuranInfo currentPlace;
    private ProgressDialog progressDialog;
    private LocationAdapter adapter;
    /**
     * Set from the tapped item just before building the map URI; they hold whatever strings the
     * server sent, with no numeric check.
     */
    private String latitude, longitude;
    private TextView adLabel;
    private long lastBackTime = 0;
    private int backPressCount = 0;
    long countTime;
    private int adShowCount;
    boolean firstRun = true;
    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout; it
     * creates the dialog that showProgress later shows and the empty list that the response fills.
     */
    private void initViews()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        locationList = (ListView)findViewById(R.id.listview_location);
        locations = new ArrayList<>();
        adLabel = (TextView)findViewById(R.id.lblad);
        bannerAdView=(AdView) this.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView1=(AdView) this.findViewById(R.id.adView1);
        adRequest1 = new AdRequest.Builder().build();
        bannerAdView1.loadAd(adRequest1);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }
    /**
     * Sends a POST to the temple-location endpoint with its id in the query string and fills
     * locations asynchronously; the progress dialog stays up until one of the two listeners runs.
     */
    private void loadLocations()
    {
        showProgress();
        String apiName = "temple-location.php";
        String apiid ="?app_id=8";
        String reqUrl = AppConstants.webserviceUrl + apiName + apiid;
        // request method 1 = POST
        StringRequest request = new StringRequest(Request.Method.POST, reqUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Expected shape: index 0 is a status object and each later index is one
                    // location, so an array of 4 elements yields 3 entries; a reply that is not a
                    // JSON array jumps straight to the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject statusjsonObject = jsonArray.getJSONObject(0);
                    // Only the string "0" counts as success; any other value leaves locations
                    // untouched, yet the adapter below is still rebuilt.
                    if (statusjsonObject.getString("error").equals("0")) {
                        // Cleared first so a repeated successful reply does not append duplicates
                        // to earlier results.
                        locations.clear();
                        for(int index = 1; index < jsonArray.length(); index++)
                        {
                            JSONObject jsonObject =jsonArray.getJSONObject(index);
                            currentPlace = new PuranInfo();
                            currentPlace.setName(jsonObject.getString("name"));
                            // Fields are stored under different names: address goes to title, lat
                            // to meaning, log to source and mobile to description, and the click
                            // listener depends on the lat and log mapping.
                            currentPlace.setTitle(jsonObject.getString("address").trim());
                            currentPlace.setMeaning(jsonObject.getString("lat"));
                            currentPlace.setSource(jsonObject.getString("log"));
                            currentPlace.setDescription(jsonObject.getString("mobile"));
                            locations.add(currentPlace);

                        }

                    }
                } catch (JSONException e) {
                    // A missing key or bad element stops the loop, keeping the locations parsed
                    // before it, and falls through to setupAdapter.
                    e.printStackTrace();
                }
                // Runs on every successful HTTP reply, parsed or not, so the list always reflects
                // the current contents of locations.
                setupAdapter();
                hideProgress();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is dismissed; no adapter is set, so
                // the list stays empty.
                hideProgress();
            }
        })

        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Ten-second initial timeout with up to five retries; Volley grows each retry's timeout by
        // the timeout times the 1.0 multiplier, so it doubles: 10 s, 20 s, 40 s and so on.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Creates a new adapter each time rather than notifying an existing one, so the view picks up
     * the refilled list without a separate change notification.
     */
    private void setupAdapter()
    {
        adapter = new LocationAdapter(context,locations);
        locationList.setAdapter(adapter);
    }
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Sets the field to null after dismissing, so a second call does nothing; showProgress has no
     * such check and must only run before the first hide.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * The only button ends the activity and then the whole process through System.exit, so no
     * retry happens from this dialog.
     */
    public void showNetworkError(Context theContext)
    {

        AlertDialog.Builder alert = new AlertDialog.Builder(theContext);
        alert.setTitle("Network Error");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        System.exit(0);
                        break;

                }
            }
        };
        alert.setMessage("Error! No Internet Connection. Please ensure that your internet connection is working and retry.").setPositiveButton("Ok", dialogClickListener).show();
    }
    @Override
    public void onBackPressed() {
        // Starts loading the interstitial and finishes at once; the ad listener set in onCreate
        // calls show only after the load completes.
        interstitialAd.loadAd(adRequest);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ActionBar theBar = getSupportActionBar();
        theBar.setDisplayHomeAsUpEnabled(true);
        theBar.setHomeButtonEnabled(true);
        // set the title with a custom font
        SpannableString s = new SpannableString("Temple/मंदिर");
        // Applies the custom font span across the whole title, from index 0 to its length.
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        theBar.setTitle(s);
        initViews();

        PreferenceStore store = new PreferenceStore("AndroidLearning", context);
        // Reads the stored counttime value, with 5 passed in the call, and parses its string form;
        // a non-numeric stored value would throw NumberFormatException here.
        countTime = Long.parseLong( store.getValue("counttime", 5).toString());
        adShowCount = 1;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        });
        Toast.makeText(context, "Click on Address to see tample on map.", Toast.LENGTH_LONG).show();

        // Without a connection the request is never sent and the network dialog is shown instead.
        if (NetworkUtils.isNetworkConnected(context)) {
            loadLocations();
        } else {
            showNetworkError(context);
        }

        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                latitude = locations.get(position).getMeaning();
                longitude = locations.get(position).getSource();
                // Builds a geo query from the stored strings, e.g. lat 21.5 and log 72.9 give
                // geo:0,0?q=21.5, 72.9.
                Uri gmmIntentUri = Uri.parse("geo:0,0?q="+latitude+", "+longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limits the intent to one maps package; if no activity can handle it,
                // resolveActivity returns null and the tap does nothing.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            }
        });
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow mirrors onBackPressed: it starts the interstitial load, finishes,
                // and returns true to consume the event.
                interstitialAd.loadAd(adRequest);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each banner call is guarded by a null check because findViewById returns null when the
        // layout lacks that id.
        if (bannerAdView != null) {
            bannerAdView.a();
        }
        if (bannerAdView1 != null) {
            bannerAdView1.a();
        }
    }
    @Override
    public void onPause() {
        super.onPause();

        if (bannerAdView != null) {
            bannerAdView.b();
        }
        if (bannerAdView1 != null) {
            bannerAdView1.b();
        }
    }
    @Override
    public void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.c();
        }
        if (bannerAdView1 != null) {
            bannerAdView1.c();
        }
        super.onDestroy();
    }
}
