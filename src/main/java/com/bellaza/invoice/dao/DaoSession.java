/*
 * Builds and holds one data-access object for each stored entity type over a single SQLite
 * database, on top of greenDAO's session base class. The constructor takes a shared map of per-DAO
 * configurations and clones each one, so this session's identity caches belong to it alone. It
 * then creates each DAO from its clone plus a reference back to this session, and registers the
 * DAO under its entity class so the base class's generic entity methods can find it. clear()
 * empties those same caches, and the getters hand out the DAOs made once in the constructor.
 */
package com.bellaza.invoice.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configurations. Each one owns the identity scope that its DAO
     * reads and that clear() empties, so these must stay the very objects passed to the DAO
     * constructors.
     */
    private final DaoConfig productItemDaoConfig;
    private final DaoConfig consumerItemDaoConfig;
    private final DaoConfig taxRatioDaoConfig;
    private final DaoConfig pwdItemDaoConfig;
    private final DaoConfig baseInfoDaoConfig;
    private final DaoConfig bankInfoItemDaoConfig;
    private final DaoConfig kpyItemDaoConfig;
    private final DaoConfig kpyAuthItemDaoConfig;
    private final DaoConfig fpRecorderDaoConfig;
    private final DaoConfig uploadInfoDaoConfig;
    private final DaoConfig fpmxItemDaoConfig;
    private final DaoConfig preFpmxItemDaoConfig;
    private final DaoConfig fotaParamDaoConfig;
    private final DaoConfig updateParamDaoConfig;
    private final DaoConfig mfuConsumerDaoConfig;
    private final DaoConfig relatedProductItemDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and never reassigned, so each getter
     * returns the same instance for the life of this session.
     */
    private final ProductItemDao productItemDao;
    private final ConsumerItemDao consumerItemDao;
    private final TaxRatioDao taxRatioDao;
    private final PwdItemDao pwdItemDao;
    private final BaseInfoDao baseInfoDao;
    private final BankInfoItemDao bankInfoItemDao;
    private final KpyItemDao kpyItemDao;
    private final KpyAuthItemDao kpyAuthItemDao;
    private final FpRecorderDao fpRecorderDao;
    private final UploadInfoDao uploadInfoDao;
    private final FpmxItemDao fpmxItemDao;
    private final PreFpmxItemDao preFpmxItemDao;
    private final FotaParamDao fotaParamDao;
    private final UpdateParamDao updateParamDao;
    private final MfuConsumerDao mfuConsumerDao;
    private final RelatedProductItemDao relatedProductItemDao;

    /**
     * Expects daoConfigMap to hold an entry for every one of the sixteen DAO classes used below. A
     * missing key makes get return null, and the clone call then throws a NullPointerException
     * before any DAO exists. The type argument decides which kind of identity scope each cloned
     * config gets.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps the database handle that all DAOs of this session share and that
        // runInTx opens its transactions on.
        super(db);

        // Cloning leaves the shared map's config untouched, so several sessions built from one map
        // each get their own identity scope instead of sharing cached entities. initIdentityScope
        // must run on the clone before the DAO is built, because the DAO takes its scope from the
        // config it is given.
        productItemDaoConfig = daoConfigMap.get(ProductItemDao.class).clone();
        productItemDaoConfig.initIdentityScope(type);

        consumerItemDaoConfig = daoConfigMap.get(ConsumerItemDao.class).clone();
        consumerItemDaoConfig.initIdentityScope(type);

        taxRatioDaoConfig = daoConfigMap.get(TaxRatioDao.class).clone();
        taxRatioDaoConfig.initIdentityScope(type);

        pwdItemDaoConfig = daoConfigMap.get(PwdItemDao.class).clone();
        pwdItemDaoConfig.initIdentityScope(type);

        baseInfoDaoConfig = daoConfigMap.get(BaseInfoDao.class).clone();
        baseInfoDaoConfig.initIdentityScope(type);

        bankInfoItemDaoConfig = daoConfigMap.get(BankInfoItemDao.class).clone();
        bankInfoItemDaoConfig.initIdentityScope(type);

        kpyItemDaoConfig = daoConfigMap.get(KpyItemDao.class).clone();
        kpyItemDaoConfig.initIdentityScope(type);

        kpyAuthItemDaoConfig = daoConfigMap.get(KpyAuthItemDao.class).clone();
        kpyAuthItemDaoConfig.initIdentityScope(type);

        fpRecorderDaoConfig = daoConfigMap.get(FpRecorderDao.class).clone();
        fpRecorderDaoConfig.initIdentityScope(type);

        uploadInfoDaoConfig = daoConfigMap.get(UploadInfoDao.class).clone();
        uploadInfoDaoConfig.initIdentityScope(type);

        fpmxItemDaoConfig = daoConfigMap.get(FpmxItemDao.class).clone();
        fpmxItemDaoConfig.initIdentityScope(type);

        preFpmxItemDaoConfig = daoConfigMap.get(PreFpmxItemDao.class).clone();
        preFpmxItemDaoConfig.initIdentityScope(type);

        fotaParamDaoConfig = daoConfigMap.get(FotaParamDao.class).clone();
        fotaParamDaoConfig.initIdentityScope(type);

        updateParamDaoConfig = daoConfigMap.get(UpdateParamDao.class).clone();
        updateParamDaoConfig.initIdentityScope(type);

        mfuConsumerDaoConfig = daoConfigMap.get(MfuConsumerDao.class).clone();
        mfuConsumerDaoConfig.initIdentityScope(type);

        relatedProductItemDaoConfig = daoConfigMap.get(RelatedProductItemDao.class).clone();
        relatedProductItemDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready. Each receives this session, which
        // is what its getSession() returns; DbService.saveProductLists relies on that to start a
        // transaction.
        productItemDao = new ProductItemDao(productItemDaoConfig, this);
        consumerItemDao = new ConsumerItemDao(consumerItemDaoConfig, this);
        taxRatioDao = new TaxRatioDao(taxRatioDaoConfig, this);
        pwdItemDao = new PwdItemDao(pwdItemDaoConfig, this);
        baseInfoDao = new BaseInfoDao(baseInfoDaoConfig, this);
        bankInfoItemDao = new BankInfoItemDao(bankInfoItemDaoConfig, this);
        kpyItemDao = new KpyItemDao(kpyItemDaoConfig, this);
        kpyAuthItemDao = new KpyAuthItemDao(kpyAuthItemDaoConfig, this);
        fpRecorderDao = new FpRecorderDao(fpRecorderDaoConfig, this);
        uploadInfoDao = new UploadInfoDao(uploadInfoDaoConfig, this);
        fpmxItemDao = new FpmxItemDao(fpmxItemDaoConfig, this);
        preFpmxItemDao = new PreFpmxItemDao(preFpmxItemDaoConfig, this);
        fotaParamDao = new FotaParamDao(fotaParamDaoConfig, this);
        updateParamDao = new UpdateParamDao(updateParamDaoConfig, this);
        mfuConsumerDao = new MfuConsumerDao(mfuConsumerDaoConfig, this);
        relatedProductItemDao = new RelatedProductItemDao(relatedProductItemDaoConfig, this);

        // Registration maps each entity class to its DAO inside the base class, so generic session
        // calls such as insert(entity) are routed by the entity's class. An entity class left
        // unregistered fails in those calls.
        registerDao(ProductItem.class, productItemDao);
        registerDao(ConsumerItem.class, consumerItemDao);
        registerDao(TaxRatio.class, taxRatioDao);
        registerDao(PwdItem.class, pwdItemDao);
        registerDao(BaseInfo.class, baseInfoDao);
        registerDao(BankInfoItem.class, bankInfoItemDao);
        registerDao(KpyItem.class, kpyItemDao);
        registerDao(KpyAuthItem.class, kpyAuthItemDao);
        registerDao(FpRecorder.class, fpRecorderDao);
        registerDao(UploadInfo.class, uploadInfoDao);
        registerDao(FpmxItem.class, fpmxItemDao);
        registerDao(PreFpmxItem.class, preFpmxItemDao);
        registerDao(FotaParam.class, fotaParamDao);
        registerDao(UpdateParam.class, updateParamDao);
        registerDao(MfuConsumer.class, mfuConsumerDao);
        registerDao(RelatedProductItem.class, relatedProductItemDao);
    }
    
    /**
     * Empties the identity cache of every entity type, so later loads read rows from the database
     * instead of returning cached objects. Entities that callers already hold are not changed.
     */
    public void clear() {
        productItemDaoConfig.getIdentityScope().clear();
        consumerItemDaoConfig.getIdentityScope().clear();
        taxRatioDaoConfig.getIdentityScope().clear();
        pwdItemDaoConfig.getIdentityScope().clear();
        baseInfoDaoConfig.getIdentityScope().clear();
        bankInfoItemDaoConfig.getIdentityScope().clear();
        kpyItemDaoConfig.getIdentityScope().clear();
        kpyAuthItemDaoConfig.getIdentityScope().clear();
        fpRecorderDaoConfig.getIdentityScope().clear();
        uploadInfoDaoConfig.getIdentityScope().clear();
        fpmxItemDaoConfig.getIdentityScope().clear();
        preFpmxItemDaoConfig.getIdentityScope().clear();
        fotaParamDaoConfig.getIdentityScope().clear();
        updateParamDaoConfig.getIdentityScope().clear();
        mfuConsumerDaoConfig.getIdentityScope().clear();
        relatedProductItemDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO made in the constructor. DbService reads these getters once and keeps the
     * results in its own fields.
     */
    public ProductItemDao getProductItemDao() {
        return productItemDao;
    }

    public ConsumerItemDao getConsumerItemDao() {
        return consumerItemDao;
    }

    public TaxRatioDao getTaxRatioDao() {
        return taxRatioDao;
    }

    public PwdItemDao getPwdItemDao() {
        return pwdItemDao;
    }

    public BaseInfoDao getBaseInfoDao() {
        return baseInfoDao;
    }

    public BankInfoItemDao getBankInfoItemDao() {
        return bankInfoItemDao;
    }

    public KpyItemDao getKpyItemDao() {
        return kpyItemDao;
    }

    public KpyAuthItemDao getKpyAuthItemDao() {
        return kpyAuthItemDao;
    }

    public FpRecorderDao getFpRecorderDao() {
        return fpRecorderDao;
    }

    public UploadInfoDao getUploadInfoDao() {
        return uploadInfoDao;
    }

    public FpmxItemDao getFpmxItemDao() {
        return fpmxItemDao;
    }

    public PreFpmxItemDao getPreFpmxItemDao() {
        return preFpmxItemDao;
    }

    public FotaParamDao getFotaParamDao() {
        return fotaParamDao;
    }

    public UpdateParamDao getUpdateParamDao() {
        return updateParamDao;
    }

    public MfuConsumerDao getMfuConsumerDao() {
        return mfuConsumerDao;
    }

    public RelatedProductItemDao getRelatedProductItemDao() {
        return relatedProductItemDao;
    }

}
