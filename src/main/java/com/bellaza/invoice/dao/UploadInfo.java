/*
 * Holds one UPLOAD_INFO row as a plain mutable object that UploadInfoDao binds into the table and
 * fills from it. Every field is a nullable wrapper or a String, so a null id marks an entity not
 * yet inserted, and a null bUse is distinct from false.
 */
package com.bellaza.invoice.dao;

/**
 * Entity mapped to table "UPLOAD_INFO".
 */
public class UploadInfo {

    private Long id;
    private Boolean bUse;
    private String sczs;
    private String scsjjg;


    public UploadInfo() {
    }

    public UploadInfo(Long id) {
        this.id = id;
    }

    public UploadInfo(Long id, Boolean bUse, String sczs, String scsjjg) {
        this.id = id;
        this.bUse = bUse;
        this.sczs = sczs;
        this.scsjjg = scsjjg;
    }

    public Boolean getBUse() {
        return bUse;
    }

    public void setBUse(Boolean bUse) {
        this.bUse = bUse;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getScsjjg() {
        return scsjjg;
    }

    public void setScsjjg(String scsjjg) {
        this.scsjjg = scsjjg;
    }

    public String getSczs() {
        return sczs;
    }

    public void setSczs(String sczs) {
        this.sczs = sczs;
    }


}
