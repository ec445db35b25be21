/*
 * Checks whether a host grants a given permission code by scanning its authority list for an exact
 * match.
 */
package com.mobile.widget.easy7.pt.utils;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.util.L;

public class PT_AuthUtils {
    public static boolean isHostAuthority(Host host, int type) {
        // A null host, or a null or empty authority list, logs an error and denies.
        if (host == null) {
            L.e("host == null");
            return false;
        }
        if (host.getAuthority() == null || host.getAuthority().size() == 0) {
            L.e("host.getAuthority() == null || host.getAuthority().size() == 0");
            return false;
        }
        // Example: authorities [1, 4] with type 4 return true, and with type 2 return false.
        for (int authnum : host.getAuthority()) {
            if (authnum == type) {
                return true;
            }
        }
        return false;
    }
    public static boolean isHaveAuthority(Channel ch, int type) {
        return true;
    }
}
