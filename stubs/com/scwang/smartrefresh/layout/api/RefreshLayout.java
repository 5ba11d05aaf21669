// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh is not served).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
