/*
 * Mutable record for one consumer row: a Long id, a name, an Integer count and seven optional
 * strings, set through constructors or setters with no checks. ConsumerItemDao loads a row through
 * the full constructor and refreshes an existing instance through the setters.
 */
package com.bellaza.invoice.dao;

public class ConsumerItem {

    /**
     * Null until the row is inserted; ConsumerItemDao then writes the generated row id back
     * through setId.
     */
    private Long id;
    /**
     * Must be non-null before saving: the DAO binds it with no null check into a NOT NULL UNIQUE
     * column, so no two consumers can share a name.
     */
    private String name;
    private Integer count;
    private String pin;
    private String pinyin;
    private String pinhead;
    private String taxid;
    private String pb;
    private String bank;
    private String email;

    public ConsumerItem() {
    }

    public ConsumerItem(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that ConsumerItemDao.readEntity passes positionally
     * (_id, NAME, COUNT, PIN, PINYIN, PINHEAD, TAXID, PB, BANK, EMAIL); reordering the parameters
     * would load values into the wrong fields.
     */
    public ConsumerItem(Long id, String name, Integer count, String pin, String pinyin, String pinhead, String taxid, String pb, String bank, String email) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.pin = pin;
        this.pinyin = pinyin;
        this.pinhead = pinhead;
        this.taxid = taxid;
        this.pb = pb;
        this.bank = bank;
        this.email = email;
    }

    public String getBank() {
        return this.bank;
    }

    public Integer getCount() {
        return this.count;
    }

    public String getEmail() {
        return this.email;
    }

    public Long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPb() {
        return this.pb;
    }

    public String getPin() {
        return this.pin;
    }

    public String getPinhead() {
        return this.pinhead;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public String getTaxid() {
        return this.taxid;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPb(String pb) {
        this.pb = pb;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPinhead(String pinhead) {
        this.pinhead = pinhead;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setTaxid(String taxid) {
        this.taxid = taxid;
    }

}
