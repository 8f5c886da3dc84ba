/*
 * Holds one FP_RECORDER row as plain fields with getters and setters: a Long id and twenty String
 * values, with no logic of its own. FpRecorderDao builds instances through the full constructor
 * and reads values through the getters when binding a statement. Its second readEntity method
 * fills an existing instance through the setters. Only bz, yfpdm and yfphm may be null when saved,
 * because the DAO binds the other strings without a null check.
 */
package com.bellaza.invoice.dao;

/**
 * 发票接口 Entity 记录开票记录
 */

public class FpRecorder {

    /**
     * id stays null until FpRecorderDao inserts the object and copies the generated row id in
     * through setId.
     */
    private Long id;
    private String jqbh;
    private String nsrsbh;
    private String sksbbh;
    private String fplxdm;
    private String kplx;
    private String hyfl;
    private String fkdwmc;
    private String jyxm;
    private String bz;
    private String skr;
    private String hjje;
    private String hjse;
    private String yfpdm;
    private String yfphm;
    private String je;
    private String kkr;
    private String fpdm;
    private String fphm;
    private String fprq;
    private String skm;

    public FpRecorder() {
    }

    /**
     * Creates an object carrying only a key, with every other field null. It cannot be inserted as
     * is, because the DAO calls bindString on the non-nullable fields and bindString throws on
     * null.
     */
    public FpRecorder(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order. FpRecorderDao.readEntity passes cursor
     * columns 0 to 20 in exactly this sequence, so reordering these parameters would silently swap
     * values read from the database.
     */
    public FpRecorder(Long id, String jqbh, String nsrsbh, String sksbbh, String fplxdm, String kplx, String hyfl, String fkdwmc, String jyxm, String bz, String skr, String hjje, String hjse, String yfpdm, String yfphm, String je, String kkr, String fpdm, String fphm, String fprq, String skm) {
        this.id = id;
        this.jqbh = jqbh;
        this.nsrsbh = nsrsbh;
        this.sksbbh = sksbbh;
        this.fplxdm = fplxdm;
        this.kplx = kplx;
        this.hyfl = hyfl;
        this.fkdwmc = fkdwmc;
        this.jyxm = jyxm;
        this.bz = bz;
        this.skr = skr;
        this.hjje = hjje;
        this.hjse = hjse;
        this.yfpdm = yfpdm;
        this.yfphm = yfphm;
        this.je = je;
        this.kkr = kkr;
        this.fpdm = fpdm;
        this.fphm = fphm;
        this.fprq = fprq;
        this.skm = skm;
    }

    public Long getId() {
        return id;
    }

    /**
     * FpRecorderDao calls this after an insert with the row id SQLite generated.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getJqbh() {
        return jqbh;
    }

    public void setJqbh(String jqbh) {
        this.jqbh = jqbh;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSksbbh() {
        return sksbbh;
    }

    public void setSksbbh(String sksbbh) {
        this.sksbbh = sksbbh;
    }

    public String getFplxdm() {
        return fplxdm;
    }

    public void setFplxdm(String fplxdm) {
        this.fplxdm = fplxdm;
    }

    public String getKplx() {
        return kplx;
    }

    public void setKplx(String kplx) {
        this.kplx = kplx;
    }

    public String getHyfl() {
        return hyfl;
    }

    public void setHyfl(String hyfl) {
        this.hyfl = hyfl;
    }

    public String getFkdwmc() {
        return fkdwmc;
    }

    public void setFkdwmc(String fkdwmc) {
        this.fkdwmc = fkdwmc;
    }

    public String getJyxm() {
        return jyxm;
    }

    public void setJyxm(String jyxm) {
        this.jyxm = jyxm;
    }

    public String getBz() {
        return bz;
    }

    /**
     * bz may be null; the DAO then leaves column BZ as NULL instead of binding a value.
     */
    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getSkr() {
        return skr;
    }

    public void setSkr(String skr) {
        this.skr = skr;
    }

    public String getHjje() {
        return hjje;
    }

    public void setHjje(String hjje) {
        this.hjje = hjje;
    }

    public String getHjse() {
        return hjse;
    }

    public void setHjse(String hjse) {
        this.hjse = hjse;
    }

    public String getYfpdm() {
        return yfpdm;
    }

    /**
     * yfpdm and yfphm may also be null and are then stored as NULL in their columns.
     */
    public void setYfpdm(String yfpdm) {
        this.yfpdm = yfpdm;
    }

    public String getYfphm() {
        return yfphm;
    }

    public void setYfphm(String yfphm) {
        this.yfphm = yfphm;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getKkr() {
        return kkr;
    }

    public void setKkr(String kkr) {
        this.kkr = kkr;
    }

    public String getFpdm() {
        return fpdm;
    }

    public void setFpdm(String fpdm) {
        this.fpdm = fpdm;
    }

    public String getFphm() {
        return fphm;
    }

    public void setFphm(String fphm) {
        this.fphm = fphm;
    }

    public String getFprq() {
        return fprq;
    }

    public void setFprq(String fprq) {
        this.fprq = fprq;
    }

    public String getSkm() {
        return skm;
    }

    /**
     * skm is the last column, bound at statement index 21 and read at cursor offset 20.
     */
    public void setSkm(String skm) {
        this.skm = skm;
    }
}
