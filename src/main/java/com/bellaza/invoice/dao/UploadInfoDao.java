/*
 * Maps UploadInfo entities to the UPLOAD_INFO table for greenDAO's AbstractDao, which calls these
 * hooks when inserting, updating and loading. Unlike UPDATE_PARAM, every column except the key is
 * nullable, so each value is bound only when non-null and each read is null-checked. The Boolean
 * bUse is stored as an INTEGER 1 or 0 and read back as true for any nonzero value. The Properties
 * ordinals, createTable, the bind indexes (ordinal + 1) and the cursor offsets all share one
 * column order.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "UPLOAD_INFO".
*/
public class UploadInfoDao extends AbstractDao<UploadInfo, Long> {

    public static final String TABLENAME = "UPLOAD_INFO";

    /**
     * Properties of entity UploadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
 
    
        /**
         * Ordinal 0 maps the key to SQLite's '_id' column; the ordinals must follow the
         * createTable column order.
         */
        public final static  Property Id = new Property(0, Long.class, "id", true, "_id") ;
    
    
        /**
         * Declared as Boolean although the column is INTEGER; bindValues and readEntity do the
         * conversion.
         */
        public final static  Property BUse = new Property(1, Boolean.class, "bUse", false, "B_USE") ;
    
    
        public final static  Property Sczs = new Property(2, String.class, "sczs", false, "SCZS") ;
    
    
        public final static  Property Scsjjg = new Property(3, String.class, "scsjjg", false, "SCSJJG") ;
    

    };


    public UploadInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UploadInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are no NOT NULL constraints, so rows may hold NULL in B_USE, SCZS and SCSJJG.
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'B_USE' INTEGER," + // 1: bUse
                "'SCZS' TEXT," + // 2: sczs
                "'SCSJJG' TEXT);"); // 3: scsjjg
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UploadInfo entity) {
        // Required before binding because null fields are skipped. Without it, a reused statement
        // would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean bUse = entity.getBUse();
        if (bUse != null) {
            // true is written as 1 and false as 0; a null bUse stays unbound and is stored as
            // NULL.
            stmt.bindLong(2, bUse ? 1L: 0L);
        }
 
        String sczs = entity.getSczs();
        if (sczs != null) {
            stmt.bindString(3, sczs);
        }
 
        String scsjjg = entity.getScsjjg();
        if (scsjjg != null) {
            stmt.bindString(4, scsjjg);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UploadInfo entity) {
        // A null entity yields a null key.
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
    
    /** @inheritdoc */
    @Override
    public UploadInfo readEntity(Cursor cursor, int offset) {
        // Each column is null-checked so NULL cells stay null. bUse is read as a short and
        // compared with 0: a stored 1 gives true, 0 gives false, and NULL gives null.
        UploadInfo entity = new UploadInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // bUse
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sczs
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // scsjjg
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UploadInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Applies the same conversions as the constructor path, through setters on an existing
        // entity.
        entity.setBUse(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setSczs(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setScsjjg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UploadInfo entity, long rowId) {
        // Writes the SQLite-assigned row id back, so the entity now refers to its inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
