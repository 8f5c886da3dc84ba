/*
 * Registers the sixteen entity DAOs, creates or drops all of their tables together, and builds
 * DaoSession objects from one SQLiteDatabase and the registered DAO configs. OpenHelper creates
 * every table when Android creates the database, and DevOpenHelper handles a version change by
 * dropping all tables and creating them again. The DAO lists in createAllTables, dropAllTables and
 * the constructor must name the same classes; a DAO left out of one gets no table or is not
 * registered.
 */
package com.bellaza.invoice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 5): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes existing databases run onUpgrade, which in
     * DaoMaster.DevOpenHelper drops every table along with its rows.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ProductItemDao.createTable(db, ifNotExists);
        ConsumerItemDao.createTable(db, ifNotExists);
        TaxRatioDao.createTable(db, ifNotExists);
        PwdItemDao.createTable(db, ifNotExists);
        BaseInfoDao.createTable(db, ifNotExists);
        BankInfoItemDao.createTable(db, ifNotExists);
        KpyItemDao.createTable(db, ifNotExists);
        KpyAuthItemDao.createTable(db, ifNotExists);
        FpRecorderDao.createTable(db, ifNotExists);
        UploadInfoDao.createTable(db, ifNotExists);
        FpmxItemDao.createTable(db, ifNotExists);
        PreFpmxItemDao.createTable(db, ifNotExists);
        FotaParamDao.createTable(db, ifNotExists);
        UpdateParamDao.createTable(db, ifNotExists);
        MfuConsumerDao.createTable(db, ifNotExists);
        RelatedProductItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a table that was never created is skipped instead of raising an
        // error.
        ProductItemDao.dropTable(db, ifExists);
        ConsumerItemDao.dropTable(db, ifExists);
        TaxRatioDao.dropTable(db, ifExists);
        PwdItemDao.dropTable(db, ifExists);
        BaseInfoDao.dropTable(db, ifExists);
        BankInfoItemDao.dropTable(db, ifExists);
        KpyItemDao.dropTable(db, ifExists);
        KpyAuthItemDao.dropTable(db, ifExists);
        FpRecorderDao.dropTable(db, ifExists);
        UploadInfoDao.dropTable(db, ifExists);
        FpmxItemDao.dropTable(db, ifExists);
        PreFpmxItemDao.dropTable(db, ifExists);
        FotaParamDao.dropTable(db, ifExists);
        UpdateParamDao.dropTable(db, ifExists);
        MfuConsumerDao.dropTable(db, ifExists);
        RelatedProductItemDao.dropTable(db, ifExists);
    }

    /**
     * registerDaoClass adds one config per DAO class to daoConfigMap, and both newSession methods
     * pass that map on to each DaoSession.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ProductItemDao.class);
        registerDaoClass(ConsumerItemDao.class);
        registerDaoClass(TaxRatioDao.class);
        registerDaoClass(PwdItemDao.class);
        registerDaoClass(BaseInfoDao.class);
        registerDaoClass(BankInfoItemDao.class);
        registerDaoClass(KpyItemDao.class);
        registerDaoClass(KpyAuthItemDao.class);
        registerDaoClass(FpRecorderDao.class);
        registerDaoClass(UploadInfoDao.class);
        registerDaoClass(FpmxItemDao.class);
        registerDaoClass(PreFpmxItemDao.class);
        registerDaoClass(FotaParamDao.class);
        registerDaoClass(UpdateParamDao.class);
        registerDaoClass(MfuConsumerDao.class);
        registerDaoClass(RelatedProductItemDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to IdentityScopeType.Session, under which greenDAO keeps one cached instance
        // per key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to skip that
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Abstract because it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses such as
     * DevOpenHelper.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares this number with the version stored in the database to
            // choose between onCreate and onUpgrade.
            super(context, name, factory, DaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + DaoMaster.SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a newly created database.
            DaoMaster.createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps this from failing when the old schema lacked one of the tables.
            DaoMaster.dropAllTables(db, true);
            // Rebuilds every table, empty, at the new version.
            onCreate(db);
        }
    }

}
