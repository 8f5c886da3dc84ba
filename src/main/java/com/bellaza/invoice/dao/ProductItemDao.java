/*
 * Maps ProductItem objects to the PRODUCT_ITEM SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable methods manage the schema. The base class calls bindValues to
 * write an entity into an insert or update statement, readEntity to build or refill an entity from
 * a cursor row, and updateKeyAfterInsert to copy the new row id back. One column order is shared
 * by the Properties ordinals, the CREATE TABLE text, the bind indexes (ordinal + 1) and the cursor
 * offsets (ordinal), so adding or moving a column means changing all four together.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "PRODUCT_ITEM".
*/
public class ProductItemDao extends AbstractDao<ProductItem, Long> {

    /**
     * Must match the table name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PRODUCT_ITEM";

    /**
     * Properties of entity ProductItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must equal the cursor offset used in
         * readEntity. The true flag marks the primary key, and its column is named "_id" rather
         * than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pin = new Property(1, String.class, "pin", false, "PIN");
        public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
        public final static Property Pinhead = new Property(3, String.class, "pinhead", false, "PINHEAD");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Unit = new Property(5, String.class, "unit", false, "UNIT");
        /**
         * Declared as double.class, a primitive, to match the non-null price field.
         */
        public final static Property Price = new Property(6, double.class, "price", false, "PRICE");
        public final static Property Standards = new Property(7, Integer.class, "standards", false, "STANDARDS");
        public final static Property TaxRatio = new Property(8, String.class, "taxRatio", false, "TAX_RATIO");
    }

    public ProductItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * greenDAO uses this constructor when a DaoSession owns the DAO.
     */
    public ProductItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing; with false, it
        // fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is UNIQUE, so inserting a second product with the same name raises a constraint
        // error. AUTOINCREMENT makes SQLite never reuse the row id of a deleted product.
        db.execSQL("CREATE TABLE " + constraint + "'PRODUCT_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'PIN' TEXT NOT NULL ," + // 1: pin
                "'PINYIN' TEXT NOT NULL ," + // 2: pinyin
                "'PINHEAD' TEXT NOT NULL ," + // 3: pinhead
                "'NAME' TEXT NOT NULL UNIQUE ," + // 4: name
                "'UNIT' TEXT," + // 5: unit
                "'PRICE' REAL NOT NULL ," + // 6: price
                "'STANDARDS' INTEGER," + // 7: standards
                "'TAX_RATIO' TEXT NOT NULL );"); // 8: taxRatio
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRODUCT_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProductItem entity) {
        // The statement is reused for each entity. Without this call, a null unit or standards
        // would keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound inserts NULL into the INTEGER PRIMARY KEY column, which lets
        // SQLite assign the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These four fields are bound without a null check, and Android's bindString rejects a
        // null argument, so they must be set before an insert.
        stmt.bindString(2, entity.getPin());
        stmt.bindString(3, entity.getPinyin());
        stmt.bindString(4, entity.getPinhead());
        stmt.bindString(5, entity.getName());
 
        String unit = entity.getUnit();
        // Index 6 stays unbound, and so is stored as NULL, when unit is null.
        if (unit != null) {
            stmt.bindString(6, unit);
        }
        stmt.bindDouble(7, entity.getPrice());
 
        Integer standards = entity.getStandards();
        if (standards != null) {
            // The Integer is unboxed and widened to long, because SQLite binds all integers as
            // 64-bit.
            stmt.bindLong(8, standards);
        }
        stmt.bindString(9, entity.getTaxRatio());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProductItem readEntity(Cursor cursor, int offset) {
        // Every index is shifted by offset, so the entity's columns may start anywhere in the
        // cursor row. For example, with offset 3, name is read from column 7. Only the nullable
        // columns are checked with isNull; the others are read directly.
        ProductItem entity = new ProductItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // pin
            cursor.getString(offset + 2), // pinyin
            cursor.getString(offset + 3), // pinhead
            cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // unit
            cursor.getDouble(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // standards
            cursor.getString(offset + 8) // taxRatio
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductItem entity, int offset) {
        // Refills an existing object in place with the same offsets and null rules as the method
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPin(cursor.getString(offset + 1));
        entity.setPinyin(cursor.getString(offset + 2));
        entity.setPinhead(cursor.getString(offset + 3));
        entity.setName(cursor.getString(offset + 4));
        entity.setUnit(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.getDouble(offset + 6));
        entity.setStandards(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setTaxRatio(cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProductItem entity, long rowId) {
        // The rowid that SQLite returns becomes the entity's id, so later updates and deletes of
        // this same object find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProductItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that the object may be changed in place, as
        // updateKeyAfterInsert and the three-argument readEntity both do.
        return true;
    }
    
}
