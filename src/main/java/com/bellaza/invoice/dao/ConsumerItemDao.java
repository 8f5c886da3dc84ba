/*
 * Maps ConsumerItem objects to rows of the CONSUMER_ITEM SQLite table through the hooks that
 * greenDAO's AbstractDao calls. createTable and dropTable build and remove the table, and
 * bindValues copies an entity into a prepared statement. readKey and the two readEntity methods
 * pull values back out of a cursor, and updateKeyAfterInsert stores the new row id on the entity.
 * Every hook assumes one fixed column order, id first and email tenth. The Properties ordinals,
 * the CREATE TABLE text, the bind indexes and the cursor offsets all repeat that order and must
 * stay in step.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

public class ConsumerItemDao extends AbstractDao<ConsumerItem, Long> {

    /**
     * Must stay equal to the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CONSUMER_ITEM";

    /**
     * Each ordinal is the column's position: readEntity reads offset plus that number, and
     * bindValues uses that number plus one. Only Id is flagged as the primary key, mapped to _id.
     */
    public static class Properties {

        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
        public final static Property Pin = new Property(3, String.class, "pin", false, "PIN");
        public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
        public final static Property Pinhead = new Property(5, String.class, "pinhead", false, "PINHEAD");
        public final static Property Taxid = new Property(6, String.class, "taxid", false, "TAXID");
        public final static Property Pb = new Property(7, String.class, "pb", false, "PB");
        public final static Property Bank = new Property(8, String.class, "bank", false, "BANK");
        public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
    }

    public ConsumerItemDao(DaoConfig config) {
        super(config);
    }

    public ConsumerItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, an existing table makes execSQL throw SQLException; with true, a
        // repeat call does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is NOT NULL UNIQUE, so inserting a second consumer with an existing name fails on
        // the constraint.
        db.execSQL("CREATE TABLE " + constraint + "'CONSUMER_ITEM' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT NOT NULL UNIQUE ," + // 1: name
                "'COUNT' INTEGER," + // 2: count
                "'PIN' TEXT," + // 3: pin
                "'PINYIN' TEXT," + // 4: pinyin
                "'PINHEAD' TEXT," + // 5: pinhead
                "'TAXID' TEXT," + // 6: taxid
                "'PB' TEXT," + // 7: pb
                "'BANK' TEXT," + // 8: bank
                "'EMAIL' TEXT);"); // 9: email
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONSUMER_ITEM'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, ConsumerItem entity) {
        // Needed because the statement is reused and null fields below are simply left unbound.
        // Without clearing, a null pin after an entity that had one would keep the old value;
        // cleared parameters bind as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key; a set
        // id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check: a null name makes bindString throw IllegalArgumentException.
        stmt.bindString(2, entity.getName());
 
        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(3, count);
        }
 
        String pin = entity.getPin();
        if (pin != null) {
            stmt.bindString(4, pin);
        }
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(5, pinyin);
        }
 
        String pinhead = entity.getPinhead();
        if (pinhead != null) {
            stmt.bindString(6, pinhead);
        }
 
        String taxid = entity.getTaxid();
        if (taxid != null) {
            stmt.bindString(7, taxid);
        }
 
        String pb = entity.getPb();
        if (pb != null) {
            stmt.bindString(8, pb);
        }
 
        String bank = entity.getBank();
        if (bank != null) {
            stmt.bindString(9, bank);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(10, email);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is always
        // column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ConsumerItem readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull so SQL NULL becomes Java null; name skips
        // the check, relying on its NOT NULL column. With offset 0, count comes from column 2 and
        // email from column 9.
        ConsumerItem entity = new ConsumerItem( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // count
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pin
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pinyin
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pinhead
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taxid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pb
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bank
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // email
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ConsumerItem entity, int offset) {
        // Overwrites every field of an existing instance from the same columns as the constructor
        // form, refreshing it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setCount(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPinhead(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTaxid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPb(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBank(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmail(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(ConsumerItem entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column aliases SQLite's rowid. Storing
        // it on the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ConsumerItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
