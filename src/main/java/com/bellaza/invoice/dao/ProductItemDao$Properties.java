package com.bellaza.invoice.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity ProductItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ProductItemDao$Properties {
    /**
     * Ordinals must equal the column positions used in createTable and readEntity. Only Id is
     * flagged as the primary key, and it maps to column "_id", not "ID".
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Pin = new Property(1, String.class, "pin", false, "PIN");
    public final static Property Pinyin = new Property(2, String.class, "pinyin", false, "PINYIN");
    public final static Property Pinhead = new Property(3, String.class, "pinhead", false, "PINHEAD");
    public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    public final static Property Unit = new Property(5, String.class, "unit", false, "UNIT");
    public final static Property Price = new Property(6, double.class, "price", false, "PRICE");
    public final static Property Standards = new Property(7, Integer.class, "standards", false, "STANDARDS");
    public final static Property TaxRatio = new Property(8, String.class, "taxRatio", false, "TAX_RATIO");
}
