/*
 * Opens a read-only SQLite file in the app's database directory, first copying it there from the
 * bundled assets if it is absent. getInstance must run before query, because query reads the
 * static database that only the constructor sets. A later getInstance call opens the file again
 * when the connection is closed or a different name is requested, and query then runs against the
 * file opened most recently.
 */
package com.calvaro.vishnupuran.CommonFiles;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database bundled in the assets, copied into place on first open, for the reading
 * screens' queries.
 */
public class DatabaseHelper {
    private static DatabaseHelper instance;
    private static SQLiteDatabase database;

    private DatabaseHelper(File file) {
        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    public static synchronized DatabaseHelper getInstance(Context context, String name) {
        File file = context.getDatabasePath(name);
        // A new instance is made when there is none yet, when the connection was closed, or when
        // the requested file differs from the open one. A file that already exists is reused, so a
        // changed asset is not copied again.
        if (instance == null || !database.isOpen() || !database.getPath().equals(file.getPath())) {
            if (!file.exists()) {
                copyFromAssets(context, name, file);
            }
            instance = new DatabaseHelper(file);
        }
        return instance;
    }

    private static void copyFromAssets(Context context, String name, File file) {
        // Creates the databases directory, because FileOutputStream does not create parent
        // directories.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks and stops when read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A failed copy is rethrown as an unchecked exception that carries the asset name and
            // the cause.
            throw new IllegalStateException("Cannot copy the bundled database " + name, e);
        }
    }

    // Callers own the returned cursor.
    public static Cursor query(String sql) {
        return database.rawQuery(sql, null);
    }
}
