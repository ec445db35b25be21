// Stand-in for XPopup's show/dismiss callback (com.lxj.xpopup.interfaces.XPopupCallback).
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** After the popup has been shown. */
    void onShow();

    /** After the popup has been dismissed. */
    void onDismiss();
}
