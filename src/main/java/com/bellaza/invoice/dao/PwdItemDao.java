package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PWD_ITEM".
*/
public class PwdItemDao extends AbstractDao<PwdItem, Long> {

    public static final String TABLENAME = "PWD_ITEM";

    public PwdItemDao(DaoConfig config) {
        super(config);
    }
    
    public PwdItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes both the readEntity offsets and the Properties ordinals. The flag
        // columns are INTEGER because SQLite has no boolean type.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PWD_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PwdItem entity) {
        // Clears the previous entity's bindings. Only id can be left unbound here, so every other
        // value is always rebound.
        stmt.clearBindings();
 
        // A null id leaves the key unbound, so AUTOINCREMENT assigns it. After insert,
        // updateKeyAfterInsert copies it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is column index plus one, e.g. caPin at column 1 binds at 2 and adminPwd at
        // column 10 binds at 11. Android's bindString rejects null, so every string getter must
        // return non-null.
        stmt.bindString(2, entity.getCaPin());
        stmt.bindString(3, entity.getTaxPin());
        stmt.bindString(4, entity.getBspPin());
        stmt.bindString(5, entity.getCaPinErrStr());
        stmt.bindString(6, entity.getTaxPinErrStr());
        stmt.bindString(7, entity.getBspPinErrStr());
        // Flags are stored as 1 for true and 0 for false.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PwdItem readEntity(Cursor cursor, int offset) {
        // Strings are read without null checks, relying on the NOT NULL columns. A flag reads as
        // true for any nonzero stored value, not only 1.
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
        // Overwrites every field of the given entity in place, using the same offsets as the
        // constructing readEntity.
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
        // Copies the SQLite row id into the entity so that getKey returns it afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PwdItem entity) {
        // A null entity yields a null key instead of throwing.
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
