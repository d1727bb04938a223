// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.api.RefreshFooter（加载底部，须是 View）
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    void onStateChanged(RefreshLayout layout, RefreshState state);
}
