// 替身：SmartRefreshLayout 库的 com.scwang.smartrefresh.layout.api.RefreshLayout（刷新布局接口，只含应用调用的成员）
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(RefreshFooter footer);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableLoadMore(boolean enabled);

    /** 结束刷新，头部收回 */
    void finishRefresh();

    /** 结束加载，底部收回 */
    void finishLoadMore();
}
