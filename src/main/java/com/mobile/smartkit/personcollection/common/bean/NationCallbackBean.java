package com.mobile.smartkit.personcollection.common.bean;

/**
 * An ethnic group of the nation list.
 */
public class NationCallbackBean {
    private String name;
    public String getName() {
        return name;
    }
}
