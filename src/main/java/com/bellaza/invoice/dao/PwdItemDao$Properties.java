package com.bellaza.invoice.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity PwdItem.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class PwdItemDao$Properties {
    /**
     * Ordinals must equal the column positions in createTable and the cursor offsets in
     * readEntity. Only Id is the primary key, and it maps to column "_id".
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property CaPin = new Property(1, String.class, "caPin", false, "CA_PIN");
    public final static Property TaxPin = new Property(2, String.class, "taxPin", false, "TAX_PIN");
    public final static Property BspPin = new Property(3, String.class, "bspPin", false, "BSP_PIN");
    public final static Property CaPinErrStr = new Property(4, String.class, "caPinErrStr", false, "CA_PIN_ERR_STR");
    public final static Property TaxPinErrStr = new Property(5, String.class, "taxPinErrStr", false, "TAX_PIN_ERR_STR");
    public final static Property BspPinErrStr = new Property(6, String.class, "bspPinErrStr", false, "BSP_PIN_ERR_STR");
    /**
     * Typed boolean.class, although the column holds the integer 0 or 1.
     */
    public final static Property CaPinErr = new Property(7, boolean.class, "caPinErr", false, "CA_PIN_ERR");
    public final static Property TaxPinErr = new Property(8, boolean.class, "taxPinErr", false, "TAX_PIN_ERR");
    public final static Property BspPinErr = new Property(9, boolean.class, "bspPinErr", false, "BSP_PIN_ERR");
    public final static Property AdminPwd = new Property(10, String.class, "adminPwd", false, "ADMIN_PWD");
    public final static Property CaPinRemember = new Property(11, boolean.class, "caPinRemember", false, "CA_PIN_REMEMBER");
    public final static Property TaxPinRemember = new Property(12, boolean.class, "taxPinRemember", false, "TAX_PIN_REMEMBER");
    public final static Property AdminPwdRemember = new Property(13, boolean.class, "adminPwdRemember", false, "ADMIN_PWD_REMEMBER");
}
