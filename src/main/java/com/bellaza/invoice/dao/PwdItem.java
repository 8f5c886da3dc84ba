/*
 * Holds one PWD_ITEM row: three codes (caPin, taxPin, bspPin), each with an error string and an
 * error flag, plus adminPwd and three remember flags. PwdItemDao fills and reads the fields by
 * column position. A null id marks an unsaved row, and the DAO sets id after insert.
 */
package com.bellaza.invoice.dao;

public class PwdItem {

    /**
     * Boxed so that it can be null until the row is inserted; the DAO then sets it to the new row
     * id.
     */
    private Long id;
    private String caPin;
    private String taxPin;
    private String bspPin;
    /**
     * The error strings are NOT NULL in the table, so each must be set, even if only to an empty
     * value, before the object is saved.
     */
    private String caPinErrStr;
    private String taxPinErrStr;
    private String bspPinErrStr;
    /**
     * The boolean flags are primitives that start as false, so a new object saves every flag as 0
     * unless it is changed.
     */
    private boolean caPinErr;
    private boolean taxPinErr;
    private boolean bspPinErr;
    /**
     * Like the three codes and the error strings, this must be non-null to be inserted, because
     * its column is NOT NULL.
     */
    private String adminPwd;
    /**
     * Only caPin, taxPin and adminPwd have a remember flag; bspPin has none.
     */
    private boolean caPinRemember;
    private boolean taxPinRemember;
    private boolean adminPwdRemember;

    public PwdItem() {
    }

    /**
     * Sets only the key; every string stays null, so this object can't be inserted unchanged.
     */
    public PwdItem(Long id) {
        this.id = id;
    }

    /**
     * The parameter order follows the table's column order; PwdItemDao.readEntity depends on that
     * order when it builds a row.
     */
    public PwdItem(Long id, String caPin, String taxPin, String bspPin, String caPinErrStr, String taxPinErrStr, String bspPinErrStr, boolean caPinErr, boolean taxPinErr, boolean bspPinErr, String adminPwd, boolean caPinRemember, boolean taxPinRemember, boolean adminPwdRemember) {
        this.id = id;
        this.caPin = caPin;
        this.taxPin = taxPin;
        this.bspPin = bspPin;
        this.caPinErrStr = caPinErrStr;
        this.taxPinErrStr = taxPinErrStr;
        this.bspPinErrStr = bspPinErrStr;
        this.caPinErr = caPinErr;
        this.taxPinErr = taxPinErr;
        this.bspPinErr = bspPinErr;
        this.adminPwd = adminPwd;
        this.caPinRemember = caPinRemember;
        this.taxPinRemember = taxPinRemember;
        this.adminPwdRemember = adminPwdRemember;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCaPin() {
        return caPin;
    }

    public void setCaPin(String caPin) {
        this.caPin = caPin;
    }

    public String getTaxPin() {
        return taxPin;
    }

    public void setTaxPin(String taxPin) {
        this.taxPin = taxPin;
    }

    public String getBspPin() {
        return bspPin;
    }

    public void setBspPin(String bspPin) {
        this.bspPin = bspPin;
    }

    public String getCaPinErrStr() {
        return caPinErrStr;
    }

    public void setCaPinErrStr(String caPinErrStr) {
        this.caPinErrStr = caPinErrStr;
    }

    public String getTaxPinErrStr() {
        return taxPinErrStr;
    }

    public void setTaxPinErrStr(String taxPinErrStr) {
        this.taxPinErrStr = taxPinErrStr;
    }

    public String getBspPinErrStr() {
        return bspPinErrStr;
    }

    public void setBspPinErrStr(String bspPinErrStr) {
        this.bspPinErrStr = bspPinErrStr;
    }

    public boolean getCaPinErr() {
        return caPinErr;
    }

    public void setCaPinErr(boolean caPinErr) {
        this.caPinErr = caPinErr;
    }

    public boolean getTaxPinErr() {
        return taxPinErr;
    }

    public void setTaxPinErr(boolean taxPinErr) {
        this.taxPinErr = taxPinErr;
    }

    public boolean getBspPinErr() {
        return bspPinErr;
    }

    public void setBspPinErr(boolean bspPinErr) {
        this.bspPinErr = bspPinErr;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public void setAdminPwd(String adminPwd) {
        this.adminPwd = adminPwd;
    }

    public boolean getCaPinRemember() {
        return caPinRemember;
    }

    public void setCaPinRemember(boolean caPinRemember) {
        this.caPinRemember = caPinRemember;
    }

    public boolean getTaxPinRemember() {
        return taxPinRemember;
    }

    public void setTaxPinRemember(boolean taxPinRemember) {
        this.taxPinRemember = taxPinRemember;
    }

    public boolean getAdminPwdRemember() {
        return adminPwdRemember;
    }

    public void setAdminPwdRemember(boolean adminPwdRemember) {
        this.adminPwdRemember = adminPwdRemember;
    }

}
