/*
 * Wraps a list of permission strings, with a getter, a setter and a toString for printing.
 */
package com.mobile.support.common.po;

import java.util.ArrayList;

public class ScpsAuth {

    private ArrayList<String> stringPermissions;

    public ArrayList<String> getStringPermissions() {
        return stringPermissions;
    }

    public void setStringPermissions(ArrayList<String> stringPermissions) {
        this.stringPermissions = stringPermissions;
    }

    @Override
    public String toString() {
        // Relies on ArrayList.toString, giving for example ScpsAuth{stringPermissions=[a, b]}, or
        // null when the list is unset.
        return "ScpsAuth{" +
                "stringPermissions=" + stringPermissions +
                '}';
    }
}
