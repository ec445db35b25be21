// Stand-in for XPopup's popup settings (com.lxj.xpopup.core.PopupInfo): what XPopup.Builder
// collects and the popup reads when it shows.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    View atView;
    public int offsetX;
    public int offsetY;
    boolean autoDismiss = true;
    boolean hasShadowBg = true;
    boolean autoOpenSoftInput;
    boolean moveUpToKeyboard = true;
    int maxHeight;
    PopupPosition popupPosition;
    XPopupCallback xPopupCallback;

    public View getAtView() {
        return atView;
    }

    public void setAtView(View atView) {
        this.atView = atView;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setHasShadowBg(boolean hasShadowBg) {
        this.hasShadowBg = hasShadowBg;
    }

    public void setAutoOpenSoftInput(boolean autoOpenSoftInput) {
        this.autoOpenSoftInput = autoOpenSoftInput;
    }

    public void setMoveUpToKeyboard(boolean moveUpToKeyboard) {
        this.moveUpToKeyboard = moveUpToKeyboard;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setPopupPosition(PopupPosition popupPosition) {
        this.popupPosition = popupPosition;
    }

    public void setXPopupCallback(XPopupCallback callback) {
        this.xPopupCallback = callback;
    }
}
