/*
 * Maps MfuConsumer objects to MFU_CONSUMER rows for the greenDAO base class. bindValues feeds
 * insert and update statements, and the readEntity methods turn cursor rows back into objects. The
 * Properties ordinals set the shared column order: ordinal n is at cursor offset+n and bind
 * parameter n+1. All non-key columns are nullable, including the Integer count. The AUTOINCREMENT
 * key is written back into the entity after each insert.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MFU_CONSUMER".
 */
public class MfuConsumerDao extends AbstractDao<MfuConsumer, Long> {

    public static final String TABLENAME = "MFU_CONSUMER";

    /**
     * Properties of entity MfuConsumer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Consumer = new Property(1, String.class, "consumer", false, "CONSUMER");
        public final static Property TaxId = new Property(2, String.class, "taxId", false, "TAX_ID");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        /**
         * Boxed Integer, so a null count is stored as SQL NULL rather than 0.
         */
        public final static Property Count = new Property(4, Integer.class, "count", false, "COUNT");
    }

    public MfuConsumerDao(DaoConfig config) {
        super(config);
    }

    public MfuConsumerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table must exist before any DAO query; passing ifNotExists as true makes a repeat
        // call harmless.
        db.execSQL("CREATE TABLE " + constraint + "'MFU_CONSUMER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CONSUMER' TEXT," + // 1: consumer
                "'TAX_ID' TEXT," + // 2: taxId
                "'EMAIL' TEXT," + // 3: email
                "'COUNT' INTEGER);"); // 4: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MFU_CONSUMER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MfuConsumer entity) {
        // The reused statement is cleared so that every null field below, left unbound, is written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String consumer = entity.getConsumer();
        if (consumer != null) {
            stmt.bindString(2, consumer);
        }
 
        String taxId = entity.getTaxId();
        if (taxId != null) {
            stmt.bindString(3, taxId);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        // Unboxed and widened to long for binding; for example, count 7 binds as 7L at parameter
        // 5.
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(5, count);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset+0, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MfuConsumer readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so a NULL COUNT comes back as null and
        // stays distinct from a stored 0.
        MfuConsumer entity = new MfuConsumer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // consumer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // taxId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MfuConsumer entity, int offset) {
        // Updates an existing instance in place, field by field, in the same column order as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConsumer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaxId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MfuConsumer entity, long rowId) {
        // The returned key is the row id SQLite chose, now also held by the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MfuConsumer entity) {
        // Null-safe: a null entity has no key.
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
