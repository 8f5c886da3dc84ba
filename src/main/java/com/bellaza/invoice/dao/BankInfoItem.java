/*
 * Mutable holder for a Long id and two strings, yhmc and yhzh. Values are set only through the
 * three constructors or the setters, and fields stay null otherwise. No method checks or
 * transforms what it stores.
 */
package com.bellaza.invoice.dao;

public class BankInfoItem {

    private Long id;
    private String yhmc;
    private String yhzh;

    public BankInfoItem() {
    }

    public BankInfoItem(Long id) {
        this.id = id;
    }

    public BankInfoItem(Long id, String yhmc, String yhzh) {
        this.id = id;
        this.yhmc = yhmc;
        this.yhzh = yhzh;
    }

    public Long getId() {
        return id;
    }

    public String getYhmc() {
        return yhmc;
    }

    public String getYhzh() {
        return yhzh;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    public void setYhzh(String yhzh) {
        this.yhzh = yhzh;
    }

}
