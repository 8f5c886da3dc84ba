package com.bellaza.invoice.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UploadInfo.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UploadInfoDao$Properties{
 
    
    public final static  Property Id = new Property(0, Long.class, "id", true, "_id") ;
    
    
    /**
     * Ordinals must match createTable column positions and readEntity offsets; B_USE holds 0 or 1.
     */
    public final static  Property BUse = new Property(1, Boolean.class, "bUse", false, "B_USE") ;
    
    
    public final static  Property Sczs = new Property(2, String.class, "sczs", false, "SCZS") ;
    
    
    public final static  Property Scsjjg = new Property(3, String.class, "scsjjg", false, "SCSJJG") ;
    

};
