// Stand-in for XPopup's animation kinds (com.lxj.xpopup.enums.PopupAnimation): where a
// translating popup slides in from.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    TranslateFromTop, TranslateFromBottom
}
