/*
 * Offers one process-wide access point to the invoice database. A lazily created singleton copies
 * DAOs out of the application's DaoSession into fields, and each method then forwards a single
 * save, load, update, delete or raw-query call to one of those DAOs. getInstance must run before
 * any other method, because the DAO fields are filled only there. Saves use insert-or-replace, so
 * they both add rows and overwrite rows by key. The one batch method wraps its inserts in a single
 * transaction.
 */
package com.bellaza.invoice.dao;

import android.app.Application;
import android.content.Context;

import com.bellaza.invoice.main.InvoiceApp;

import java.util.List;

public class DbService {

    /**
     * Set by the first getInstance call and never reset, so every later caller shares the same
     * DAOs and session.
     */
    private static DbService instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private DbService() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances. Only the first call uses app. Later calls return the existing instance and ignore
     * their argument, so passing a different Application later has no effect.
     */
    public static synchronized DbService getInstance(Application app) {
        if (instance == null) {
            instance = new DbService();

            // appContext is static and assigned only while it is still null, so the first
            // application context stays for the life of the process.
            if (appContext == null) {
                appContext = app.getApplicationContext();
            }
            // The session comes from InvoiceApp, and every DAO field below is read from it, so all
            // of them share its database and identity caches.
            instance.mDaoSession = InvoiceApp.getDaoSession(app);

            // init dao
            instance.consumerDao = instance.mDaoSession.getConsumerItemDao();
            instance.productDao = instance.mDaoSession.getProductItemDao();
            instance.taxRatioDao = instance.mDaoSession.getTaxRatioDao();
            instance.pwdItemDao = instance.mDaoSession.getPwdItemDao();
            instance.bankInfoDao = instance.mDaoSession.getBankInfoItemDao();
            instance.baseInfoDao = instance.mDaoSession.getBaseInfoDao();
            instance.kpyItemDao = instance.mDaoSession.getKpyItemDao();
            instance.kpyAuthItemDao = instance.mDaoSession.getKpyAuthItemDao();
            instance.uploadInfoDao = instance.mDaoSession.getUploadInfoDao();
            instance.fpmxItemDao = instance.mDaoSession.getFpmxItemDao();
            instance.preFpmxItemDao = instance.mDaoSession.getPreFpmxItemDao();
            instance.fotaParamDao = instance.mDaoSession.getFotaParamDao();
            instance.updateParamDao = instance.mDaoSession.getUpdateParamDao();
            instance.mfuConsumerDao = instance.mDaoSession.getMfuConsumerDao();
            instance.relatedProductDao = instance.mDaoSession.getRelatedProductItemDao();
        }
        return instance;
    }

    // dao
    public ConsumerItemDao consumerDao;
    /**
     * Several DAO fields are public, so callers can use them directly beside the wrapper methods.
     * They stay null until getInstance has run.
     */
    public ProductItemDao productDao;
    public RelatedProductItemDao relatedProductDao;
    private TaxRatioDao taxRatioDao;
    private PwdItemDao pwdItemDao;
    public BankInfoItemDao bankInfoDao;
    public KpyItemDao kpyItemDao;
    public KpyAuthItemDao kpyAuthItemDao;
    private BaseInfoDao baseInfoDao;
    private UploadInfoDao uploadInfoDao;
    public FpmxItemDao fpmxItemDao;
    public PreFpmxItemDao preFpmxItemDao;
    public FotaParamDao fotaParamDao;
    public UpdateParamDao updateParamDao;
    public MfuConsumerDao mfuConsumerDao;
    /**
     * Static, so it is shared outside the singleton instance.
     */
    private static Context appContext;
    private DaoSession mDaoSession;

    // ========================== 清空 ==============================
    // 删除所有客户信息
    public void deleteAllConsumer() {
        // Removes every row of the table in one statement. greenDAO's deleteAll also clears that
        // DAO's identity cache, so no stale cached entity outlives the rows.
        consumerDao.deleteAll();
    }

    // 删除所有商品信息
    public void deleteAllProduct() {
        productDao.deleteAll();
    }

    // 删除所有商品与收单机构关联关系
    public void deleteAllRelatedProduct() {
        relatedProductDao.deleteAll();
    }

