// Stand-in for XPopup's entry point (com.lxj.xpopup.XPopup): the Builder that collects a popup's
// settings and hands them to the popup view.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {

    public static class Builder {
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
        }

        /** The view the popup opens beside. */
        public Builder atView(View view) {
            popupInfo.setAtView(view);
            return this;
        }

        /** Whether a click on the shadow, outside the content, closes the popup (default true). */
        public Builder autoDismiss(boolean autoDismiss) {
            popupInfo.setAutoDismiss(autoDismiss);
            return this;
        }

        /** Whether showing focuses the content's first text field and opens the keyboard. */
        public Builder autoOpenSoftInput(boolean autoOpenSoftInput) {
            popupInfo.setAutoOpenSoftInput(autoOpenSoftInput);
            return this;
        }

        /** Kept; the popup is not moved for the keyboard here. */
        public Builder moveUpToKeyboard(boolean moveUpToKeyboard) {
            popupInfo.setMoveUpToKeyboard(moveUpToKeyboard);
            return this;
        }

        /** Whether the covered area is darkened (default true). */
        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.setHasShadowBg(hasShadowBg);
            return this;
        }

        /** The side of the anchor; when not set, the side with more room. */
        public Builder popupPosition(PopupPosition position) {
            popupInfo.setPopupPosition(position);
            return this;
        }

        /** The content's greatest height in pixels; 0 for no limit. */
        public Builder maxHeight(int maxHeight) {
            popupInfo.setMaxHeight(maxHeight);
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.setXPopupCallback(callback);
            return this;
        }

        /** Gives the popup these settings and returns it, ready for show(). */
        public AttachPopupView asCustom(AttachPopupView popupView) {
            popupView.setPopupInfo(popupInfo);
            return popupView;
        }
    }
}
