/*
 * Wraps one SQLite database holding an album table of auto-numbered rows, each with a filename.
 * The constructor opens the database for writing at once, so execute and query can run straight
 * away on that shared handle. execute reports SQL errors as a long toast instead of throwing,
 * while query hands back a raw cursor that the caller must close.
 */
package com.calvaro.vishnupuran;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class AlbumDatabase extends SQLiteOpenHelper {

    Context context;
    SQLiteDatabase database;
    public AlbumDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
        super(context, name, factory, version);
        this.context=context;
        database=getWritableDatabase();
    }

    public void execute(String sql)
    {
        try {
            database.execSQL(sql);
        } catch (SQLiteException e) {
           Toast.makeText(context,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    public Cursor query(String sql)
    {
        return database.rawQuery(sql, null);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets this run against a file whose album table is already there, without
        // an error.
        db.execSQL("create table IF NOT EXISTS album(_id integer PRIMARY KEY AUTOINCREMENT,filename text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
