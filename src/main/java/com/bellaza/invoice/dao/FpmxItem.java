/*
 * Plain data holder with a Long id and five String fields, filled through the constructors or
 * setters and read through getters, with no checks of its own.
 */
package com.bellaza.invoice.dao;

/**
 * 发票接口 Entity 发票明细
 */

public class FpmxItem {

    private Long id;
    /**
     * 发票代码和发票号码
     */
    private String fpdmhm;
    /**
     * 发票日期
     */
    private String fprq;
    /**
     * 发票类型代码
     */
    private String fplxdm;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 发票明细
     */
    private String mx;
    public FpmxItem() {
    }

    /**
     * Sets only id; the five String fields stay null until their setters are called.
     */
    public FpmxItem(Long id) {
        this.id = id;
    }

    /**
     * Parameters come in field declaration order, id first and mx last, and all six are stored as
     * given, nulls included.
     */
    public FpmxItem(Long id, String fpdmhm, String fprq, String fplxdm,String email,String mx) {
        this.id = id;
        this.fpdmhm = fpdmhm;
        this.fprq = fprq;
        this.fplxdm = fplxdm;
        this.email = email;
        this.mx = mx;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFpdmhm() {
        return fpdmhm;
    }

    public void setFpdmhm(String fpdmhm) {
        this.fpdmhm = fpdmhm;
    }

    public String getFprq() {
        return fprq;
    }

    public void setFprq(String fprq) {
        this.fprq = fprq;
    }

    public String getFplxdm() {
        return fplxdm;
    }

    public void setFplxdm(String fplxdm) {
        this.fplxdm = fplxdm;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMx() {
        return mx;
    }

    public void setMx(String mx) {
        this.mx = mx;
    }
}
