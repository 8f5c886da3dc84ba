/*
 * Mutable record of 23 settings held as boxed Strings and Booleans, one Long id among them. It is
 * filled either through the all-arguments constructor or field by field through setters, and read
 * back through matching getters. No method validates, converts or derives anything, so every value
 * comes back exactly as stored, including null for anything never set. The Boolean fields are
 * objects, not primitives, so each can be true, false or null, and callers that test one in a
 * condition must handle null themselves.
 */
package com.bellaza.invoice.dao;

public class BaseInfo {

    /**
     * Boxed, so it stays null on instances made with the no-argument constructor.
     */
    private Long id;
    private String nsrsbh;
    /**
     * Like every Boolean field here this is boxed: unboxing an unset value, as in if
     * (info.getInitial()), throws NullPointerException.
     */
    private Boolean initial;
    private String server;
    private String port;
    private String addr;
    private String pb;
    private String bank;
    private String account;
    /**
     * 接入码
     *
     */
    private String accessUrl;
    private String wllqFpDm;
    private String wllqFpQzhm;
    private String wllqFpZzhmm;
    private String wllqFpFs;
    /**
     * 网络清姑请求
     *
     */
    private Boolean bNetClearNeed;
    /**
     * 网络清姑跟着
     *
     */
    private Boolean bWllpClearNeed;

    /**
     * 最后一张发票
     *
     */
    private String issuefpdm;
    private String issuefphm;
    /**
     * 上次登录时间
     *
     */
    private String lastLogin;
    private Boolean firstLogin;
    private Boolean bRoll;
    private Boolean bFirstIssue;
    private String invoiceType; //开票类型：蓝字，红字

    /**
     * Leaves all 23 fields null; values must then come from the setters.
     */
    public BaseInfo() {
    }

    /**
     * Sets only id; the other 22 fields stay null.
     */
    public BaseInfo(Long id) {
        this.id = id;
    }

    /**
     * Assigns all 23 fields by position, in the same order as the field declarations. Many
     * neighbouring parameters share a type; server, port, addr, pb, bank, account and accessUrl,
     * for example, are consecutive Strings. Passing two of them in swapped order still compiles
     * and silently stores each value in the other's field, so check the order when adding or
     * moving a field.
     */
    public BaseInfo(Long id, String nsrsbh, Boolean initial, String server, String port, String addr, String pb, String bank, String account, String accessUrl, String wllqFpDm, String wllqFpQzhm, String wllqFpZzhmm, String wllqFpFs, Boolean bNetClearNeed, Boolean bWllpClearNeed, String issuefpdm, String issuefphm, String lastLogin, Boolean firstLogin, Boolean bRoll, Boolean bFirstIssue, String invoiceType) {
        this.id = id;
        this.nsrsbh = nsrsbh;
        this.initial = initial;
        this.server = server;
        this.port = port;
        this.addr = addr;
        this.pb = pb;
        this.bank = bank;
        this.account = account;
        this.accessUrl = accessUrl;
        this.wllqFpDm = wllqFpDm;
        this.wllqFpQzhm = wllqFpQzhm;
        this.wllqFpZzhmm = wllqFpZzhmm;
        this.wllqFpFs = wllqFpFs;
        this.bNetClearNeed = bNetClearNeed;
        this.bWllpClearNeed = bWllpClearNeed;
        this.issuefpdm = issuefpdm;
        this.issuefphm = issuefphm;
        this.lastLogin = lastLogin;
        this.firstLogin = firstLogin;
        this.bRoll = bRoll;
        this.bFirstIssue = bFirstIssue;
        this.invoiceType = invoiceType;
    }

    public String getAccessUrl() {
        return this.accessUrl;
    }

    public String getAccount() {
        return this.account;
    }

    public String getAddr() {
        return this.addr;
    }

    /**
     * Accessors for b-prefixed fields capitalise the prefix, so bFirstIssue is read with
     * getBFirstIssue and written with setBFirstIssue; the value may be null.
     */
    public Boolean getBFirstIssue() {
        return this.bFirstIssue;
    }

    /**
     * Returns null, not false, when the flag was never set.
     */
    public Boolean getBNetClearNeed() {
        return this.bNetClearNeed;
    }

    public Boolean getBRoll() {
        return this.bRoll;
    }

    public Boolean getBWllpClearNeed() {
        return this.bWllpClearNeed;
    }

    public String getBank() {
        return this.bank;
    }

    public Boolean getFirstLogin() {
        return this.firstLogin;
    }

    public Long getId() {
        return this.id;
    }

    public Boolean getInitial() {
        return this.initial;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public String getIssuefpdm() {
        return this.issuefpdm;
    }

    public String getIssuefphm() {
        return this.issuefphm;
    }

    /**
     * lastLogin is kept as a plain String, so no date parsing or format check happens on read or
     * write.
     */
    public String getLastLogin() {
        return this.lastLogin;
    }

    public String getNsrsbh() {
        return this.nsrsbh;
    }

    public String getPb() {
        return this.pb;
    }

    public String getPort() {
        return this.port;
    }

    public String getServer() {
        return this.server;
    }

    public String getWllqFpDm() {
        return this.wllqFpDm;
    }

    public String getWllqFpFs() {
        return this.wllqFpFs;
    }

    public String getWllqFpQzhm() {
        return this.wllqFpQzhm;
    }

    public String getWllqFpZzhmm() {
        return this.wllqFpZzhmm;
    }

    /**
     * Stores the argument as given, null included, with no checks; every setter below behaves the
     * same way.
     */
    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setBFirstIssue(Boolean bFirstIssue) {
        this.bFirstIssue = bFirstIssue;
    }

    public void setBNetClearNeed(Boolean bNetClearNeed) {
        this.bNetClearNeed = bNetClearNeed;
    }

    public void setBRoll(Boolean bRoll) {
        this.bRoll = bRoll;
    }

    public void setBWllpClearNeed(Boolean bWllpClearNeed) {
        this.bWllpClearNeed = bWllpClearNeed;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setFirstLogin(Boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInitial(Boolean initial) {
        this.initial = initial;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setIssuefpdm(String issuefpdm) {
        this.issuefpdm = issuefpdm;
    }

    public void setIssuefphm(String issuefphm) {
        this.issuefphm = issuefphm;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setWllqFpDm(String wllqFpDm) {
        this.wllqFpDm = wllqFpDm;
    }

    public void setWllqFpFs(String wllqFpFs) {
        this.wllqFpFs = wllqFpFs;
    }

    public void setWllqFpQzhm(String wllqFpQzhm) {
        this.wllqFpQzhm = wllqFpQzhm;
    }

    public void setWllqFpZzhmm(String wllqFpZzhmm) {
        this.wllqFpZzhmm = wllqFpZzhmm;
    }

}
