/** Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (the served library needs androidx). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    void setEnableLoadmore(boolean enable);

    void finishLoadmore();
}
