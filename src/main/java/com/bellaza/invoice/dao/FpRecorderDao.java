/*
 * Maps FpRecorder objects to the FP_RECORDER SQLite table through greenDAO's AbstractDao. The
 * static createTable and dropTable methods manage the schema. On writes, bindValues copies the
 * entity into a prepared statement; on reads, readKey and the two readEntity methods turn a cursor
 * row back into a key or an object. After an insert, updateKeyAfterInsert copies SQLite's
 * generated row id into the entity, so getKey can return it for later updates and deletes. All of
 * these depend on one column order, from _id at 0 to SKM at 20.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FP_RECORDER".
 */
public class FpRecorderDao extends AbstractDao<FpRecorder, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FP_RECORDER";

    /**
     * Properties of entity FpRecorder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor offset n in readEntity and statement index n+1 in bindValues; for
         * example, Skm has ordinal 20, so it is read at offset+20 and bound at index 21.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Jqbh = new Property(1, String.class, "jqbh", false, "JQBH");
        public final static Property Nsrsbh = new Property(2, String.class, "nsrsbh", false, "NSRSBH");
        public final static Property Sksbbh = new Property(3, String.class, "sksbbh", false, "SKSBBH");
        public final static Property Fplxdm = new Property(4, String.class, "fplxdm", false, "FPLXDM");
        public final static Property Kplx = new Property(5, String.class, "kplx", false, "KPLX");
        public final static Property Hyfl = new Property(6, String.class, "hyfl", false, "HYFL");
        public final static Property Fkdwmc = new Property(7, String.class, "fkdwmc", false, "FKDWMC");
        public final static Property Jyxm = new Property(8, String.class, "jyxm", false, "JYXM");
        public final static Property Bz = new Property(9, String.class, "bz", false, "BZ");
        public final static Property Skr = new Property(10, String.class, "skr", false, "SKR");
        public final static Property Hjje = new Property(11, String.class, "hjje", false, "HJJE");
        public final static Property Hjse = new Property(12, String.class, "hjse", false, "HJSE");
        public final static Property Yfpdm = new Property(13, String.class, "yfpdm", false, "YFPDM");
        public final static Property Yfphm = new Property(14, String.class, "yfphm", false, "YFPHM");
        public final static Property Je = new Property(15, String.class, "je", false, "JE");
        public final static Property Kkr = new Property(16, String.class, "kkr", false, "KKR");
        public final static Property Fpdm = new Property(17, String.class, "fpdm", false, "FPDM");
        public final static Property Fphm = new Property(18, String.class, "fphm", false, "FPHM");
        public final static Property Fprq = new Property(19, String.class, "fprq", false, "FPRQ");
        public final static Property Skm = new Property(20, String.class, "skm", false, "SKM");
    }

    public FpRecorderDao(DaoConfig config) {
        super(config);
    }

    public FpRecorderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating the table again on an existing database does nothing
        // rather than raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only BZ, YFPDM and YFPHM allow NULL. Null in any other text column never reaches the NOT
        // NULL check, because bindValues calls bindString on it and that call throws.
        db.execSQL("CREATE TABLE " + constraint + "'FP_RECORDER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'JQBH' TEXT NOT NULL ," + // 1: jqbh
                "'NSRSBH' TEXT NOT NULL ," + // 2: nsrsbh
                "'SKSBBH' TEXT NOT NULL ," + // 3: sksbbh
                "'FPLXDM' TEXT NOT NULL ," + // 4: fplxdm
                "'KPLX' TEXT NOT NULL ," + // 5: kplx
                "'HYFL' TEXT NOT NULL ," + // 6: hyfl
                "'FKDWMC' TEXT NOT NULL ," + // 7: fkdwmc
                "'JYXM' TEXT NOT NULL ," + // 8: jyxm
                "'BZ' TEXT," + // 9: bz
                "'SKR' TEXT NOT NULL ," + // 10: skr
                "'HJJE' TEXT NOT NULL ," + // 11: hjje
                "'HJSE' TEXT NOT NULL ," + // 12: hjse
                "'YFPDM' TEXT," + // 13: yfpdm
                "'YFPHM' TEXT," + // 14: yfphm
                "'JE' TEXT NOT NULL ," + // 15: je
                "'KKR' TEXT NOT NULL ," + // 16: kkr
                "'FPDM' TEXT NOT NULL ," + // 17: fpdm
                "'FPHM' TEXT NOT NULL ," + // 18: fphm
                "'FPRQ' TEXT NOT NULL ," + // 19: fprq
                "'SKM' TEXT NOT NULL );"); // 20: skm
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FP_RECORDER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FpRecorder entity) {
        // Resets every parameter to NULL, which the skipped binds below rely on: a null id or
        // nullable field that is never bound goes in as NULL, not as a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        // A null id leaves _id NULL, so SQLite assigns the next autoincrement value; an id that is
        // set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindString throws on null, so every field bound here without a check must be set before
        // saving.
        stmt.bindString(2, entity.getJqbh());
        stmt.bindString(3, entity.getNsrsbh());
        stmt.bindString(4, entity.getSksbbh());
        stmt.bindString(5, entity.getFplxdm());
        stmt.bindString(6, entity.getKplx());
        stmt.bindString(7, entity.getHyfl());
        stmt.bindString(8, entity.getFkdwmc());
        stmt.bindString(9, entity.getJyxm());
 
        // Example: with bz null, parameter 10 is never bound and the row stores NULL. readEntity
        // later sees isNull at offset+9 and sets bz to null instead of reading a string.
        String bz = entity.getBz();
        if (bz != null) {
            stmt.bindString(10, bz);
        }
        stmt.bindString(11, entity.getSkr());
        stmt.bindString(12, entity.getHjje());
        stmt.bindString(13, entity.getHjse());
 
        String yfpdm = entity.getYfpdm();
        if (yfpdm != null) {
            stmt.bindString(14, yfpdm);
        }
 
        String yfphm = entity.getYfphm();
        if (yfphm != null) {
            stmt.bindString(15, yfphm);
        }
        stmt.bindString(16, entity.getJe());
        stmt.bindString(17, entity.getKkr());
        stmt.bindString(18, entity.getFpdm());
        stmt.bindString(19, entity.getFphm());
        stmt.bindString(20, entity.getFprq());
        stmt.bindString(21, entity.getSkm());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query, and a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FpRecorder readEntity(Cursor cursor, int offset) {
        // Argument order must follow the FpRecorder constructor. The three nullable columns are
        // tested with isNull first, while the others are read directly because the schema keeps
        // them non-null.
        FpRecorder entity = new FpRecorder( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // jqbh
            cursor.getString(offset + 2), // nsrsbh
            cursor.getString(offset + 3), // sksbbh
            cursor.getString(offset + 4), // fplxdm
            cursor.getString(offset + 5), // kplx
            cursor.getString(offset + 6), // hyfl
            cursor.getString(offset + 7), // fkdwmc
            cursor.getString(offset + 8), // jyxm
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bz
            cursor.getString(offset + 10), // skr
            cursor.getString(offset + 11), // hjje
            cursor.getString(offset + 12), // hjse
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // yfpdm
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // yfphm
            cursor.getString(offset + 15), // je
            cursor.getString(offset + 16), // kkr
            cursor.getString(offset + 17), // fpdm
            cursor.getString(offset + 18), // fphm
            cursor.getString(offset + 19), // fprq
            cursor.getString(offset + 20) // skm
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FpRecorder entity, int offset) {
        // Overwrites every field of an existing object from the same columns and offsets as the
        // constructor form above, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJqbh(cursor.getString(offset + 1));
        entity.setNsrsbh(cursor.getString(offset + 2));
        entity.setSksbbh(cursor.getString(offset + 3));
        entity.setFplxdm(cursor.getString(offset + 4));
        entity.setKplx(cursor.getString(offset + 5));
        entity.setHyfl(cursor.getString(offset + 6));
        entity.setFkdwmc(cursor.getString(offset + 7));
        entity.setJyxm(cursor.getString(offset + 8));
        entity.setBz(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSkr(cursor.getString(offset + 10));
        entity.setHjje(cursor.getString(offset + 11));
        entity.setHjse(cursor.getString(offset + 12));
        entity.setYfpdm(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setYfphm(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setJe(cursor.getString(offset + 15));
        entity.setKkr(cursor.getString(offset + 16));
        entity.setFpdm(cursor.getString(offset + 17));
        entity.setFphm(cursor.getString(offset + 18));
        entity.setFprq(cursor.getString(offset + 19));
        entity.setSkm(cursor.getString(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FpRecorder entity, long rowId) {
        // rowId is the _id value because an INTEGER PRIMARY KEY column is SQLite's rowid. It is
        // stored in the entity and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FpRecorder entity) {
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
        // Returning true tells AbstractDao that stored FpRecorder objects may be updated in place.
        return true;
    }

}
