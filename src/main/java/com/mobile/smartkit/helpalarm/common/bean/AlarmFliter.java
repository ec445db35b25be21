package com.mobile.smartkit.helpalarm.common.bean;

/**
 * A help alarm type or level offered as a filter.
 */
public class AlarmFliter {
    private String sId;
    private String caption;
    private int type;
    private boolean selected;

    public String getsId() {
        return sId;
    }
    public String getCaption() {
        return caption;
    }
    public int getType() {
        return type;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
