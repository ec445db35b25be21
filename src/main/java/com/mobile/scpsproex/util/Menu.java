package com.mobile.scpsproex.util;

import java.io.Serializable;

/**
 * One entry of the home/sliding menu: its type (SlidingMenuUtil's constants), whether the user
 * selected it, the platform plugin that gates it and whether the platform supports it. Saved as
 * JSON by SlidingMenuUtil; two entries are the same menu when their types match.
 */
public class Menu implements Serializable {
    private int type;
    private boolean select;
    private String pluginId;
    private boolean suppt;

    public Menu(int type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public Menu(int type, boolean select, String pluginId) {
        this(type, select);
        this.pluginId = pluginId;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isSuppt() {
        return suppt;
    }

    public void setSuppt(boolean suppt) {
        this.suppt = suppt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Menu && ((Menu) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
