// Stand-in for XPopup's part-shadow popup (com.lxj.xpopup.impl.PartShadowPopupView): the filter
// windows' base. It is the anchored popup of core.AttachPopupView: content under (or over) the
// anchor, the rest of that side of the screen shaded.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;

public abstract class PartShadowPopupView extends AttachPopupView {

    public PartShadowPopupView(Context context) {
        super(context);
    }
}
