/*
 * Maps RelatedProductItem objects to RELATED_PRODUCT_ITEM rows for the greenDAO base class. NAME
 * is NOT NULL UNIQUE and PRICE is NOT NULL. So bindValues binds both without null checks, and the
 * readers fetch them without isNull tests, unlike the nullable columns. Property ordinals fix the
 * column order: ordinal n is cursor column offset+n and parameter n+1. SQLite assigns the
 * AUTOINCREMENT key, which is written back after insert.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RELATED_PRODUCT_ITEM".
 */
public class RelatedProductItemDao extends AbstractDao<RelatedProductItem, Long> {

    public static final String TABLENAME = "RELATED_PRODUCT_ITEM";

    /**
     * Properties of entity RelatedProductItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Unit = new Property(2, String.class, "unit", false, "UNIT");
        /**
         * Primitive double, hence the NOT NULL REAL column.
         */
        public final static Property Price = new Property(3, double.class, "price", false, "PRICE");
        public final static Property Standards = new Property(4, Integer.class, "standards", false, "STANDARDS");
        public final static Property TaxRatio = new Property(5, String.class, "taxRatio", false, "TAX_RATIO");
    }

    public RelatedProductItemDao(DaoConfig config) {
        super(config);
    }

    public RelatedProductItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is UNIQUE, so a second insert with an existing name fails with a constraint error
        // from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'RELATED_PRODUCT_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT NOT NULL UNIQUE ," + // 1: name
                "'UNIT' TEXT," + // 2: unit
                "'PRICE' REAL NOT NULL ," + // 3: price
                "'STANDARDS' INTEGER," + // 4: standards
                "'TAX_RATIO' TEXT);"); // 5: taxRatio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RELATED_PRODUCT_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RelatedProductItem entity) {
        // The statement is reused, so earlier bindings are dropped; nullable fields skipped below
        // then store NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally: a null name makes bindString throw IllegalArgumentException, so
        // callers must set a name before insert or update.
        stmt.bindString(2, entity.getName());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(3, unit);
        }
        // Price is a primitive and always bound; for example, 12.5 is stored as REAL 12.5.
        stmt.bindDouble(4, entity.getPrice());
 
        // A null standards value stays unbound and is stored as NULL; otherwise it is widened to
        // long.
        Integer standards = entity.getStandards();
        if (standards != null) {
            stmt.bindLong(5, standards);
        }
 
        String taxRatio = entity.getTaxRatio();
        if (taxRatio != null) {
            stmt.bindString(6, taxRatio);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RelatedProductItem readEntity(Cursor cursor, int offset) {
        // NAME and PRICE skip the isNull test because the schema forbids NULL there; the other
        // columns map NULL to null.
        RelatedProductItem entity = new RelatedProductItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // unit
            cursor.getDouble(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // standards
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // taxRatio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RelatedProductItem entity, int offset) {
        // Refresh path that overwrites every field of an existing instance from the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setUnit(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getDouble(offset + 3));
        entity.setStandards(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTaxRatio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RelatedProductItem entity, long rowId) {
        // Writes the new row id into the entity so it can be updated by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RelatedProductItem entity) {
        // Null for a null entity, otherwise whatever id it holds, possibly null.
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
