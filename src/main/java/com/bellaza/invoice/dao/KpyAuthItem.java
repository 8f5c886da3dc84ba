/*
 * Plain holder for one KPY_AUTH_ITEM row; KpyAuthItemDao fills it from cursors and reads it
 * through the getters when it binds statements.
 */
package com.bellaza.invoice.dao;

/**
 * 开票员权限: a named flag string (see AuthFlags), valid "Y" or "N".
 */
public class KpyAuthItem {

    /**
     * A null id is left unbound on insert, so SQLite assigns the next key and the DAO writes it
     * back here.
     */
    private Long id;
    private String name;
    private String auth;
    private String valid;

    public KpyAuthItem() {
    }

    public KpyAuthItem(Long id) {
        this.id = id;
    }

    public KpyAuthItem(Long id, String name, String auth, String valid) {
        this.id = id;
        this.name = name;
        this.auth = auth;
        this.valid = valid;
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

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

}
