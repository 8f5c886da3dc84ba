/*
 * Maps BaseInfo objects to the 23-column BASE_INFO SQLite table for greenDAO. createTable and
 * dropTable manage the table; bindValues writes an entity into statement parameters and both
 * readEntity methods read one back from a cursor. Everything hinges on one column order: a
 * property's ordinal n is its place in the CREATE statement, its cursor column offset + n and its
 * bind parameter n + 1. Boolean fields are stored as INTEGER 1 or 0, other fields as TEXT, and any
 * null field maps to SQL NULL both ways.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BASE_INFO".
 */
public class BaseInfoDao extends AbstractDao<BaseInfo, Long> {

    public static final String TABLENAME = "BASE_INFO";

    /**
     * Properties of entity BaseInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id is the primary key column, and Id is the only Property with the primary-key flag set
         * to true.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nsrsbh = new Property(1, String.class, "nsrsbh", false, "NSRSBH");
        /**
         * Boolean in Java, INTEGER in the table: written as 1 or 0 and read back with nonzero
         * meaning true.
         */
        public final static Property Initial = new Property(2, Boolean.class, "initial", false, "INITIAL");
        public final static Property Server = new Property(3, String.class, "server", false, "SERVER");
        public final static Property Port = new Property(4, String.class, "port", false, "PORT");
        /**
         * Ordinal 5 means cursor column offset + 5 and bind parameter 6, and every other field
         * follows the same rule.
         */
        public final static Property Addr = new Property(5, String.class, "addr", false, "ADDR");
        public final static Property Pb = new Property(6, String.class, "pb", false, "PB");
        public final static Property Bank = new Property(7, String.class, "bank", false, "BANK");
        public final static Property Account = new Property(8, String.class, "account", false, "ACCOUNT");
        /**
         * AccessUrl, like Server and Port, is plain TEXT; no format is checked on write or read.
         */
        public final static Property AccessUrl = new Property(9, String.class, "accessUrl", false, "ACCESS_URL");
        public final static Property WllqFpDm = new Property(10, String.class, "wllqFpDm", false, "WLLQ_FP_DM");
        public final static Property WllqFpQzhm = new Property(11, String.class, "wllqFpQzhm", false, "WLLQ_FP_QZHM");
        public final static Property WllqFpZzhmm = new Property(12, String.class, "wllqFpZzhmm", false, "WLLQ_FP_ZZHMM");
        public final static Property WllqFpFs = new Property(13, String.class, "wllqFpFs", false, "WLLQ_FP_FS");
        /**
         * The flags at ordinals 14 and 15 are Booleans kept as INTEGER, bound at parameters 15 and
         * 16.
         */
        public final static Property BNetClearNeed = new Property(14, Boolean.class, "bNetClearNeed", false, "B_NET_CLEAR_NEED");
        public final static Property BWllpClearNeed = new Property(15, Boolean.class, "bWllpClearNeed", false, "B_WLLP_CLEAR_NEED");
        public final static Property Issuefpdm = new Property(16, String.class, "issuefpdm", false, "ISSUEFPDM");
        public final static Property Issuefphm = new Property(17, String.class, "issuefphm", false, "ISSUEFPHM");
        /**
         * LastLogin is a String stored as TEXT, not a numeric or time column.
         */
        public final static Property LastLogin = new Property(18, String.class, "lastLogin", false, "LAST_LOGIN");
        public final static Property FirstLogin = new Property(19, Boolean.class, "firstLogin", false, "FIRST_LOGIN");
        public final static Property BRoll = new Property(20, Boolean.class, "bRoll", false, "B_ROLL");
        public final static Property BFirstIssue = new Property(21, Boolean.class, "bFirstIssue", false, "B_FIRST_ISSUE");
        /**
         * The highest ordinal, 22; adding a column means extending createTable, bindValues and
         * both readEntity methods in this same order.
         */
        public final static Property InvoiceType = new Property(22, String.class, "invoiceType", false, "INVOICE_TYPE");
    }

    public BaseInfoDao(DaoConfig config) {
        super(config);
    }

    public BaseInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives plain CREATE TABLE, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The comment after each column gives its ordinal and property; any reordering here must
        // be matched in Properties and in the read and bind code.
        db.execSQL("CREATE TABLE " + constraint + "'BASE_INFO' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NSRSBH' TEXT," + // 1: nsrsbh
                "'INITIAL' INTEGER," + // 2: initial
                "'SERVER' TEXT," + // 3: server
                "'PORT' TEXT," + // 4: port
                "'ADDR' TEXT," + // 5: addr
                "'PB' TEXT," + // 6: pb
                "'BANK' TEXT," + // 7: bank
                "'ACCOUNT' TEXT," + // 8: account
                "'ACCESS_URL' TEXT," + // 9: accessUrl
                "'WLLQ_FP_DM' TEXT," + // 10: wllqFpDm
                "'WLLQ_FP_QZHM' TEXT," + // 11: wllqFpQzhm
                "'WLLQ_FP_ZZHMM' TEXT," + // 12: wllqFpZzhmm
                "'WLLQ_FP_FS' TEXT," + // 13: wllqFpFs
                "'B_NET_CLEAR_NEED' INTEGER," + // 14: bNetClearNeed
                "'B_WLLP_CLEAR_NEED' INTEGER," + // 15: bWllpClearNeed
                "'ISSUEFPDM' TEXT," + // 16: issuefpdm
                "'ISSUEFPHM' TEXT," + // 17: issuefphm
                "'LAST_LOGIN' TEXT," + // 18: lastLogin
                "'FIRST_LOGIN' INTEGER," + // 19: firstLogin
                "'B_ROLL' INTEGER," + // 20: bRoll
                "'B_FIRST_ISSUE' INTEGER," + // 21: bFirstIssue
                "'INVOICE_TYPE' TEXT);"); // 22: invoiceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw an SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BASE_INFO'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BaseInfo entity) {
        // Clearing removes any earlier bindings, so each field skipped below for being null goes
        // in as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id lets an insert take the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String nsrsbh = entity.getNsrsbh();
        if (nsrsbh != null) {
            stmt.bindString(2, nsrsbh);
        }
 
        Boolean initial = entity.getInitial();
        if (initial != null) {
            // Bind index is ordinal plus one: initial, ordinal 2, goes to parameter 3; true binds
            // 1, false binds 0, and null binds nothing.
            stmt.bindLong(3, initial ? 1l: 0l);
        }
 
        String server = entity.getServer();
        if (server != null) {
            // TEXT fields bind as strings exactly as they are, with no trimming or checks.
            stmt.bindString(4, server);
        }
 
        String port = entity.getPort();
        if (port != null) {
            stmt.bindString(5, port);
        }
 
        String addr = entity.getAddr();
        if (addr != null) {
            // Addr through Account, ordinals 5 to 8, bind at parameters 6 to 9.
            stmt.bindString(6, addr);
        }
 
        String pb = entity.getPb();
        if (pb != null) {
            stmt.bindString(7, pb);
        }
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(8, bank);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(9, account);
        }
 
        String accessUrl = entity.getAccessUrl();
        if (accessUrl != null) {
            stmt.bindString(10, accessUrl);
        }
 
        String wllqFpDm = entity.getWllqFpDm();
        if (wllqFpDm != null) {
            stmt.bindString(11, wllqFpDm);
        }
 
        String wllqFpQzhm = entity.getWllqFpQzhm();
        if (wllqFpQzhm != null) {
            // The four Wllq fields, ordinals 10 to 13, bind at parameters 11 to 14 in that order.
            stmt.bindString(12, wllqFpQzhm);
        }
 
        String wllqFpZzhmm = entity.getWllqFpZzhmm();
        if (wllqFpZzhmm != null) {
            stmt.bindString(13, wllqFpZzhmm);
        }
 
        String wllqFpFs = entity.getWllqFpFs();
        if (wllqFpFs != null) {
            stmt.bindString(14, wllqFpFs);
        }
 
        Boolean bNetClearNeed = entity.getBNetClearNeed();
        if (bNetClearNeed != null) {
            // Each Boolean flag below uses the same 1/0 encoding; a null flag stays NULL, so false
            // and unset remain distinct.
            stmt.bindLong(15, bNetClearNeed ? 1l: 0l);
        }
 
        Boolean bWllpClearNeed = entity.getBWllpClearNeed();
        if (bWllpClearNeed != null) {
            stmt.bindLong(16, bWllpClearNeed ? 1l: 0l);
        }
 
        String issuefpdm = entity.getIssuefpdm();
        if (issuefpdm != null) {
            // Parameters 17 and 18 carry Issuefpdm and Issuefphm, ordinals 16 and 17.
            stmt.bindString(17, issuefpdm);
        }
 
        String issuefphm = entity.getIssuefphm();
        if (issuefphm != null) {
            stmt.bindString(18, issuefphm);
        }
 
        String lastLogin = entity.getLastLogin();
        if (lastLogin != null) {
            // LastLogin, ordinal 18, binds at parameter 19 as a string.
            stmt.bindString(19, lastLogin);
        }
 
        Boolean firstLogin = entity.getFirstLogin();
        if (firstLogin != null) {
            stmt.bindLong(20, firstLogin ? 1l: 0l);
        }
 
        Boolean bRoll = entity.getBRoll();
        if (bRoll != null) {
            stmt.bindLong(21, bRoll ? 1l: 0l);
        }
 
        Boolean bFirstIssue = entity.getBFirstIssue();
        if (bFirstIssue != null) {
            stmt.bindLong(22, bFirstIssue ? 1l: 0l);
        }
 
        String invoiceType = entity.getInvoiceType();
        if (invoiceType != null) {
            // Parameter 23, the last, matches InvoiceType's ordinal 22.
            stmt.bindString(23, invoiceType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the column at offset itself; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BaseInfo readEntity(Cursor cursor, int offset) {
        // Arguments go to the BaseInfo constructor by position, in ordinal order from offset + 0
        // to offset + 22; Boolean columns are read as getShort(...) != 0, so 1 gives true, 0
        // false, and any other nonzero value true.
        BaseInfo entity = new BaseInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nsrsbh
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // initial
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // server
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // port
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pb
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bank
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // account
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // accessUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // wllqFpDm
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // wllqFpQzhm
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // wllqFpZzhmm
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // wllqFpFs
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // bNetClearNeed
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // bWllpClearNeed
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // issuefpdm
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // issuefphm
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastLogin
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // firstLogin
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // bRoll
            cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0, // bFirstIssue
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // invoiceType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BaseInfo entity, int offset) {
        // Overwrites every field of an existing entity, including setting null for NULL columns,
        // with the same column rules as the constructing version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNsrsbh(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInitial(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setServer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPb(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBank(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAccessUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWllqFpDm(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWllqFpQzhm(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWllqFpZzhmm(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWllqFpFs(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The flags at offsets 14, 15 and 19 to 21 decode the same way: NULL to null, 0 to false,
        // anything else to true.
        entity.setBNetClearNeed(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setBWllpClearNeed(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setIssuefpdm(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIssuefphm(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastLogin(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setFirstLogin(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setBRoll(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        entity.setBFirstIssue(cursor.isNull(offset + 21) ? null : cursor.getShort(offset + 21) != 0);
        // The last column, offset + 22, so after this line the entity reflects the whole row.
        entity.setInvoiceType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BaseInfo entity, long rowId) {
        // The rowid from the insert becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BaseInfo entity) {
        // A null entity gives a null key rather than a NullPointerException.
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
