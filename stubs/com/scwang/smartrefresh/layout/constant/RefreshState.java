// Stand-in for SmartRefreshLayout's states (com.scwang.smartrefresh.layout.constant.RefreshState).
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, ReleaseToRefresh, PullDownCanceled, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, PullUpCanceled, Loading, LoadFinish
}
