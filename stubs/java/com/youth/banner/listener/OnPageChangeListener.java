/** Stand-in for youth Banner 2.x's OnPageChangeListener (the served library needs androidx): the stand-in Banner reports onPageSelected. */
package com.youth.banner.listener;

public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
