// Stand-in for SmartRefreshLayout's footer interface (com.scwang.smartrefresh.layout.api.RefreshFooter):
// the view shown under the list while pulling up and loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the load ends; returns how many ms the footer stays before it hides. */
    int onFinish(RefreshLayout layout, boolean success);
}
