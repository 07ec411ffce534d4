/** Stand-in for youth Banner 2.x's OnBannerListener (the served library needs androidx): a page was clicked. */
package com.youth.banner.listener;

public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
