// Stand-in for XPopup's popup side (com.lxj.xpopup.enums.PopupPosition): which side of the
// anchor the popup opens on.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Top, Bottom
}
