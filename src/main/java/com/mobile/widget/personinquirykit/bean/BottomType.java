package com.mobile.widget.personinquirykit.bean;

import java.io.Serializable;

/**
 * One option row of the bottom selection windows: its code (typeId, "-1" for any), the text shown
 * and whether it is the selected one.
 */
public class BottomType implements Serializable {
    private int id;
    private String typeId;
    private String value;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
