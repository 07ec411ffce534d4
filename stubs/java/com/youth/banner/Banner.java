/**
 * Stand-in for youth Banner 2.x (the served library needs androidx): shows one page at a time,
 * moves to the next page on a timer while started with auto-loop on, and reports page changes and
 * clicks.
 */
package com.youth.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private BannerAdapter adapter;
    private CircleIndicator indicator;
    private OnBannerListener bannerListener;
    private View page;
    private int current;
    private long loopTime = 3000;
    private boolean autoLoop = true;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (autoLoop && count > 1) {
                show((current + 1) % count);
            }
            handler.postDelayed(this, loopTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** NFCDetailActivity starts, stops and destroys the banner itself in its own lifecycle. */
    public Banner addBannerLifecycleObserver(Activity owner) {
        // Registers nothing, where the library observes the owner's lifecycle to start, stop and
        // destroy the banner.
        return this;
    }

    public Banner setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        show(0);
        return this;
    }

    public Banner setIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        updateIndicator();
        return this;
    }

    public Banner setLoopTime(long loopTime) {
        this.loopTime = loopTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
        return this;
    }

    public Banner isAutoLoop(boolean isAutoLoop) {
        autoLoop = isAutoLoop;
        return this;
    }

    public Banner start() {
        handler.removeCallbacks(loop);
        handler.postDelayed(loop, loopTime);
        return this;
    }

    public Banner stop() {
        handler.removeCallbacks(loop);
        return this;
    }

    public void destroy() {
        stop();
    }

    // Swaps whole page views with no swipe or slide, unlike the library's ViewPager2, so
    // onPageScrolled and onPageScrollStateChanged are never called.
    private void show(final int position) {
        if (page != null) {
            removeView(page);
            page = null;
        }
        if (adapter == null || position >= adapter.getItemCount()) {
            return;
        }
        int changed = current;
        current = position;
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        page = holder.itemView;
        page.setOnClickListener(v -> {
            if (bannerListener != null) bannerListener.OnBannerClick(adapter.getData(position), position);
        });
        addView(page, 0);
        updateIndicator();
        if (changed != position) {
            for (OnPageChangeListener listener : pageListeners) listener.onPageSelected(position);
        }
    }

    private void updateIndicator() {
        if (indicator != null && adapter != null) indicator.setPages(adapter.getItemCount(), current);
    }
}
