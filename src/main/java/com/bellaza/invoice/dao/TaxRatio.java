/*
 * Plain holder with a nullable Long id and three text fields. It has no logic, and each field
 * stays null until it is set through a constructor or setter.
 */
package com.bellaza.invoice.dao;

public class TaxRatio {

    private Long id;
    private String name;
    /**
     * ratio and percentage are both kept as strings; nothing here converts or checks them.
     */
    private String ratio;
    private String percentage;

    public TaxRatio() {
    }

    public TaxRatio(Long id) {
        this.id = id;
    }

    public TaxRatio(Long id, String name, String ratio, String percentage) {
        this.id = id;
        this.name = name;
        this.ratio = ratio;
        this.percentage = percentage;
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

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

}
