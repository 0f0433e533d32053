/*
 * Wraps one private SharedPreferences file, opened by name, with int and long writers, a reader
 * selected by a type code, and a helper that reads a raw resource as text. A single Editor is
 * created in the constructor and reused by every save, and each save commits synchronously on the
 * calling thread.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PreferenceStore {
    private String name;
    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public PreferenceStore(String name, Context context)
    {
        this.context=context;
        this.name=name;
        prefs=context.getSharedPreferences(this.name,Context.MODE_PRIVATE);
        editor=prefs.edit();
    }
    /**
     * Returns the resource's lines, each followed by "\n", so a file without a final newline gains
     * one and an empty resource gives "". On an IOException, the lines read so far are returned.
     */
    public String readRawText(int id)
    {
        StringBuffer datax=null;
        InputStream inputStream=context.getResources().openRawResource(id);
        // No charset is given, so the bytes are decoded with the platform default charset.
        InputStreamReader inputStreamReader=new InputStreamReader(inputStream);
        BufferedReader bufferedReader=new BufferedReader(inputStreamReader);
        datax=new StringBuffer();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                datax.append(((line + "\n")));
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally {
            try {
                bufferedReader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return datax.toString();
    }
    public void saveInt(String key,int value)
    {
        editor.putInt(key,value);
        // commit writes to storage before returning, so the value is persisted once this method
        // ends.
        editor.commit();
    }
    public void saveLong(String key,long value)
    {
        editor.putLong(key,value);
        editor.commit();
    }
    // type: 1 int, 2 float, 3 string, 4 boolean, 5 long; otherwise null
    public Object getValue(String key,int type)
    {
        Object value=null;
        if(type==1)
        {
            value=prefs.getInt(key,0);
        }
        else if(type==2)
        {
            value=prefs.getFloat(key,0);
        }
        else if(type==3)
        {
            value=prefs.getString(key,"");
        }
        else if(type==4)
        {
            value=prefs.getBoolean(key,false);
        }
        else if(type==5)
        {
            value=prefs.getLong(key,0);
        }
        return value;
    }
}
