/*
 * Holds one PRODUCT_ITEM row as plain mutable fields that ProductItemDao reads and writes by
 * column position. A null id marks an item that has not been inserted yet, and the DAO sets id
 * from the new row id after insert.
 */
package com.bellaza.invoice.dao;

public class ProductItem {

    /**
     * Boxed so that it can be null; when it is null, the DAO leaves the key parameter unbound and
     * SQLite picks the row id.
     */
    private Long id;
    private String pin;
    private String pinyin;
    private String pinhead;
    private String name;
    private String unit;
    /**
     * A primitive, so it reads 0.0 until set and can never be null, which matches the NOT NULL
     * PRICE column.
     */
    private double price;
    /**
     * Boxed because the STANDARDS column accepts NULL; the DAO binds it only when it is non-null.
     */
    private Integer standards;
    /**
     * Stored as text, not as a number, both here and in the TAX_RATIO column.
     */
    private String taxRatio;

    public ProductItem() {
    }

    /**
     * Sets only the key; the other fields stay null or 0.0, so this instance can't be inserted as
     * is.
     */
    public ProductItem(Long id) {
        this.id = id;
    }

    /**
     * The DAO calls this constructor with the columns in table order. pin, pinyin, pinhead, name
     * and taxRatio must be non-null before an insert, because their columns are NOT NULL.
     */
    public ProductItem(Long id, String pin, String pinyin, String pinhead, String name, String unit, double price, Integer standards, String taxRatio) {
        this.id = id;
        this.pin = pin;
        this.pinyin = pinyin;
        this.pinhead = pinhead;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.standards = standards;
        this.taxRatio = taxRatio;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinhead() {
        return pinhead;
    }

    public void setPinhead(String pinhead) {
        this.pinhead = pinhead;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public Integer getStandards() {
        return standards;
    }

    public void setStandards(Integer standards) {
        this.standards = standards;
    }

    public String getTaxRatio() {
        return taxRatio;
    }

    public void setTaxRatio(String taxRatio) {
        this.taxRatio = taxRatio;
    }

}
