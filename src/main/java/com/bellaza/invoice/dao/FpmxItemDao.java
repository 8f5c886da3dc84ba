/*
 * Maps FpmxItem objects to rows of the six-column FPMX_ITEM SQLite table for greenDAO: table
 * creation and removal, binding an entity's fields to a statement, and rebuilding or refilling
 * entities from a cursor. All fields but the Long id are Strings stored as TEXT, and the column
 * order id, FPDMHM, FPRQ, FPLXDM, EMAIL, MX fixes both cursor offsets 0 to 5 and bind parameters 1
 * to 6.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FPMX_ITEM".
 */
public class FpmxItemDao extends AbstractDao<FpmxItem, Long> {

    public static final String TABLENAME = "FPMX_ITEM";

    /**
     * Properties of entity FpmxItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Fpdmhm = new Property(1, String.class, "fpdmhm", false, "FPDMHM");
        public final static Property Fprq = new Property(2, String.class, "fprq", false, "FPRQ");
        public final static Property Fplxdm = new Property(3, String.class, "fplxdm", false, "FPLXDM");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        /**
         * Mx is the last ordinal, 5; a new column must also be added to createTable, bindValues
         * and both readEntity methods.
         */
        public final static Property Mx = new Property(5, String.class, "mx", false, "MX");
    }

    public FpmxItemDao(DaoConfig config) {
        super(config);
    }

    public FpmxItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so creating an existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FPMX_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'FPDMHM' TEXT," + // 1: fpdmhm
                "'FPRQ' TEXT," + // 2: fprq
                "'FPLXDM' TEXT," + // 3: fplxdm
                "'EMAIL' TEXT," + // 4: email
                "'MX' TEXT);"); // 5: mx
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FPMX_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FpmxItem entity) {
        // Clears earlier bindings so every field skipped below for being null is inserted as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Left unbound when null, so an insert gets the next AUTOINCREMENT id.
            stmt.bindLong(1, id);
        }
 
        String fpdmhm = entity.getFpdmhm();
        if (fpdmhm != null) {
            stmt.bindString(2, fpdmhm);
        }
 
        String fprq = entity.getFprq();
        if (fprq != null) {
            stmt.bindString(3, fprq);
        }
 
        String fplxdm = entity.getFplxdm();
        if (fplxdm != null) {
            stmt.bindString(4, fplxdm);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            // Example: with only email null, parameters 1 to 4 and 6 are bound and EMAIL is stored
            // as NULL.
            stmt.bindString(5, email);
        }
 
        String mx = entity.getMx();
        if (mx != null) {
            stmt.bindString(6, mx);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FpmxItem readEntity(Cursor cursor, int offset) {
        // Values go to the FpmxItem constructor by position, offsets 0 to 5 in column order; NULL
        // columns become Java null.
        FpmxItem entity = new FpmxItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fpdmhm
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fprq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fplxdm
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // mx
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FpmxItem entity, int offset) {
        // Updates an existing entity instead of creating one, overwriting all six fields, nulls
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFpdmhm(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFprq(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFplxdm(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMx(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FpmxItem entity, long rowId) {
        // Writes the rowid from the insert into the entity, which then carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FpmxItem entity) {
        // Tolerates a null entity by returning a null key.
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
