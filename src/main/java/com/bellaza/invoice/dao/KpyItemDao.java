/*
 * Maps KpyItem objects to the seven columns of KPY_ITEM for the greenDAO base class, which calls
 * bindValues when writing and the readEntity methods when loading or refreshing. The Property
 * ordinals fix the layout: ordinal n is cursor column offset+n and bind parameter n+1, so Valid,
 * ordinal 5, binds at parameter 6. Every field is nullable except pwdRemember, a primitive boolean
 * stored as 1 or 0 in a NOT NULL INTEGER column. SQLite assigns the key, which is copied back into
 * the entity after insert.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KPY_ITEM".
 */
public class KpyItemDao extends AbstractDao<KpyItem, Long> {

    public static final String TABLENAME = "KPY_ITEM";

    /**
     * Properties of entity KpyItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        /**
         * Primitive boolean, hence the NOT NULL column and no null branch when binding or reading.
         */
        public final static Property PwdRemember = new Property(4, boolean.class, "pwdRemember", false, "PWD_REMEMBER");
        public final static Property Valid = new Property(5, String.class, "valid", false, "VALID");
        public final static Property MenuAuth = new Property(6, String.class, "menuAuth", false, "MENU_AUTH");
    }

    public KpyItemDao(DaoConfig config) {
        super(config);
    }

    public KpyItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Runs the CREATE statement; with ifNotExists false it throws if KPY_ITEM already exists.
        db.execSQL("CREATE TABLE " + constraint + "'KPY_ITEM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'ACCOUNT' TEXT," + // 1: account
                "'NAME' TEXT," + // 2: name
                "'PWD' TEXT," + // 3: pwd
                "'PWD_REMEMBER' INTEGER NOT NULL ," + // 4: pwdRemember
                "'VALID' TEXT," + // 5: valid
                "'MENU_AUTH' TEXT);"); // 6: menuAuth
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, execSQL throws when KPY_ITEM is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KPY_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KpyItem entity) {
        // Clearing first matters because the statement is reused: a skipped null field must end up
        // NULL, not keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(4, pwd);
        }
        // Always bound, true as 1 and false as 0, which satisfies the NOT NULL constraint on
        // PWD_REMEMBER.
        stmt.bindLong(5, entity.getPwdRemember() ? 1l: 0l);
 
        String valid = entity.getValid();
        if (valid != null) {
            stmt.bindString(6, valid);
        }
 
        String menuAuth = entity.getMenuAuth();
        if (menuAuth != null) {
            stmt.bindString(7, menuAuth);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL; offset is where this entity's columns begin in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KpyItem readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity from columns offset+0 to offset+6; PWD_REMEMBER is read as a short
        // and any non-zero value counts as true, so 1 gives true and 0 gives false.
        KpyItem entity = new KpyItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pwd
            cursor.getShort(offset + 4) != 0, // pwdRemember
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // valid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // menuAuth
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KpyItem entity, int offset) {
        // Refresh path: overwrites every field of an existing instance, so stored NULLs replace
        // earlier non-null values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPwdRemember(cursor.getShort(offset + 4) != 0);
        entity.setValid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMenuAuth(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(KpyItem entity, long rowId) {
        // Stores the row id SQLite assigned so the entity can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KpyItem entity) {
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
