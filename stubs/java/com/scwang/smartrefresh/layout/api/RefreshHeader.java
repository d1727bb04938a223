// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.api.RefreshHeader（刷新头部，须是 View）
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    void onStateChanged(RefreshLayout layout, RefreshState state);
}
