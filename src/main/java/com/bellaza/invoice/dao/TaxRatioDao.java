/*
 * Maps TaxRatio objects to TAX_RATIO rows for the greenDAO base class, which calls bindValues when
 * writing and the readEntity methods when loading or refreshing. Name, ratio and percentage are
 * all Strings in nullable TEXT columns, so no numeric conversion happens here. Ordinal n of
 * Properties is cursor column offset+n and bind parameter n+1; for example, Percentage is ordinal
 * 3 at parameter 4.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TAX_RATIO".
 */
public class TaxRatioDao extends AbstractDao<TaxRatio, Long> {

    public static final String TABLENAME = "TAX_RATIO";

    /**
     * Properties of entity TaxRatio.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Ratio = new Property(2, String.class, "ratio", false, "RATIO");
        public final static Property Percentage = new Property(3, String.class, "percentage", false, "PERCENTAGE");
    }

    public TaxRatioDao(DaoConfig config) {
        super(config);
    }

    public TaxRatioDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists false, a second call throws because TAX_RATIO already exists.
        db.execSQL("CREATE TABLE " + constraint + "'TAX_RATIO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'RATIO' TEXT," + // 2: ratio
                "'PERCENTAGE' TEXT);"); // 3: percentage
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table with its rows; IF EXISTS avoids an error when it is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TAX_RATIO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TaxRatio entity) {
        // Bindings from the previous entity are cleared so a null field below is written as NULL,
        // not as the old value.
        stmt.clearBindings();
 
        // A null id leaves the key unbound, and SQLite assigns the next AUTOINCREMENT value.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String ratio = entity.getRatio();
        if (ratio != null) {
            stmt.bindString(3, ratio);
        }
 
        String percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindString(4, percentage);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start, 0 for a plain table query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TaxRatio readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+3, each NULL becoming null in the new entity.
        TaxRatio entity = new TaxRatio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ratio
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // percentage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TaxRatio entity, int offset) {
        // Overwrites every field of an existing instance from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRatio(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPercentage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TaxRatio entity, long rowId) {
        // Stores the SQLite row id in the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TaxRatio entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True because TaxRatio has setters the base class may use to write values back into
        // instances.
        return true;
    }
    
}
