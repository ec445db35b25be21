/*
 * Sorts numeric tree-node type codes into organization, channel and cross node groups, and each
 * check returns false for any code it does not list.
 */
package com.mobile.widget.easy7.pt.utils;

public class PT_DeviceTypeFilterUtils {

    public static boolean isOrgnazationNodes(int type){
        boolean isOrgnazationNodes = false;
        switch (type){
            // Codes 56, 57 and 100 count as organization nodes. The groups share no code, so at
            // most one check is true for a given type.
            case 56:
            case 100:
            case 57:
                isOrgnazationNodes = true;
                break;
        }
        return isOrgnazationNodes;
    }
    public static boolean isChannelNodes(int type){
        boolean isChannelNodes = false;
        switch (type){
            case 5:
                isChannelNodes = true;
                break;
        }
        return isChannelNodes;
    }
    public static boolean isCrossNodes(int type){
        boolean isCrossNodes = false;
        switch (type){
            case 101:
                isCrossNodes = true;
                break;
        }
        return isCrossNodes;
    }
}
