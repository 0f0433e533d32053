package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.a.a.p;
import com.a.a.u;
import com.a.a.v;
import com.calvaro.vishnupuran.CommonFiles.AppController;
import com.calvaro.vishnupuran.CommonFiles.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Launch screen: checks the installed version against a web service, then moves on after a short
 * delay.
 */
public class Splash  extends android.support.v7.app.e {
    private Context context = this;

    private void checkAppVersion() {

        try {

            // The package name is sent as appid so the service can answer for this app.
            String urlCheckVersion = "http://www.appversion.example/msgapp2016/web_service/appversion/ws_appversion.php?appid=" + getPackageName();
            com.a.a.a.i jArrayRequest = new com.a.a.a.i(urlCheckVersion,
                    new p.b<JSONArray>() {
                        @Override
                        public void a(JSONArray response) {

                            try {

                                // Index 1 of the response holds the required version; a match, or
                                // "0.0", lets the user continue, anything else forces the update
                                // screen.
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
                    new p.a() {

                        @Override
                        public void a(u error) {
                            v.b("Volley Error", "Error: " + error.getMessage());
                            openNextScreen();
                        }
                    });
            int socketTimeout = 15000;//15 seconds
            // 15 second timeout with up to 5 retries and backoff multiplier 1, so waits do not
            // grow between tries.
            com.a.a.d policy = new com.a.a.d(socketTimeout, 5, 1f);
            jArrayRequest.a(policy);
            AppController.getInstance().addToRequestQueue(jArrayRequest);
        } catch (Exception e) {
            e.printStackTrace();
            openNextScreen();
        }


    }

    public void showNetworkError(Context context)
    {

        android.support.v7.app.d.a builder = new android.support.v7.app.d.a(context);
        builder.a("Network Error");
        // Not cancelable: the only way out is the Ok button, which ends the process.
        builder.a(false);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        finish();
                        System.exit(0);
                        break;
                }
            }
        };

        builder.b("Error! No Internet Connection. Please ensure that your internet connection is working and retry.")
                .a("Ok", dialogClickListener).c();

    }

    protected void onCreate(Bundle savedInstanceState)
    {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Without a network the version check is skipped and the app cannot go on.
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
                // The first launch goes to the privacy policy once; the flag is saved before that
                // screen opens, so later launches go to the dashboard.
                if (!prefs.getBoolean("privacy_policy", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("privacy_policy", true);
                    editor.commit();


                    startActivity(new Intent(context, PrivacyPolicy.class));
                } else {
                    startActivity(new Intent(context, Dashboard.class));
                }
                finish();
                timerObj.cancel();

            }
        };
        timerObj.schedule(timerTaskObj, 500);

    }

}
