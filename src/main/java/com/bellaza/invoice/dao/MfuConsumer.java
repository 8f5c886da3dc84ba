/*
 * Plain data holder with a Long id, three String fields and an Integer count, set through the
 * constructors or setters with no checks.
 */
package com.bellaza.invoice.dao;

/**
 * 常用消费单位
 */

public class MfuConsumer {

    private Long id;
    private String consumer;
    private String taxId;
    private String email;
    /**
     * count is a boxed Integer, so it can be null, and unboxing a null returned by getCount into
     * an int throws NullPointerException.
     */
    private Integer count;

    public MfuConsumer() {
    }

    public MfuConsumer(Long id) {
        this.id = id;
    }

    /**
     * Stores all five arguments as given, nulls included.
     */
    public MfuConsumer(Long id, String consumer, String taxId, String email, Integer count) {
        this.id = id;
        this.consumer = consumer;
        this.taxId = taxId;
        this.email = email;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
