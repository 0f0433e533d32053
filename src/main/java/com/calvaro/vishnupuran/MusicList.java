/*
 * Fetches a list of music tracks from a web service, shows them in a ListView and opens a player
 * screen for the tapped track. With a network connection, onCreate either loads the list at once
 * or, on Android M and later, first asks for storage permissions and loads from the permission
 * callback. The response turns a JSON array into KeyValue items whose key is the track URL and
 * whose value is its title, and setupAdapter binds that list. Back and the up arrow start an
 * interstitial load, pass any stored player intent to stopService and finish.
 */
package com.calvaro.vishnupuran;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.calvaro.vishnupuran.adapter.MusicAdapter;
import com.calvaro.vishnupuran.model.KeyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicList extends AppCompatActivity{
    private Context context = this;
    private ListView listView;
    private ArrayList<KeyValue> musics;
    private MusicAdapter musicAdapter;
    private KeyValue currentMusic;
    /**
     * Set to 1 in onPause; nothing in this class resets it.
     */
    private int pauseCount = 0;
    private ProgressDialog progressDialog;
    ArrayList<String> titleList = new ArrayList<>();
    private String titleText = "";
    private String subtitleText = "";
    private AdView bannerAdView;
    private AdRequest adRequest;
    private AdView bannerAdView1;
    private AdRequest adRequest1;
    private TextView adLabel;
    private long lastBackTime = 0;
    private InterstitialAd interstitialAd;
    /**
     * Set to the number of tracks in the last successful reply, one less than the array length.
     */
    private int musicCount;
    private int adShowCount;
    long countTime;
    private String musicUrl = "";
    ArrayList<String> urlList = new ArrayList<>();
    /**
     * Holds the intent of the most recent tap and is null until then; back and the next tap both
     * pass it to stopService.
     */
    Intent playerIntent = null;
    boolean firstRun = true;
    /**
     * Needs the inflated layout from setContentView; it creates the progress dialog, the empty
     * musics list and the interstitial used later.
     */
    private void initViews()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        listView = (ListView)findViewById(R.id.listview_music);
        musics = new ArrayList<>();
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
    private void setupAdapter()
    {
        musicAdapter = new MusicAdapter(context,musics);
        listView.setAdapter(musicAdapter);
    }
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /**
     * Nulls the field after dismissing, so later calls do nothing; showProgress has no null check
     * and must run before this.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Tapping Ok finishes the activity and ends the process with System.exit.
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
    /**
     * POSTs to the musics endpoint with the app id in the query string; Volley delivers the reply
     * on the main thread through the listeners below, which fill musics and dismiss the dialog.
     */
    public void loadMusics()
    {
        showProgress();
        String apiName = "musics.php";
        String apiid ="?app_id=8";
        String reqUrl = AppConstants.webserviceUrl + apiName + apiid;
        // request method 1 = POST
        StringRequest request = new StringRequest(Request.Method.POST, reqUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject statusjsonObject = jsonArray.getJSONObject(0);
                    // Only the string "0" in the first element counts as success; otherwise musics
                    // keeps its old contents and the adapter below is rebuilt from them.
                    if (statusjsonObject.getString("error").equals("0")) {
                        musics.clear();
                        // For a 6-element reply, musicCount is 5 and indices 1 to 5 become tracks.
                        musicCount = jsonArray.length()-1;
                        for(int index = 1; index < jsonArray.length(); index++)
                        {
                            JSONObject jsonObject =jsonArray.getJSONObject(index);
                            currentMusic = new KeyValue();
                            currentMusic.setValue(jsonObject.getString("title"));
                            // The trimmed music URL becomes the key and the title the value; the
                            // click listener reads them back in that order.
                            musicUrl = jsonObject.getString("music").trim();
                            currentMusic.setKey(musicUrl);
                            musics.add(currentMusic);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the tracks read before it stay in the list, the user sees
                    // this toast, and the adapter is still set.
                    Toast.makeText(context, "Unable to load the music list. Try again.", Toast.LENGTH_LONG).show();
                }
                setupAdapter();
                hideProgress();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only dismiss the dialog, with no message and no
                // adapter.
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
        // Ten-second first timeout and up to five retries, with Volley doubling the timeout on
        // each retry under the 1.0 multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }
    @Override
    public void onBackPressed() {
        interstitialAd.loadAd(adRequest);
        // Only stops a player if a track was tapped earlier; before that playerIntent is null.
        if(playerIntent != null)
        {
            context.stopService(playerIntent);
        }
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ActionBar theBar = getSupportActionBar();
        theBar.setDisplayHomeAsUpEnabled(true);
        theBar.setHomeButtonEnabled(true);
        SpannableString s = new SpannableString("Music/संगीत");
        s.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        theBar.setTitle(s);

        initViews();
        PreferenceStore store = new PreferenceStore("AndroidLearning", context);
        // Parses the stored counttime value as a long, with 5 passed to the lookup; a non-numeric
        // value throws NumberFormatException.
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

        if (NetworkUtils.isNetworkConnected(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // checkSelfPermission returns 0 when granted and -1 when denied, so the sum is 0
                // only if both are granted; one denial gives -1 and triggers the request under
                // code 200.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE ) + checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                            200);

                } else {
                    loadMusics();
                }
            }
            else
            {
                // Below Android M, permissions are granted at install time, so the list loads
                // directly.
                loadMusics();
            }
        } else {
            showNetworkError(context);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                // Passes the previous tap's intent to stopService before replacing it, so only the
                // latest intent is tracked.
                if(playerIntent != null)
                {
                    context.stopService(playerIntent);
                }
                playerIntent = new Intent(context, MusicPlayer.class);
                // Concatenating with an empty string turns the title and URL into strings, giving
                // the text null if either is missing.
                playerIntent.putExtra("music_title","" + musics.get(position).getValue());
                playerIntent.putExtra("music_url","" + musics.get(position).getKey());
                context.startActivity(playerIntent);
            }
        });

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Loads whenever request 200 returns two results, without reading whether they were
        // granted; a cancelled request with no results loads nothing.
        if (requestCode == 200 && grantResults.length == 2) {
            loadMusics();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                interstitialAd.loadAd(adRequest);
                // Routes through onBackPressed, so the player intent handling and finish happen
                // there as well.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each banner call is guarded because findViewById returns null when the layout lacks that
        // id.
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
        pauseCount = 1;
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
