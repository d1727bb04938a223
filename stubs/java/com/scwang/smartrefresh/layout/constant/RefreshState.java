// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.constant.RefreshState（刷新状态）
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish,
    PullUpToLoad, ReleaseToLoad, Loading, LoadFinish
}