    // 删除所有发票明细
    public void deleteAllFpmx() {
        fpmxItemDao.deleteAll();
    }

    // 清空所有预发票
    public void deleteAllPreFpmx() {
        preFpmxItemDao.deleteAll();
    }


    // ========================  增删改查 ==============================
    //保存基本参数信息
    public long saveBaseInfo(BaseInfo item) {
        // insertOrReplace writes with SQL INSERT OR REPLACE. If the item's id already exists, the
        // old row is replaced; otherwise a new row is added. The return value is the row id, so
        // saving an item with id 3 over an existing row 3 returns 3.
        return baseInfoDao.insertOrReplace(item);
    }

    //查询所有基本参数信息
    public List<BaseInfo> loadAllBaseInfo() {
        return baseInfoDao.loadAll();
    }

    //通过id查询基本参数信息
    public BaseInfo loadBaseInfo(long id) {
        // Returns the entity with that key, or null when no row has it. With an identity scope,
        // repeated loads of one key may return the same object.
        return baseInfoDao.load(id);
    }

    //更新基本参数信息
    public void updateBaseInfo(BaseInfo item) {
        // update matches the row by the entity's key, so the item must already carry the id of a
        // stored row.
        baseInfoDao.update(item);
    }

    // 保存客户信息
    public long saveConsumerItem(ConsumerItem item) {
        return consumerDao.insertOrReplace(item);
    }
    // update consumer info
    public void updateConsumerItem(ConsumerItem item) {
        consumerDao.update(item);
    }
    // 查询所有客户信息
    public List<ConsumerItem> loadAllConsumerItem() {
        return consumerDao.loadAll();
    }
    // delete by id
    public void deleteConsumerItem(long id) {
        // deleteByKey removes the row with that id. An id with no matching row deletes nothing.
        consumerDao.deleteByKey(id);
    }
    // delete by entity
    public void deleteConsumerItem(ConsumerItem consumer) {
        consumerDao.delete(consumer);
    }
    //通过id查询客户数据
    public ConsumerItem loadConsumerItem(long id) {
        return consumerDao.load(id);
    }

    //保存商品信息
    public long saveProduct(ProductItem item) {
        return productDao.insertOrReplace(item);
    }

    //查询所有商品信息
    public List<ProductItem> loadAllProduct() {
        return productDao.loadAll();
    }

    //通过id查询商品信息
    public ProductItem loadProduct(long id) {
        return productDao.load(id);
    }

    //更新商品信息
    public void updateProduct(ProductItem item) {
        productDao.update(item);
    }

    //删除商品信息
    public void deleteProduct(ProductItem item) {
        productDao.delete(item);
    }

    //通过id删除商品信息
    public void deleteProduct(long id) {
        productDao.deleteByKey(id);
    }

    //查询商品信息
    public List<ProductItem> queryProduct(String sql, String... selectionArg) {
        // queryRaw appends sql to greenDAO's own SELECT over the product table, so sql is a clause
        // such as a WHERE condition with ? placeholders, not a full statement. Each selectionArg
        // fills one ? in order, so a clause with two ? needs two arguments.
        return productDao.queryRaw(sql, selectionArg);
    }

