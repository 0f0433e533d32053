/*
 * Collects an email address, a title and a description, checks them, and posts them as form fields
 * to the feedback web service. A success reply returns the user to the dashboard. onCreate builds
 * the views through initViews and wires the send button. A click runs the network check, then
 * validateInputs, then sendFeedback. validateInputs copies the field text into email, title and
 * detail, and getParams reads those fields when Volley builds the request body, so validation has
 * to run before each send. Back and Up start the dashboard and close this screen, except that Back
 * with an interstitial already loaded only requests another one.
 */
package com.calvaro.vishnupuran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.AppConstants;
import com.calvaro.vishnupuran.CommonFiles.NetworkUtils;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends AppCompatActivity {
    /**
     * Reset to true at the start of every validation; holds the combined result of the three field
     * checks.
     */
    private boolean isValid = true;
    private String url = "";
    private Context context = this;
    private String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Created fresh by each sendFeedback call and set back to null by hideProgress, so it is
     * non-null only while a send is in flight.
     */
    private ProgressDialog progressDialog;

    private EditText descriptionInput;
    private EditText titleInput;
    private EditText emailInput;
    private Button sendButton;
    private NetworkUtils connectionChecker;
    /**
     * Snapshot of the email, title and description taken by validateInputs and read later by
     * getParams.
     */
    private String email;
    private String title;
    private String detail;
    private TextView adLabel;
    private AdView topAdView;
    private AdRequest topAdRequest;
    private AdView bottomAdView;
    private AdRequest bottomAdRequest;
    private InterstitialAd interstitialAd;
    private int adState;
    private long lastTime = 0;
    private int clickCount = 0;
    long countTime;
    boolean active = true;
    /*
    method for click listener on send button
     */
    private void setupSendButton() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first, so no field errors appear while offline.
                if (connectionChecker.isNetworkConnected(context)) {
                    if (validateInputs()) {
                        sendFeedback();
                    }
                } else {
                    Toast.makeText(context, "No internet connection found. Please check your phone settings to turn on the internet.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /*
    initialize all views
     */
    private void initViews() {
        descriptionInput = (EditText) findViewById(R.id.txtdesc);
        titleInput = (EditText) findViewById(R.id.txttitle);
        emailInput = (EditText) findViewById(R.id.txtemail);
        sendButton = (Button) findViewById(R.id.btnsendfb);
        connectionChecker = new NetworkUtils();
        adLabel = (TextView) findViewById(R.id.lblad);
        topAdView = (AdView) findViewById(R.id.adView);
        topAdRequest = new AdRequest.Builder()
                .build();
        topAdView.a(topAdRequest);
        bottomAdView = (AdView) findViewById(R.id.adView1);
        bottomAdRequest = new AdRequest.Builder()
                .build();
        bottomAdView.a(bottomAdRequest);
        // interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
    }
    /*
   validate user inputs
    */
    private boolean validateInputs() {
        // Reset so that a failure from an earlier click does not carry over.
        isValid = true;
        email = emailInput.getText().toString();
        title = titleInput.getText().toString();
        detail = descriptionInput.getText().toString();
        // Text made only of spaces counts as blank. For example "   " trims to "" and sets the
        // error.
        if (email.equals("") || email.equals(null) || email.trim().equals("")) {
            emailInput.setError("Enter email address.");
            isValid = false;
        } else {
            // Only non-blank text reaches the pattern check.
            if (!email.matches(emailPattern)) {
                emailInput.setError("Invalid email address format.");
                isValid = false;
            }
        }
        if (title.equals("") || title.equals(null) || title.trim().equals("")) {
            titleInput.setError("can't left blank Title");
            isValid = false;
        } else {
            // Clears an error left by an earlier failed attempt once the title has text.
            titleInput.setError(null);
        }
        if (detail.equals("") || detail.equals(null) || detail.trim().equals("")) {
            descriptionInput.setError("can't left blank Description");
            isValid = false;
        } else {
            descriptionInput.setError(null);
        }
        // All three checks run even after one fails, so every bad field shows its error in the
        // same pass.
        return isValid;
    }
    /* show progressDialog */
    private void showProgress() {
        // Requires progressDialog to be non-null, which sendFeedback ensures by creating it on the
        // line before the call.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    /*
   hide progressDialog
   */
    private void hideProgress() {
        // The null check makes a second call harmless, and nulling the field marks that no send is
        // in progress.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /*
  send data to server
   */
    public void sendFeedback() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending...");
        progressDialog.setCancelable(false);
        showProgress();
        // A new request queue is created for every send.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        url = AppConstants.webserviceUrl + "ws_feedback.php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a JSON array whose first object has "success" and
                            // "message". A "0" shows the message and keeps the form, a "1" shows
                            // the message and goes to the dashboard, and any other value only
                            // hides the dialog. An empty array, text that is not JSON or a missing
                            // key lands in the catch.
                            JSONArray result = new JSONArray(response);
                            JSONObject object = (JSONObject) result.get(0);
                            if (object.getString("success").equals("0")) {
                                Toast.makeText(context, (object.get("message").toString()), Toast.LENGTH_LONG).show();
                            } else {
                                if (object.getString("success").equals("1")) {
                                    Toast.makeText(context, (object.get("message").toString()), Toast.LENGTH_LONG).show();
                                    Intent dashboard = new Intent(context, Dashboard.class);
                                    startActivity(dashboard);
                                    finish();
                                }
                            }
                            hideProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideProgress();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on a network failure or after the retries run out; the form
                        // keeps its text so the user can send again.
                        hideProgress();
                        Toast.makeText(context, "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Fields are read when Volley builds the body, so they carry the values from the
                // last validateInputs call. The appid is the fixed "8", the same id the gallery
                // sends as app_id.
                Map<String, String> params = new HashMap<String, String>();
                params.put("title", title);
                params.put("detail", detail);
                params.put("email", email);
                params.put("appid", "8");
                return params;
            }
        };
        // The first attempt waits 10 000 ms, with up to 5 retries. Volley adds the current timeout
        // times the multiplier on each retry, so 1.0 doubles it: 10 s, 20 s, 40 s and so on.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 5, 1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.loadAd(topAdRequest);
        } else {
            Intent dashboard = new Intent(context, Dashboard.class);
            startActivity(dashboard);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Feedback");
        initViews();
        // The stored value is turned to text and parsed with Long.parseLong, so a stored value
        // that is not a whole number throws NumberFormatException here. The default is 5.
        countTime = Long.parseLong(new PreferenceStore("AndroidLearning", context).getValue("counttime", 5).toString());
        adState = 1;
        // Shows the interstitial as soon as any load finishes, so the loadAd calls in Back and Up
        // handling lead straight to display.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        setupSendButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item other than the Up arrow gets the default handling.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        interstitialAd.loadAd(topAdRequest);
        Intent dashboard = new Intent(context, Dashboard.class);
        startActivity(dashboard);
        finish();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (topAdView != null) {
            topAdView.b();
        }
        if (bottomAdView != null) {
            bottomAdView.b();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topAdView != null) {
            topAdView.a();
        }
        if (bottomAdView != null) {
            bottomAdView.a();
        }
    }
}
