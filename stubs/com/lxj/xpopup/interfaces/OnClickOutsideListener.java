// Stand-in for XPopup's outside-click callback (com.lxj.xpopup.interfaces.OnClickOutsideListener):
// a click on the popup's shadow, outside its content.
package com.lxj.xpopup.interfaces;

public interface OnClickOutsideListener {
    void onClickOutside();
}
