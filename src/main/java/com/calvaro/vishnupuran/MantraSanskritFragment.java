/*
 * Shows a Sanskrit mantra text from a raw resource with two banner ad views and a full-screen ad,
 * and offers font resizing and sharing through the options menu. onCreateView inflates the layout,
 * starts the ads, and reads the text and the stored "textsize" value through PreferenceStore. The
 * full-screen ad is shown by its listener the moment it loads. Size changes are written back under
 * the same key the other text fragments use, so all of them open at the last chosen size.
 */
package com.calvaro.vishnupuran;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

// Mantra sanskrit version
public class MantraSanskritFragment extends Fragment {
    private TextView textView;
    private TextView adLabel;
    private AdView adView;
    private AdRequest adRequest;
    private AdView secondAdView;
    private AdRequest secondAdRequest;
    private long lastUpdate = 0;
    private int counter = 0;
    boolean enabled=true;
    private InterstitialAd interstitialAd;
    long countTime;
    private int initialized;
    /**
     * Current size in scaled pixels, as used by TextView.setTextSize(float); it moves only in
     * steps of 2.
     */
    int textSize;
    /**
     * Holds the text read in onCreateView so that shareMantra can build its message without
     * reopening the resource.
     */
    String mantraText;
    PreferenceStore preferences;
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds it to the container
        // after this method returns.
        ViewGroup rootView=(ViewGroup)inflater.inflate(R.layout.fragment_namavali_sanskrit,container,false);
        textView=(TextView)rootView.findViewById(R.id.sahastranam);
        adLabel = (TextView)rootView.findViewById(R.id.lblad);
        adView = (AdView)rootView.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        adView.a(adRequest);
        secondAdView = (AdView)rootView.findViewById(R.id.adView1);
        secondAdRequest = new AdRequest.Builder().build();
        secondAdView.a(secondAdRequest);

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));

        // Marking the emulator as a test device makes emulator runs receive test ads.
        interstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build());
        preferences=new PreferenceStore("AndroidLearning",getActivity());
        // The resource is read in full on the calling thread, and readRawText appends "\n" after
        // every line.
        mantraText=preferences.readRawText(R.raw.mantra_sanskrit);
        textView.setText(mantraText.toString());
        // Reads the int saved under "textsize", or 0 if none has been saved; the cast unboxes the
        // Integer.
        textSize=(int)preferences.getValue("textsize",1);
        textView.setTextSize(textSize);
        // Type code 5 yields a Long, and toString followed by parseLong turns it back into a long,
        // which is 0 when unset.
        countTime= Long.parseLong(preferences.getValue("counttime",5).toString());

        initialized=1;
        // The ad is shown from onAdLoaded, so it appears over the text as soon as loading ends.
        // The isLoaded check avoids calling show on an ad that is not ready.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if(interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed for the menu callbacks in this fragment to be invoked at all.
        setHasOptionsMenu(true);
        setMenuVisibility(true);
    }



    private void shareMantra() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText=mantraText.toString();
        // Long texts are cut after 500 characters and get "..." appended. For example, a
        // 900-character text sends 503 characters; text up to 500 characters goes unchanged.
        if(shareText.length()>500)
        {
            shareText=shareText.substring(0,500)+"...";
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Vishnu Puran! Share Puran...");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Vishnu Mantra\n--------------------------------------------------------\n"
                +shareText.toString()+"Read more Vishnu Mantra! Download App on playstore\n" +
                "ज्यादा विष्णु मंत्र के लिए अभी विष्णु पुराण App नीचे दी गयी Link परसे Download करे| \n" +
                "https://play.google.com/store/apps/details?id=com.calvaro.vishnupuran\n");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Wrapping the intent in a chooser shows the list of target apps on every share.
        startActivity(Intent.createChooser(shareIntent, "send"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();

        if(id==R.id.increase)
        {
            // The check is "above 36", so a size of 36 can still rise to 38, after which further
            // presses only show the toast.
            if(textSize>36)
            {
                Toast.makeText(getActivity(),"Maximum Font Size",Toast.LENGTH_SHORT).show();
            }
            else
            {
                textSize=textSize+2;
                textView.setTextSize(textSize);
            }
            // The size is stored even when it was left unchanged.
            preferences.saveInt("textsize",textSize);
        }
        else if(id==R.id.decrease)
        {
            // The floor is reached at 14 or below. For example, 16 goes to 14, which then stays,
            // while an odd 15 can still drop to 13.
            if(textSize<=14)
            {
                Toast.makeText(getActivity(),"Minimum Font Size",Toast.LENGTH_SHORT).show();
            }
            else
            {
                textSize=textSize-2;
                textView.setTextSize(textSize);
            }
            preferences.saveInt("textsize",textSize);
        }
        else  if(id==R.id.share_app)
        {
            shareMantra();
        }
        // The superclass result is returned for all items, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.dashboard,menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad view fields are null if onCreateView never ran, because that is the only place
        // they are assigned.
        if (adView!= null) {
            adView.a();
        }
        if (secondAdView != null) {
            secondAdView.a();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.b();
        }
        if (secondAdView != null) {
            secondAdView.b();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        if (secondAdView != null) {
            secondAdView.c();
        }
        super.onDestroy();
    }
}
