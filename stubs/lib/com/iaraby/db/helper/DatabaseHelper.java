/*
 * Stand-in for the com.iaraby db-helper library, which no package registry serves: written from
 * this app's own calls. See README.md.
 */
package com.iaraby.db.helper;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that the app ships ready-made in assets/.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Config config;

    public DatabaseHelper(Config config) {
        super(config.context, config.name, null, config.version);
        this.config = config;
    }

    /** Copies assets/name to the app's database path when no database is there yet. */
    public void createDatabase() throws IOException {
        File database = config.context.getDatabasePath(config.name);
        if (database.exists()) {
            return;
        }
        database.getParentFile().mkdirs();
        try (InputStream in = config.context.getAssets().open(config.name);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
