package com.mobile.smartkit.deloymentmanagement.common.bean;

import java.io.Serializable;

/**
 * A dictionary entry or a filter choice: id, code and caption, with its selection state.
 */
public class DeploymentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String code;
    private String caption;
    private int type;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setType(int type) {
        this.type = type;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
