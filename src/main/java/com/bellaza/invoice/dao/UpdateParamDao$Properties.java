package com.bellaza.invoice.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UpdateParam.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UpdateParamDao$Properties{
 
    
    /**
     * The first argument is the column ordinal; it must equal the position in createTable and the
     * offset used by readEntity. Only Id is marked as the primary key.
     */
    public final static  Property Id = new Property(0, Long.class, "id", true, "_id") ;
    
    
    public final static  Property CurFileType = new Property(1, int.class, "curFileType", false, "CUR_FILE_TYPE") ;
    
    
    public final static  Property CurFileVer = new Property(2, int.class, "curFileVer", false, "CUR_FILE_VER") ;
    
    
    public final static  Property CurFileName = new Property(3, String.class, "curFileName", false, "CUR_FILE_NAME") ;
    
    
    public final static  Property FileNums = new Property(4, int.class, "fileNums", false, "FILE_NUMS") ;
    
    
    public final static  Property FileUpdatedNums = new Property(5, int.class, "fileUpdatedNums", false, "FILE_UPDATED_NUMS") ;
    
    
    public final static  Property IsApkInstalling = new Property(6, int.class, "isApkInstalling", false, "IS_APK_INSTALLING") ;
    

};
