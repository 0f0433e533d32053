/*
 * Launch screen that gates entry on a network check and a remote version check. With no active
 * network it shows a dialog whose only button exits the app. Otherwise it fetches a JSON array for
 * this package with Volley and compares element 1 to the installed version name. A match, the
 * value "0.0", a parse failure or a request error all lead to openNextScreen. A mismatch opens
 * ForceAppUpdate instead.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.calvaro.vishnupuran.CommonFiles.AppController;
import com.calvaro.vishnupuran.CommonFiles.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class Splash  extends AppCompatActivity {
    private Context context = this;

    private void checkAppVersion() {

        try {

            String urlCheckVersion = "http://www.appversion.example/msgapp2016/web_service/appversion/ws_appversion.php?appid=" + getPackageName();
            JsonArrayRequest jArrayRequest = new JsonArrayRequest(urlCheckVersion,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            try {

                                // Element 1 is trimmed before both tests, so spaces around it
                                // don't cause a mismatch. "0.0" lets every installed version
                                // through.
                                if (getPackageManager().getPackageInfo(getPackageName(), 0).versionName.equals(response.getString(1).trim()) || response.getString(1).trim().equals("0.0")) {
                                    openNextScreen();
                                } else {
                                    startActivity(new Intent(Splash.this, ForceAppUpdate.class));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                openNextScreen();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A timeout, failed connection or bad reply, after all retries, still
                            // lets the user through.
                            VolleyLog.d("Volley Error", "Error: " + error.getMessage());
                            openNextScreen();
                        }
                    });
            int socketTimeout = 15000;//15 seconds
            // The first timeout is 15 s, with up to 5 retries. Volley adds timeout × multiplier
            // before each retry, so with 1f the wait doubles: 15 s, 30 s, 60 s and so on.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 5, 1f);
            jArrayRequest.setRetryPolicy(policy);
            // The request runs on the app-wide queue from AppController. Volley delivers both
            // listeners on the main thread.
            AppController.getInstance().addToRequestQueue(jArrayRequest);
        } catch (Exception e) {
            // Any failure while building or queuing the request also falls back to the next
            // screen.
            e.printStackTrace();
            openNextScreen();
        }


    }

    public void showNetworkError(Context context)
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Network Error");
        // The dialog can't be closed by back or by tapping outside, so Ok is the only way out.
        builder.setCancelable(false);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        // Ok finishes this activity and then ends the whole process.
                        System.exit(0);
                        break;
                }
            }
        };

        builder.setMessage("Error! No Internet Connection. Please ensure that your internet connection is working and retry.")
                .setPositiveButton("Ok", dialogClickListener).show();

    }

    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Without a network the version check is skipped and only the exit dialog remains.
        if (NetworkUtils.hasActiveNetwork(context)){
            checkAppVersion();
        }
        else
        {
            showNetworkError(context);

        }


    }

    public  void openNextScreen()
    {

        // The next screen opens 500 ms later on the timer's background thread, which then ends.
        final Timer timerObj = new Timer();
        TimerTask timerTaskObj = new TimerTask() {
            public void run() {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                // The flag is saved before the policy screen opens, so that screen appears on the
                // first pass only. Every later start goes to Dashboard.
                if (!prefs.getBoolean("privacy_policy", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("privacy_policy", true);
                    editor.commit();


                    startActivity(new Intent(context, PrivacyPolicy.class));
                } else {
                    startActivity(new Intent(context, Dashboard.class));
                }
                finish();
                // Cancelling ends the timer's thread once this one-shot task has run.
                timerObj.cancel();

            }
        };
        timerObj.schedule(timerTaskObj, 500);

    }

}
