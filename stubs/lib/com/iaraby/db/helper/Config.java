/*
 * Stand-in for the com.iaraby db-helper library, which no package registry serves: written from
 * this app's own calls. See README.md.
 */
package com.iaraby.db.helper;

import android.content.Context;

/**
 * Which database a DatabaseHelper opens: its name in assets/ and on the device, and its version.
 */
public class Config {
    final String name;
    final int version;
    final Context context;

    public Config(String name, int version, Context context) {
        this.name = name;
        this.version = version;
        this.context = context;
    }
}
