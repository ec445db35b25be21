package com.mobile.scpsproex.util.itemtouch;

import com.mobile.scpsproex.util.Menu;

import java.util.ArrayList;

/**
 * Told by LabelSelectionFragment when the user saves the edited menu, or tries to remove the
 * last entry of "my menu".
 */
public interface OnEditFinishListener {
    void onEditFinish(ArrayList<Menu> my_menu, ArrayList<Menu> unstalled_menu, ArrayList<Menu> hidden_menu);

    void onMyMenuLastOne();
}
