/*
 * Plain holder for one RELATED_PRODUCT_ITEM row, filled from cursors by RelatedProductItemDao and
 * read through its getters when the DAO binds statements.
 */
package com.bellaza.invoice.dao;

/**
 * 最近使用的商品: the fields of ProductItem without the pinyin keys.
 */
public class RelatedProductItem {

    private Long id;
    /**
     * Must be non-null before insert: the DAO binds it without a null check, and the column is NOT
     * NULL UNIQUE, so two items cannot share a name.
     */
    private String name;
    private String unit;
    /**
     * Primitive, so it defaults to 0.0 and is always stored; the PRICE column is NOT NULL.
     */
    private double price;
    private Integer standards;
    private String taxRatio;

    public RelatedProductItem() {
    }

    public RelatedProductItem(Long id) {
        this.id = id;
    }

    public RelatedProductItem(Long id, String name, String unit, double price, Integer standards, String taxRatio) {
        this.id = id;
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
