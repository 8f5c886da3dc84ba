/*
 * Maps UpdateParam entities to rows of the UPDATE_PARAM table for greenDAO's AbstractDao, which
 * calls these hooks during insert, update, load and query. Column positions follow one order used
 * in four places: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes
 * in bindValues (ordinal + 1) and the cursor offsets in readEntity (offset + ordinal). The id is
 * the only nullable column. A null id on insert lets SQLite assign the row id, which
 * updateKeyAfterInsert then writes back into the entity.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.Property;

/**
 * DAO for table "UPDATE_PARAM".
*/
public class UpdateParamDao extends AbstractDao<UpdateParam, Long> {

    /**
     * Table name for code that builds raw SQL; it must match the name quoted in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "UPDATE_PARAM";

    /**
     * Properties of entity UpdateParam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties{
 
    
        /**
         * Ordinal 0 maps the key to SQLite's '_id' column; each Property's first argument must
         * equal its column's position in createTable and its cursor offset in readEntity.
         */
        public final static  Property Id = new Property(0, Long.class, "id", true, "_id") ;
    
    
        public final static  Property CurFileType = new Property(1, int.class, "curFileType", false, "CUR_FILE_TYPE") ;
    
    
        public final static  Property CurFileVer = new Property(2, int.class, "curFileVer", false, "CUR_FILE_VER") ;
    
    
        public final static  Property CurFileName = new Property(3, String.class, "curFileName", false, "CUR_FILE_NAME") ;
    
    
        public final static  Property FileNums = new Property(4, int.class, "fileNums", false, "FILE_NUMS") ;
    
    
        public final static  Property FileUpdatedNums = new Property(5, int.class, "fileUpdatedNums", false, "FILE_UPDATED_NUMS") ;
    
    
        /**
         * Held as an int column like the others, not as a boolean; readEntity copies the stored
         * integer unchanged.
         */
        public final static  Property IsApkInstalling = new Property(6, int.class, "isApkInstalling", false, "IS_APK_INSTALLING") ;
    

    };


    public UpdateParamDao(DaoConfig config) {
        super(config);
    }
    
    public UpdateParamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls do nothing when the table already exists; with
        // false, SQLite raises an error if it does.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but _id is NOT NULL, so each insert must supply all six values;
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "'UPDATE_PARAM' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CUR_FILE_TYPE' INTEGER NOT NULL ," + // 1: curFileType
                "'CUR_FILE_VER' INTEGER NOT NULL ," + // 2: curFileVer
                "'CUR_FILE_NAME' TEXT NOT NULL ," + // 3: curFileName
                "'FILE_NUMS' INTEGER NOT NULL ," + // 4: fileNums
                "'FILE_UPDATED_NUMS' INTEGER NOT NULL ," + // 5: fileUpdatedNums
                "'IS_APK_INSTALLING' INTEGER NOT NULL );"); // 6: isApkInstalling
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPDATE_PARAM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UpdateParam entity) {
        // Clearing first matters because the statement is reused: a null id leaves index 1
        // unbound, and it must read as NULL rather than as the previous entity's id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when set; an unbound key inserts NULL into the INTEGER PRIMARY KEY, so
            // SQLite picks the new row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurFileType());
        stmt.bindLong(3, entity.getCurFileVer());
        // curFileName must be non-null: bindString rejects null, and the column is NOT NULL.
        stmt.bindString(4, entity.getCurFileName());
        stmt.bindLong(5, entity.getFileNums());
        stmt.bindLong(6, entity.getFileUpdatedNums());
        // Index 7 is ordinal 6 plus one, because SQLite bind indexes start at 1.
        stmt.bindLong(7, entity.getIsApkInstalling());
    }

    /** @inheritdoc */
    @Override
    public Long getKey(UpdateParam entity) {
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
        // Returning true marks entities as mutable, so the base class may write keys and column
        // values into existing objects.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public UpdateParam readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, with offset 0 on
        // a plain query of this table, id is read at 0 and isApkInstalling at 6. Only id is
        // null-checked, because the other columns are NOT NULL.
        UpdateParam entity = new UpdateParam( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // curFileType
            cursor.getInt(offset + 2), // curFileVer
            cursor.getString(offset + 3), // curFileName
            cursor.getInt(offset + 4), // fileNums
            cursor.getInt(offset + 5), // fileUpdatedNums
            cursor.getInt(offset + 6) // isApkInstalling
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UpdateParam entity, int offset) {
        // Fills an existing entity in the same column order as the constructor-based readEntity
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurFileType(cursor.getInt(offset + 1));
        entity.setCurFileVer(cursor.getInt(offset + 2));
        entity.setCurFileName(cursor.getString(offset + 3));
        entity.setFileNums(cursor.getInt(offset + 4));
        entity.setFileUpdatedNums(cursor.getInt(offset + 5));
        entity.setIsApkInstalling(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UpdateParam entity, long rowId) {
        // Stores the row id SQLite assigned on insert in the entity, so a later update or delete
        // of this object targets the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset used for id in readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
