package com.calvaro.vishnupuran.CommonFiles;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Base URLs of the app's web service and the font of the dashboard's section labels.
 */
public class AppConstants {
    public static final String webserviceUrl = "http://www.webservice.example/web_service/";
    public static final String imagesUrl = webserviceUrl + "images/";

    public static Typeface loadTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "gujarati_vaani.ttf");
    }
}
