/*
 * Maps KpyAuthItem objects to rows of KPY_AUTH_ITEM through the hooks the greenDAO base class
 * calls on insert, update and load. The Properties ordinals fix the column order: ordinal n is
 * cursor column offset+n and statement parameter n+1. So createTable, bindValues and both
 * readEntity methods must list the columns in the same order. createTable has to run before any
 * query touches the table. Every column except the key accepts NULL, which maps to a null field.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KPY_AUTH_ITEM".
 */
public class KpyAuthItemDao extends AbstractDao<KpyAuthItem, Long> {

    public static final String TABLENAME = "KPY_AUTH_ITEM";

    /**
     * Properties of entity KpyAuthItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Auth = new Property(2, String.class, "auth", false, "AUTH");
        public final static Property Valid = new Property(3, String.class, "valid", false, "VALID");
    }

    public KpyAuthItemDao(DaoConfig config) {
        super(config);
    }

    public KpyAuthItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True yields CREATE TABLE IF NOT EXISTS, which does nothing on an existing table; false
        // makes execSQL throw when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'KPY_AUTH_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'AUTH' TEXT," + // 2: auth
                "'VALID' TEXT);"); // 3: valid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KPY_AUTH_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KpyAuthItem entity) {
        // The statement is reused across entities, so bindings are cleared first; a null field is
        // then left unbound and stored as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the AUTOINCREMENT key gets a fresh value from
        // SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(3, auth);
        }
 
        String valid = entity.getValid();
        if (valid != null) {
            stmt.bindString(4, valid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the first column of this entity in the row, 0 for a plain query; with offset 2
        // the key is read from column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KpyAuthItem readEntity(Cursor cursor, int offset) {
        KpyAuthItem entity = new KpyAuthItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // auth
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // valid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KpyAuthItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KpyAuthItem entity, long rowId) {
        // Writes the SQLite row id back into the entity so later updates and deletes address that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KpyAuthItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
