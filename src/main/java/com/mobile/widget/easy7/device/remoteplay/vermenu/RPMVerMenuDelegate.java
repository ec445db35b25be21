/*
 * Callback from the vertical play menu, one method per button, each given the state the menu
 * reports for that click.
 */
package com.mobile.widget.easy7.device.remoteplay.vermenu;

public interface RPMVerMenuDelegate {
    void vm_onClickSoundBtn(boolean isPlaySound);

    void vm_onClickFullScreenBtn(boolean isFullScreen);

    void vm_onClickSplitBtn(int selectedScreen);

    void vm_onClickStreamTypeBtn(int selectedStremType);
}
