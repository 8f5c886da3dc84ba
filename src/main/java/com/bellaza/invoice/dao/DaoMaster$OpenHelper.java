package com.bellaza.invoice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Subclasses must supply onUpgrade. The version given to SQLiteOpenHelper is always
 * DaoMaster.SCHEMA_VERSION.
 */
public abstract class DaoMaster$OpenHelper extends SQLiteOpenHelper {

    public DaoMaster$OpenHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
        // This runs only on a brand-new database, so ifNotExists is false and the tables are
        // expected not to exist yet.
        DaoMaster.createAllTables(db, false);
    }
}
