/*
 * Maps BankInfoItem objects to rows of the BANK_INFO_ITEM SQLite table for greenDAO: it creates
 * and drops the table, binds an entity's fields to statement parameters and rebuilds entities from
 * cursor rows. One column order ties all parts together: id, YHMC, YHZH sit at Property ordinals
 * and cursor offsets 0 to 2 and at bind parameters 1 to 3.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BANK_INFO_ITEM".
 */
public class BankInfoItemDao extends AbstractDao<BankInfoItem, Long> {

    public static final String TABLENAME = "BANK_INFO_ITEM";

    /**
     * Properties of entity BankInfoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Yhmc = new Property(1, String.class, "yhmc", false, "YHMC");
        public final static Property Yhzh = new Property(2, String.class, "yhzh", false, "YHZH");
    }

    public BankInfoItemDao(DaoConfig config) {
        super(config);
    }

    public BankInfoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table is not an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BANK_INFO_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'YHMC' TEXT," + // 1: yhmc
                "'YHZH' TEXT);"); // 2: yhzh
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANK_INFO_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BankInfoItem entity) {
        // Clearing first means a field skipped for being null is bound as SQL NULL, not left with
        // a value from an earlier use of the statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id on insert lets SQLite choose the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String yhmc = entity.getYhmc();
        if (yhmc != null) {
            stmt.bindString(2, yhmc);
        }
 
        String yhzh = entity.getYhzh();
        if (yhzh != null) {
            stmt.bindString(3, yhzh);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row; the key is that column, e.g.
        // column 3 when offset is 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BankInfoItem readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so a NULL becomes a Java null rather than a
        // value read by getLong or getString.
        BankInfoItem entity = new BankInfoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // yhmc
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // yhzh
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BankInfoItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYhmc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYhzh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BankInfoItem entity, long rowId) {
        // Stores the rowid SQLite assigned, so the inserted entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BankInfoItem entity) {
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
