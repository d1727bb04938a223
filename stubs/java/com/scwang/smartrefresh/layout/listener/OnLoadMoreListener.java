// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.listener.OnLoadMoreListener（上拉加载回调）
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
