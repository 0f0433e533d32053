/*
 * Keeps a local folder of JPEG files in step with a server image list, shows the folder in a
 * two-column grid, and opens a slider when an image is tapped. onCreate calls fetchImageList once
 * storage permission is held (asked at runtime from Android 6). The list reply runs
 * syncFileWithDatabase for each name. downloadNextImage then fetches the names one at a time, each
 * callback starting the next. When the list runs out, loadLocalImages scans the folder, records
 * new paths in the album table and attaches GridImageAdapter. A failed list request goes straight
 * to loadLocalImages. currentFileName, currentIndex, serverImages and imagePaths carry state
 * between these steps. isInsideStorage keeps server names from resolving outside storagePath.
 */
package com.calvaro.vishnupuran;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.calvaro.vishnupuran.CommonFiles.AppConstants;
import com.calvaro.vishnupuran.CommonFiles.AppController;
import com.calvaro.vishnupuran.CommonFiles.CustomTypefaceSpan;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageGallery extends AppCompatActivity {
    /**
     * Set by configureGrid and used by the adapter as both width and height of each cell.
     */
    int columnWidth;
    GridView gridView;
    private ProgressDialog progressDialog;
    private int imageCount;
    private String currentFileName;
    private String storagePath;
    /**
     * Filled from the server list in order; downloadNextImage walks it by currentIndex.
     */
    ArrayList<String> serverImages = new ArrayList<String>();
    /**
     * Rebuilt on each folder scan; grid position n shows imagePaths[n] and opens that path in the
     * slider.
     */
    ArrayList<String> imagePaths;
    /**
     * Column count and spacing in dp, both read by configureGrid.
     */
    public static int columnCount = 2;
    public static int spacingDp = 2;
    private Context context = this;
    private TextView adLabel;
    private AdView topAdView;
    private AdRequest topAdRequest;
    private AdView bottomAdView;
    private AdRequest bottomAdRequest;
    private InterstitialAd interstitialAd;
    private int adState;
    int currentIndex;
    private long lastTime = 0;
    private int clickCount = 0;
    long countTime;
    AlbumDatabase albumDatabase;
    boolean flag = true;

    /**
     * Takes every file whose name contains ".jpg" anywhere, so "a.jpg.tmp" counts, and skips
     * directories. listFiles gives no fixed order, and grid positions follow whatever order it
     * returns.
     */
    private void loadLocalImages() {
        imagePaths = new ArrayList<String>();
        // listFiles returns null when the directory is missing or unreadable; that lists nothing.
        File directory = new File(storagePath);
        File[] files = directory.listFiles();
        if (files == null) {
            files = new File[0];
        }
        String columnName = "filename";
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String fileName = files[i].getName();
                if (fileName.contains(".jpg")) {
                    String path = files[i].getAbsolutePath();
                    imagePaths.add(path);
                    //insert path of image into a table, once: a file whose row the sync kept would
                    // otherwise get another row on every visit and show twice in the slider
                    if (DatabaseUtils.queryNumEntries(albumDatabase.database, "album", columnName + "=?", new String[]{path}) == 0) {
                        // Single quotes in the path are doubled so the SQL literal stays intact.
                        // For example O'Neil.jpg becomes 'O''Neil.jpg'.
                        String query = "insert into album(" + columnName + ")  values ('" + path.replace("'", "''") + "')";
                        albumDatabase.execute(query);
                    }
                }
            }
        }
        // Saves the count of every entry in the folder, including directories and files that are
        // not JPEG. For example five JPEG files plus one subfolder saves "6".
        PrefsHelper.savePreference(context, "Total List", "" + files.length);
        // The adapter is attached only after imagePaths is complete.
        gridView.setAdapter(new GridImageAdapter(this));
        hideProgress();
    }

    /*
    fetch all images from server
     */
    private void fetchImageList() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        showProgress();
        // Asks the service for the image list of app id 8, the same id the feedback form sends.
        final String url = AppConstants.webserviceUrl + "image.php?app_id=8";
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element should be an object with an "image" file name. A bad element is
                // logged and skipped, and the loop continues.
                imageCount = response.length();
                for (int i = 0; i < imageCount; i++) {
                    try {
                        currentFileName = response.getJSONObject(i).getString("image");
                        // syncFileWithDatabase reads currentFileName, so the name must be assigned
                        // first. Its return value is ignored, and every name is queued for
                        // download either way.
                        syncFileWithDatabase();
                        serverImages.add(currentFileName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                PrefsHelper.savePreference(context, "size", "" + imageCount);
                // Starts the download chain from the first name.
                currentIndex = 0;
                downloadNextImage();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the list, the images already kept are shown.
                loadLocalImages();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

       /*
    check if image is already available locally or not
    if it has to be downloaded again then, return 1 else, return 0
     */

    private int syncFileWithDatabase() {
        // Returns 0 when the name resolves outside the folder, or when a row exists and the file
        // is present. Returns 1 when there is no row (deleting any file already there), or when a
        // row exists but the file is gone (deleting the row). For example, a file a previous run
        // wrote but never scanned is deleted and reported as 1.
        String columnName = "filename";
        File file = new File(storagePath + currentFileName);
        if (!isInsideStorage(file)) {
            return 0;
        }
        String query = "select _id from album where " + columnName + "='" + file.getAbsolutePath().replace("'", "''") + "'";
        Cursor cursor = albumDatabase.query(query);
        if (cursor != null) {
            final int count = cursor.getCount();
            cursor.close();
            if (count == 0) {
                if (file.exists()) {
                    file.delete();
                }
                return 1;
            } else {
                if (!file.exists()) {
                    String deleteQuery = "delete from album where  " + columnName + "='" + file.getAbsolutePath().replace("'", "''") + "'";
                    albumDatabase.execute(deleteQuery);
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Compares canonical paths, which resolve "..". For example, with base "/sdcard/app/", the
     * name "../x.jpg" becomes "/sdcard/x.jpg" and is rejected. The added trailing separator stops
     * a sibling such as "/sdcard/app2/" from passing the prefix test. An IOException counts as
     * outside.
     */
    private boolean isInsideStorage(File file) {
        try {
            String base = new File(storagePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /*
download image from server and store on local device
 */
    private void downloadNextImage() {
        // An empty list goes straight to loading local files.
        if (currentIndex < serverImages.size()) {
            final String imageName = serverImages.get(currentIndex);
            // A name that resolves outside the folder is skipped without making any request.
            if (!isInsideStorage(new File(storagePath + imageName))) {
                currentIndex++;
                downloadNextImage();
                return;
            }
            final String url = AppConstants.imagesUrl + imageName;
            ImageRequest imageRequest = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Re-encodes whatever the server sent as JPEG at quality 50, so each stored
                    // file holds JPEG bytes under the server's name.
                    response.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    File file = new File(storagePath + imageName);
                    try {
                        // Creates any missing folders first; the parent exists because the path
                        // passed isInsideStorage.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            outputStream.write(stream.toByteArray());
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The next download starts whether or not the write succeeded.
                    currentIndex++;
                    downloadNextImage();
                }
            }, 1000, 1000, Bitmap.Config.ARGB_8888,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // An image that fails to download is skipped.
                            currentIndex++;
                            downloadNextImage();
                        }
                    }
            );
            // The first attempt allows 60 000 ms, with up to 5 retries, to suit large image
            // downloads.
            imageRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 5, 1.0f));
            AppController.getInstance().addToRequestQueue(imageRequest);
        } else {
            loadLocalImages();
        }
    }

    /*method configure grid view*/
    private void configureGrid() {
        Resources r = getResources();
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, r.getDisplayMetrics());
        // Two columns need three gaps: left edge, middle and right edge. For example, a 1080 px
        // screen with 2 dp at density 3 (6 px) gives (1080 − 3×6) / 2 = 531 px per column.
        columnWidth = (int) ((getScreenWidth() - ((columnCount + 1) * spacing)) / columnCount);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
        // NO_STRETCH keeps the computed width, so the padding and spacing below add up to the
        // screen width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setPadding((int) spacing, (int) spacing, (int) spacing, (int) spacing);
        gridView.setHorizontalSpacing((int) spacing);
        gridView.setVerticalSpacing((int) spacing);
    }

    /* show progressDialog */
    private void showProgress() {
        // Requires progressDialog to be non-null; fetchImageList creates it just before the call.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /*
   hide progressDialog
    */
    private void hideProgress() {
        // Null-safe, so loadLocalImages can call it whichever path led there.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses Display.getSize, falling back to getWidth where getSize throws NoSuchMethodError; only
     * the width is returned.
     */
    public int getScreenWidth() {
        //declare display
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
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
        return point.x;
    }
    @Override
    public void onBackPressed() {
        interstitialAd.loadAd(topAdRequest);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        PrefsHelper.initPrefs(this);
        // The custom typeface span covers the whole title, both the English and the Devanagari
        // parts.
        SpannableString span = new SpannableString("Gallery/ गेलेरी");
        span.setSpan(new CustomTypefaceSpan(this, "gujarati_vaani.ttf"), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(span);
        gridView = (GridView) findViewById(R.id.gridview);
        //initialize database
        albumDatabase = new AlbumDatabase(this, "myalbum3.db", null, 1);
        // Must be set before fetchImageList runs, because every path the sync and download steps
        // build starts with it.
        storagePath = getResources().getString(R.string.storagepath);
        //check for permission after android 6
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        200);
            } else {
                fetchImageList();
            }
        } else {
            fetchImageList();
        }
        adLabel = (TextView) findViewById(R.id.lblad);
        topAdView = (AdView) findViewById(R.id.adView);
        topAdRequest = new AdRequest.Builder()
                .build();
        topAdView.a(topAdRequest);
        bottomAdView = (AdView) findViewById(R.id.adView1);
        bottomAdRequest = new AdRequest.Builder()
                .build();
        bottomAdView.a(bottomAdRequest);
        //interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_full_banner));
        new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        // Sets columnWidth before the adapter, attached after the asynchronous fetch, builds its
        // cells.
        configureGrid();
        countTime = Long.parseLong(new PreferenceStore("AndroidLearning", context).getValue("counttime", 5).toString());
        adState = 1;
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slider gets both the grid position and the file path at that same index.
                Intent i = new Intent(ImageGallery.this, AndroidImageSlider.class);
                i.putExtra("imageid", position);
                i.putExtra("FileName", imagePaths.get(position));
                startActivity(i);
            }
        });
    }


    @Override
    public void onDestroy() {
        if (topAdView != null) {
            topAdView.c();
        }
        if (bottomAdView != null) {
            bottomAdView.c();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        interstitialAd.loadAd(topAdRequest);
        onBackPressed();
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fetches only when both storage permissions were granted.
        if (requestCode == 200 && grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            fetchImageList();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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

    /*
    extended BaseAdapter class for grid view
     */
    public class GridImageAdapter extends BaseAdapter {
        private Context context;

        public GridImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // imagePaths is non-null here because the adapter is created only after
            // loadLocalImages fills it.
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; nothing looks items up through the adapter.
            return position;
        }

        @Override
        public long getItemId(int posistion) {
            return posistion;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled cell already has its size and crop; only the image is replaced.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = (ImageView) convertView;
            }
            // A bare file path parsed as a Uri has no scheme, so ImageView loads it as a file
            // path.
            Uri uri = Uri.parse(imagePaths.get(position));
            imageView.setImageURI(uri);
            return imageView;
        }

    }
}
