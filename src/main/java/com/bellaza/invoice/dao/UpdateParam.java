/*
 * Plain holder with a nullable Long id, five int fields and one string. It has no logic or checks:
 * int fields start at 0, curFileName starts as null, and the setters store any value given.
 */
package com.bellaza.invoice.dao;

public class UpdateParam {

    private Long id;
    private int curFileType;
    private int curFileVer;
    private String curFileName;
    /**
     * Nothing here ties fileUpdatedNums to fileNums; the class does not stop the updated count
     * from going above the total or below zero.
     */
    private int fileNums;
    private int fileUpdatedNums;
    /**
     * Typed as an int, not a boolean, so which values are meaningful is left to the code that sets
     * it.
     */
    private int isApkInstalling;

    public UpdateParam() {
    }

    /**
     * Sets only the key; every int field stays 0 and curFileName stays null.
     */
    public UpdateParam(Long id) {
        this.id = id;
    }

    public UpdateParam(Long id, int curFileType, int curFileVer, String curFileName, int fileNums, int fileUpdatedNums, int isApkInstalling) {
        this.id = id;
        this.curFileType = curFileType;
        this.curFileVer = curFileVer;
        this.curFileName = curFileName;
        this.fileNums = fileNums;
        this.fileUpdatedNums = fileUpdatedNums;
        this.isApkInstalling = isApkInstalling;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCurFileType() {
        return curFileType;
    }

    public void setCurFileType(int curFileType) {
        this.curFileType = curFileType;
    }

    public int getCurFileVer() {
        return curFileVer;
    }

    public void setCurFileVer(int curFileVer) {
        this.curFileVer = curFileVer;
    }

    public String getCurFileName() {
        return curFileName;
    }

    public void setCurFileName(String curFileName) {
        this.curFileName = curFileName;
    }

    public int getFileNums() {
        return fileNums;
    }

    public void setFileNums(int fileNums) {
        this.fileNums = fileNums;
    }

    public int getFileUpdatedNums() {
        return fileUpdatedNums;
    }

    public void setFileUpdatedNums(int fileUpdatedNums) {
        this.fileUpdatedNums = fileUpdatedNums;
    }

    public int getIsApkInstalling() {
        return isApkInstalling;
    }

    public void setIsApkInstalling(int isApkInstalling) {
        this.isApkInstalling = isApkInstalling;
    }

}