    // 插入商品信息列表
    public void saveProductLists(final List<ProductItem> all) {
        // Null and empty lists return early, so no transaction is opened when there is nothing to
        // write.
        if (all == null || all.isEmpty()) {
            return;
        }
        // runInTx runs all inserts in one transaction on the session's database. If any insert
        // throws, the transaction is not marked successful and none of the list is kept; otherwise
        // the rows commit together, which is cheaper than one transaction per row. The list is
        // final because the anonymous Runnable reads it.
        productDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < all.size(); i++) {
                    ProductItem unit = all.get(i);
                    // An item whose id is already in the table replaces that row. A list holding
                    // the same id twice ends with the later item stored.
                    productDao.insertOrReplace(unit);
                }
            }
        });
    }

    //保存与商品关联的收单机构
    public long saveRelatedProduct(RelatedProductItem item) {
        return relatedProductDao.insertOrReplace(item);
    }

    //查询所有与商品关联的收单机构
    public List<RelatedProductItem> loadAllRelatedProduct() {
        return relatedProductDao.loadAll();
    }

    //通过id查询与商品关联的收单机构
    public RelatedProductItem loadRelatedProduct(long id) {
        return relatedProductDao.load(id);
    }

    //更新与商品关联的收单机构
    public void updateRelatedProduct(RelatedProductItem item) {
        relatedProductDao.update(item);
    }

    //删除与商品关联的收单机构
    public void deleteRelatedProduct(RelatedProductItem item) {
        relatedProductDao.delete(item);
    }

    //删除与商品关联的收单机构
    public void deleteRelatedProduct(long id) {
        relatedProductDao.deleteByKey(id);
    }

    //保存税率信息
    public long saveTaxRatio(TaxRatio item) {
        return taxRatioDao.insertOrReplace(item);
    }

    //查询所有税率信息
    public List<TaxRatio> loadAllTaxRatio() {
        return taxRatioDao.loadAll();
    }

    //通过id查询税率信息
    public TaxRatio loadTaxRatio(long id) {
        return taxRatioDao.load(id);
    }

    //更新税率信息
    public void updateTaxRatio(TaxRatio item) {
        taxRatioDao.update(item);
    }

    //删除税率信息
    public void deleteTaxRatio(TaxRatio item) {
        taxRatioDao.delete(item);
    }

    //通过id删除税率信息
    public void deleteTaxRatio(long id) {
        taxRatioDao.deleteByKey(id);
    }

    //保存密码
    public long savePwd(PwdItem item) {
        return pwdItemDao.insertOrReplace(item);
    }

    //查询所有密码
    public List<PwdItem> loadAllPwd() {
        return pwdItemDao.loadAll();
    }

    //通过id查询密码
    public PwdItem loadPwd(long id) {
        return pwdItemDao.load(id);
    }

    //更新密码
    public void updatePwd(PwdItem item) {
        pwdItemDao.update(item);
    }

    //保存银行账号信息
    public long saveBankInfo(BankInfoItem item) {
        return bankInfoDao.insertOrReplace(item);
    }

    //查询所有银行账号信息
    public List<BankInfoItem> loadAllBankInfo() {
        return bankInfoDao.loadAll();
    }

    //通过id查询银行账号信息
    public BankInfoItem loadBankInfo(long id) {
        return bankInfoDao.load(id);
    }

    //删除银行账号信息
    public void deleteBankInfo(BankInfoItem item) {
        bankInfoDao.delete(item);
    }

    //通过id删除银行账号信息
    public void deleteBankInfo(long id) {
        bankInfoDao.deleteByKey(id);
    }

    //保存开票员信息
    public long saveKpy(KpyItem item) {
        return kpyItemDao.insertOrReplace(item);
    }

    //查询所有开票员信息
    public List<KpyItem> loadAllKpy() {
        return kpyItemDao.loadAll();
    }

    //通过id查询开票员信息
    public KpyItem loadKpy(long id) {
        return kpyItemDao.load(id);
    }

    //更新开票员信息
    public void updateKpy(KpyItem item) {
        kpyItemDao.update(item);
    }

    //删除开票员信息
    public void deleteKpy(KpyItem item) {
        kpyItemDao.delete(item);
    }

    //通过id删除开票员信息
    public void deleteKpy(long id) {
        kpyItemDao.deleteByKey(id);
    }

    //保存开票员关联信息
    public long saveKpyAuth(KpyAuthItem item) {
        return kpyAuthItemDao.insertOrReplace(item);
    }

    //查询所有开票员关联信息
    public List<KpyAuthItem> loadAllKpyAuth() {
        return kpyAuthItemDao.loadAll();
    }

    //通过id查询开票员关联信息
    public KpyAuthItem loadKpyAuth(long id) {
        return kpyAuthItemDao.load(id);
    }

    //更新开票员关联信息
    public void updateKpyAuth(KpyAuthItem item) {
        kpyAuthItemDao.update(item);
    }

    //删除开票员关联信息
    public void deleteKpyAuth(KpyAuthItem item) {
        kpyAuthItemDao.delete(item);
    }

    //通过id删除开票员关联信息
    public void deleteKpyAuth(long id) {
        kpyAuthItemDao.deleteByKey(id);
    }

    //根据条件查询开票员关联信息
    public List<KpyAuthItem> queryKpyAuth(String sql, String... selectionArg) {
        // Same clause rule as queryProduct: sql is appended to the select over this DAO's table,
        // with one selectionArg for each ? placeholder.
        return kpyAuthItemDao.queryRaw(sql, selectionArg);
    }

    //保存上传文件相关信息
    public long saveUploadInfoItem(UploadInfo item) {
        return uploadInfoDao.insertOrReplace(item);
    }

    //查询所有上传文件相关信息
    public List<UploadInfo> loadAllUploadInfoItem() {
        return uploadInfoDao.loadAll();
    }

    //通过id查询上传文件相关信息
    public UploadInfo loadUploadInfoItem(long id) {
        return uploadInfoDao.load(id);
    }

    //更新上传文件相关信息
    public void updateUploadInfoItem(UploadInfo item) {
        uploadInfoDao.update(item);
    }

    // save single fpmx
    public long saveFpmxItem(FpmxItem item) {
        return fpmxItemDao.insertOrReplace(item);
    }
    // find all fpmx
    public List<FpmxItem> loadAllFpmxItem() {
        return fpmxItemDao.loadAll();
    }
    // load by id
    public FpmxItem loadFpmxItem(long id) {
        return fpmxItemDao.load(id);
    }
    // 更新单个开票请求
    public void updateFpmxItem(FpmxItem item) {
        fpmxItemDao.update(item);
    }
    // delete by id
    public void deleteFpmxItem(long id) {
        fpmxItemDao.deleteByKey(id);
    }
    // delete by entity
    public void deleteFpmxItem(FpmxItem item) {
        fpmxItemDao.delete(item);
    }

    // save single prefpmx
    public long savePreFpmxItem(PreFpmxItem item) {
        return preFpmxItemDao.insertOrReplace(item);
    }
    // find all prefpmx
    public List<PreFpmxItem> loadAllPreFpmxItem() {
        return preFpmxItemDao.loadAll();
    }
    // load by id
    public PreFpmxItem loadPreFpmxItem(long id) {
        return preFpmxItemDao.load(id);
    }
    // 更新单个预发票
    public void updatePreFpmxItem(PreFpmxItem item) {
        preFpmxItemDao.update(item);
    }
    // delete by id
    public void deletePreFpmxItem(long id) {
        preFpmxItemDao.deleteByKey(id);
    }
    // delete by entity
    public void deletePreFpmxItem(PreFpmxItem item) {
        preFpmxItemDao.delete(item);
    }

    //保存下载的升级包信息
    public long saveFotaParam(FotaParam item) {
        return fotaParamDao.insertOrReplace(item);
    }

    //查询所有下载的升级包信息
    public List<FotaParam> loadAllFotaParam() {
        return fotaParamDao.loadAll();
    }

    //通过id查询下载的升级包信息
    public FotaParam loadFotaParam(long id) {
        return fotaParamDao.load(id);
    }

    //更新下载的升级包信息
    public void updateFotaParam(FotaParam item) {
        fotaParamDao.update(item);
    }

    //保存升级包解析信息
    public long saveUpdateParam(UpdateParam item) {
        return updateParamDao.insertOrReplace(item);
    }

    //查询所有升级包解析信息
    public List<UpdateParam> loadAllUpdateParam() {
        return updateParamDao.loadAll();
    }

    //通过id查询升级包解析信息
    public UpdateParam loadUpdateParam(long id) {
        return updateParamDao.load(id);
    }

    //更新升级包解析信息
    public void updateUpdateParam(UpdateParam item) {
        updateParamDao.update(item);
    }

    //保存MfuConsumer客户信息
    public long saveMfuConsumer(MfuConsumer item) {
        return mfuConsumerDao.insertOrReplace(item);
    }

    //更新MfuConsumer客户信息
    public void updateMfuConsumer(MfuConsumer item) {
        mfuConsumerDao.update(item);
    }

    //通过id查询MfuConsumer客户信息
    public MfuConsumer loadMfuConsumer(long id) {
        return mfuConsumerDao.load(id);
    }

    //查询所有MfuConsumer客户信息
    public List<MfuConsumer> loadAllMfuConsumer() {
        return mfuConsumerDao.loadAll();
    }

}
