/*
 * getInstance creates the helper once and hands the same one back for the rest of the process. The
 * file name is read from CoreConfig.DB_PATH only at that first call, so a later change to DB_PATH
 * does not reach the helper.
 */
package com.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.app.CoreConfig;

/**
 * The one open helper of the core library's database: the file CoreConfig.DB_PATH names, or
 * "core.db" while it is not set. The tables are made by callers (Utils_DB), so onCreate makes none.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DEFAULT_NAME = "core.db";
    private static final int VERSION = 1;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            String name = TextUtils.isEmpty(CoreConfig.DB_PATH) ? DEFAULT_NAME : CoreConfig.DB_PATH;
            // The helper is kept in a static field, which is why the application context is
            // stored. When getApplicationContext returns null, the given context is used as it is.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new DatabaseHelper(appContext, name);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
