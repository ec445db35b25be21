/*
 * Holds one share-type entry (a name, a Chinese name, an oid and a selection flag), and each
 * setter returns the same instance so calls can be chained, as in new
 * ShareType().setName(n).setOid(o).setSelect(true).
 */
package com.mobile.widget.easy7.album.bean;

public class ShareType {
    private String name;
    private String nameCN;
    private String oid;
    private boolean isSelect;

    public String getNameCN() {
        return nameCN;
    }

    public ShareType setNameCN(String nameCN) {
        this.nameCN = nameCN;
        return this;
    }

    public String getName() {
        return name;
    }

    public ShareType setName(String name) {
        this.name = name;
        return this;
    }

    public String getOid() {
        return oid;
    }

    public ShareType setOid(String oid) {
        this.oid = oid;
        return this;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public ShareType setSelect(boolean select) {
        isSelect = select;
        return this;
    }
}
