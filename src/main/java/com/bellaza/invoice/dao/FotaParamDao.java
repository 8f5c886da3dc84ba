/*
 * Maps FotaParam objects to the FOTA_PARAM SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues copies an entity's fields into a
 * prepared statement, and readKey and the two readEntity methods rebuild keys and objects from a
 * cursor row. The key is the autoincrement _id column, and updateKeyAfterInsert writes the row id
 * SQLite assigns back into the entity. The Properties ordinals, the CREATE TABLE list, the bind
 * indexes (ordinal plus one) and the cursor offsets all share one column order, so a new column
 * must go into all four at the same place.
 */
package com.bellaza.invoice.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class FotaParamDao extends AbstractDao<FotaParam, Long> {

	public static final String TABLENAME = "FOTA_PARAM";

	/**
	 * Each ordinal is the column's zero-based position in that shared order, and only Id passes
	 * true as the primary-key flag.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		/**
		 * Boolean properties are stored as INTEGER 0 or 1 in the table.
		 */
		public final static Property NeedInstall = new Property(1,
				boolean.class, "needInstall", false, "NEED_INSTALL");
		public final static Property Path = new Property(2, String.class,
				"path", false, "PATH");
		public final static Property NeedRestart = new Property(3,
				boolean.class, "needRestart", false, "NEED_RESTART");
		public final static Property ServerUrl = new Property(4, String.class,
				"serverUrl", false, "SERVER_URL");
		public final static Property ServerPort = new Property(5, int.class,
				"serverPort", false, "SERVER_PORT");
		public final static Property DeviceId = new Property(6, int.class,
				"deviceId", false, "DEVICE_ID");
		public final static Property HeartBeatTime = new Property(7,
				int.class, "heartBeatTime", false, "HEART_BEAT_TIME");
	};

	public FotaParamDao(DaoConfig config) {
		super(config);
	}

	public FotaParamDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, the statement leaves an existing table alone instead of raising
		// an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'FOTA_PARAM' ("
				+ "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "'NEED_INSTALL' INTEGER NOT NULL ,"
				+ "'PATH' TEXT NOT NULL ," + "'NEED_RESTART' INTEGER NOT NULL ,"
				+ "'SERVER_URL' TEXT NOT NULL ,"
				+ "'SERVER_PORT' INTEGER NOT NULL ,"
				+ "'DEVICE_ID' INTEGER NOT NULL ,"
				+ "'HEART_BEAT_TIME' INTEGER NOT NULL );");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'FOTA_PARAM'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, FotaParam entity) {
		// Clearing first resets every parameter to NULL. A null id then leaves _id NULL and SQLite
		// picks the next autoincrement value, rather than reusing a value bound for an earlier
		// entity.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}
		// true binds 1 and false binds 0, the same encoding readEntity decodes with getShort != 0.
		stmt.bindLong(2, entity.getNeedInstall() ? 1L : 0L);
		// SQLiteStatement.bindString throws on null, so path and serverUrl must be set before an
		// insert.
		stmt.bindString(3, entity.getPath());
		stmt.bindLong(4, entity.getNeedRestart() ? 1L : 0L);
		stmt.bindString(5, entity.getServerUrl());
		stmt.bindLong(6, entity.getServerPort());
		stmt.bindLong(7, entity.getDeviceId());
		stmt.bindLong(8, entity.getHeartBeatTime());
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this table's columns begin in the cursor, and a NULL _id yields a null
		// key.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public FotaParam readEntity(Cursor cursor, int offset) {
		// Reads columns offset to offset+7 in constructor order; for example, a NEED_INSTALL value
		// of 1 gives needInstall true and 0 gives false.
		FotaParam entity = new FotaParam( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getShort(offset + 1) != 0, // needInstall
				cursor.getString(offset + 2), // path
				cursor.getShort(offset + 3) != 0, // needRestart
				cursor.getString(offset + 4), // serverUrl
				cursor.getInt(offset + 5), // serverPort
				cursor.getInt(offset + 6), // deviceId
				cursor.getInt(offset + 7) // heartBeatTime
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, FotaParam entity, int offset) {
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setNeedInstall(cursor.getShort(offset + 1) != 0);
		entity.setPath(cursor.getString(offset + 2));
		entity.setNeedRestart(cursor.getShort(offset + 3) != 0);
		entity.setServerUrl(cursor.getString(offset + 4));
		entity.setServerPort(cursor.getInt(offset + 5));
		entity.setDeviceId(cursor.getInt(offset + 6));
		entity.setHeartBeatTime(cursor.getInt(offset + 7));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(FotaParam entity, long rowId) {
		// Because _id is INTEGER PRIMARY KEY, the rowId SQLite returns is the _id value, so
		// storing it lets getKey find this row later.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(FotaParam entity) {
		if (entity != null) {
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
