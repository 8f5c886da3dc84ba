/*
 * Plain data holder with a Long id, five String fields and one boolean flag, set through the
 * constructors or setters and read through getters with no checks.
 */
package com.bellaza.invoice.dao;

/**
 * POJO 开票员实体类
 */

public class KpyItem {

    /**
     * id is boxed so it can be null, unlike pwdRemember, which defaults to false.
     */
    private Long id;
    private String account;
    private String name;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 是否记住密码
     */
    private boolean pwdRemember;
    /**
     * 是否启用
     */
    private String valid;
    /**
     * 权限
     */
    private String menuAuth;

    public KpyItem() {
    }

    /**
     * Leaves every other reference field null and pwdRemember false.
     */
    public KpyItem(Long id) {
        this.id = id;
    }

    /**
     * Arguments are stored as given in field order, with pwdRemember fifth, between pwd and valid.
     */
    public KpyItem(Long id, String account, String name, String pwd, boolean pwdRemember, String valid, String menuAuth) {
        this.id = id;
        this.account = account;
        this.name = name;
        this.pwd = pwd;
        this.pwdRemember = pwdRemember;
        this.valid = valid;
        this.menuAuth = menuAuth;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getMenuAuth() {
        return menuAuth;
    }

    public void setMenuAuth(String menuAuth) {
        this.menuAuth = menuAuth;
    }

    /**
     * This boolean getter uses the get prefix rather than is, so callers reach it as
     * getPwdRemember.
     */
    public boolean getPwdRemember() {
        return pwdRemember;
    }

    public void setPwdRemember(boolean pwdRemember) {
        this.pwdRemember = pwdRemember;
    }
}
