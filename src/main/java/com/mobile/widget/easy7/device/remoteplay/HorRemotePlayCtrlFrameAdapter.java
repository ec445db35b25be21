package com.mobile.widget.easy7.device.remoteplay;

import android.view.View;

/**
 * What HorRemotePlayCtrlFrame shows in landscape playback: the title bar, the time shaft and the
 * bottom bar, each built by the subclass.
 */
public abstract class HorRemotePlayCtrlFrameAdapter {

    public abstract View getTitleView();

    public abstract View getTimeShaftView();

    public abstract View getBottomView();
}
