// Stand-in for SmartRefreshLayout's header interface (com.scwang.smartrefresh.layout.api.RefreshHeader):
// the view shown above the list while pulling down and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh ends; returns how many ms the header stays before it hides. */
    int onFinish(RefreshLayout layout, boolean success);
}
