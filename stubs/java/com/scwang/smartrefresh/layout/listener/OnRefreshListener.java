// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.listener.OnRefreshListener（下拉刷新回调）
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
