/*
 * Reads and writes app preferences in one private SharedPreferences file held in static fields.
 * savePreference opens the file itself and picks the typed put method from the value's runtime
 * class. getPreference needs initPrefs or savePreference to have run earlier, since only initPrefs
 * sets prefs. It returns null when the key is absent or the type code is not 1 to 4.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    static SharedPreferences prefs ;
    static SharedPreferences.Editor editor;
    // type 1 - integer
    // type 2 - float
    // type 3 - string
    // type 4 - boolean
    public static Object getPreference(String pref_name,int type) {
        Object obj=null;
        // A missing key gives null rather than the defaults below, so callers can tell an absent
        // value from 0, "" or false.
        if (prefs.contains(pref_name)) {
            if(type==1){obj=prefs.getInt(pref_name, 0); }
            else if(type==3) {obj=prefs.getString(pref_name, "");}
            else if(type==2) {obj=prefs.getFloat(pref_name, 00);}
            else if(type==4) {obj=prefs.getBoolean(pref_name, false);}
        }
        return obj;
    }
    public static void initPrefs(Context con)
    {
        prefs = con.getSharedPreferences("MOZAVI Tech.", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static void savePreference(Context con,String pref_name,Object data)
    {
        // Only Integer, String, Float and Boolean are stored. Any other class falls through, and
        // commit then writes nothing new.
        String obj= data.getClass().getSimpleName();
        initPrefs(con);
        if(obj.equals("Integer"))
        {
            editor.putInt(pref_name, Integer.parseInt(data.toString()));
        }
        else
        if(obj.equals("String"))
        {
            editor.putString(pref_name, data.toString());
        }
        else
        if(obj.equals("Float"))
        {
            editor.putFloat(pref_name, Float.parseFloat(data.toString()));
        }
        else
        if(obj.equals("Boolean"))
        {
            if(!(Boolean) data)
            { editor.putBoolean(pref_name, false);}
            else {editor.putBoolean(pref_name, true);}
        }
        // commit writes the change to storage before returning, so a read right after sees it.
        editor.commit();
    }

}
