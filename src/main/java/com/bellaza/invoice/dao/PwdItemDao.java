/*
 * Maps PwdItem objects to the PWD_ITEM SQLite table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema. bindValues turns an entity into statement parameters,
 * readEntity turns a cursor row back into an entity, and updateKeyAfterInsert stores the new row
 * id on the object. Booleans are saved as INTEGER 0 or 1 and read back as non-zero meaning true.
 * Every column except _id is NOT NULL, so each string field must be set before an insert.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/** 
 * DAO for table "PWD_ITEM".
*/
public class PwdItemDao extends AbstractDao<PwdItem, Long> {

    /**
     * Must match the table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "PWD_ITEM";

    /**
     * Properties of entity PwdItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal passed first is the cursor offset for that column, and the bind index is
         * that ordinal + 1. For example, AdminPwd has ordinal 10, is read from offset + 10 and is
         * bound at index 11.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CaPin = new Property(1, String.class, "caPin", false, "CA_PIN");
        public final static Property TaxPin = new Property(2, String.class, "taxPin", false, "TAX_PIN");
        public final static Property BspPin = new Property(3, String.class, "bspPin", false, "BSP_PIN");
        public final static Property CaPinErrStr = new Property(4, String.class, "caPinErrStr", false, "CA_PIN_ERR_STR");
        public final static Property TaxPinErrStr = new Property(5, String.class, "taxPinErrStr", false, "TAX_PIN_ERR_STR");
        public final static Property BspPinErrStr = new Property(6, String.class, "bspPinErrStr", false, "BSP_PIN_ERR_STR");
        /**
         * Declared as boolean.class, but the column type is INTEGER, because SQLite has no boolean
         * type.
         */
        public final static Property CaPinErr = new Property(7, boolean.class, "caPinErr", false, "CA_PIN_ERR");
        public final static Property TaxPinErr = new Property(8, boolean.class, "taxPinErr", false, "TAX_PIN_ERR");
        public final static Property BspPinErr = new Property(9, boolean.class, "bspPinErr", false, "BSP_PIN_ERR");
        public final static Property AdminPwd = new Property(10, String.class, "adminPwd", false, "ADMIN_PWD");
        public final static Property CaPinRemember = new Property(11, boolean.class, "caPinRemember", false, "CA_PIN_REMEMBER");
        public final static Property TaxPinRemember = new Property(12, boolean.class, "taxPinRemember", false, "TAX_PIN_REMEMBER");
        public final static Property AdminPwdRemember = new Property(13, boolean.class, "adminPwdRemember", false, "ADMIN_PWD_REMEMBER");
    }

    public PwdItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * greenDAO uses this constructor when a DaoSession owns the DAO.
     */
    public PwdItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the create step does nothing if PWD_ITEM already exists; when
        // it is false, the statement fails in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from giving a deleted row's id to a new row. Unlike
        // PRODUCT_ITEM, no column here is UNIQUE, so several rows with the same values can
        // coexist.
        db.execSQL("CREATE TABLE " + constraint + "'PWD_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CA_PIN' TEXT NOT NULL ," + // 1: caPin
                "'TAX_PIN' TEXT NOT NULL ," + // 2: taxPin
                "'BSP_PIN' TEXT NOT NULL ," + // 3: bspPin
                "'CA_PIN_ERR_STR' TEXT NOT NULL ," + // 4: caPinErrStr
                "'TAX_PIN_ERR_STR' TEXT NOT NULL ," + // 5: taxPinErrStr
                "'BSP_PIN_ERR_STR' TEXT NOT NULL ," + // 6: bspPinErrStr
                "'CA_PIN_ERR' INTEGER NOT NULL ," + // 7: caPinErr
                "'TAX_PIN_ERR' INTEGER NOT NULL ," + // 8: taxPinErr
                "'BSP_PIN_ERR' INTEGER NOT NULL ," + // 9: bspPinErr
                "'ADMIN_PWD' TEXT NOT NULL ," + // 10: adminPwd
                "'CA_PIN_REMEMBER' INTEGER NOT NULL ," + // 11: caPinRemember
                "'TAX_PIN_REMEMBER' INTEGER NOT NULL ," + // 12: taxPinRemember
                "'ADMIN_PWD_REMEMBER' INTEGER NOT NULL );"); // 13: adminPwdRemember
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PWD_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PwdItem entity) {
        // Clears values left from the previous entity, because the statement is reused; in this
        // table only the id parameter can stay unbound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The string fields are bound without null checks; Android's bindString rejects null, so a
        // PwdItem with any null string can't be saved.
        stmt.bindString(2, entity.getCaPin());
        stmt.bindString(3, entity.getTaxPin());
        stmt.bindString(4, entity.getBspPin());
        stmt.bindString(5, entity.getCaPinErrStr());
        stmt.bindString(6, entity.getTaxPinErrStr());
        stmt.bindString(7, entity.getBspPinErrStr());
        // Each boolean becomes 1L or 0L, the only two values these columns receive from this
        // method.
        stmt.bindLong(8, entity.getCaPinErr() ? 1l: 0l);
        stmt.bindLong(9, entity.getTaxPinErr() ? 1l: 0l);
        stmt.bindLong(10, entity.getBspPinErr() ? 1l: 0l);
        stmt.bindString(11, entity.getAdminPwd());
        stmt.bindLong(12, entity.getCaPinRemember() ? 1l: 0l);
        stmt.bindLong(13, entity.getTaxPinRemember() ? 1l: 0l);
        stmt.bindLong(14, entity.getAdminPwdRemember() ? 1l: 0l);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PwdItem readEntity(Cursor cursor, int offset) {
        // Columns 7 to 9 and 11 to 13 are read as shorts and compared with zero, so any non-zero
        // stored value reads as true. No column but _id is checked with isNull, because the rest
        // are NOT NULL.
        PwdItem entity = new PwdItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // caPin
            cursor.getString(offset + 2), // taxPin
            cursor.getString(offset + 3), // bspPin
            cursor.getString(offset + 4), // caPinErrStr
            cursor.getString(offset + 5), // taxPinErrStr
            cursor.getString(offset + 6), // bspPinErrStr
            cursor.getShort(offset + 7) != 0, // caPinErr
            cursor.getShort(offset + 8) != 0, // taxPinErr
            cursor.getShort(offset + 9) != 0, // bspPinErr
            cursor.getString(offset + 10), // adminPwd
            cursor.getShort(offset + 11) != 0, // caPinRemember
            cursor.getShort(offset + 12) != 0, // taxPinRemember
            cursor.getShort(offset + 13) != 0 // adminPwdRemember
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PwdItem entity, int offset) {
        // Overwrites every field of an existing object with the row at the given offset, using the
        // same mapping as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCaPin(cursor.getString(offset + 1));
        entity.setTaxPin(cursor.getString(offset + 2));
        entity.setBspPin(cursor.getString(offset + 3));
        entity.setCaPinErrStr(cursor.getString(offset + 4));
        entity.setTaxPinErrStr(cursor.getString(offset + 5));
        entity.setBspPinErrStr(cursor.getString(offset + 6));
        entity.setCaPinErr(cursor.getShort(offset + 7) != 0);
        entity.setTaxPinErr(cursor.getShort(offset + 8) != 0);
        entity.setBspPinErr(cursor.getShort(offset + 9) != 0);
        entity.setAdminPwd(cursor.getString(offset + 10));
        entity.setCaPinRemember(cursor.getShort(offset + 11) != 0);
        entity.setTaxPinRemember(cursor.getShort(offset + 12) != 0);
        entity.setAdminPwdRemember(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PwdItem entity, long rowId) {
        // Writes the rowid back into the object, so a later update or delete of this object
        // targets the row that was just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PwdItem entity) {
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
        // Returning true lets the base class change the object in place, for example when it sets
        // the id after an insert.
        return true;
    }
    
}
