package com.bellaza.invoice.dao;

import de.greenrobot.dao.Property;

/**
 * Ordinals 0 to 9 and column names must match the CREATE TABLE order in ConsumerItemDao. Id is the
 * only primary-key property, mapped to column _id.
 */
public class ConsumerItemDao$Properties {

    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    public final static Property Count = new Property(2, Integer.class, "count", false, "COUNT");
    public final static Property Pin = new Property(3, String.class, "pin", false, "PIN");
    public final static Property Pinyin = new Property(4, String.class, "pinyin", false, "PINYIN");
    public final static Property Pinhead = new Property(5, String.class, "pinhead", false, "PINHEAD");
    public final static Property Taxid = new Property(6, String.class, "taxid", false, "TAXID");
    public final static Property Pb = new Property(7, String.class, "pb", false, "PB");
    public final static Property Bank = new Property(8, String.class, "bank", false, "BANK");
    public final static Property Email = new Property(9, String.class, "email", false, "EMAIL");
}
