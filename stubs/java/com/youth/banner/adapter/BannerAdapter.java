/** Stand-in for youth Banner 2.x's BannerAdapter (the served library needs androidx): a RecyclerView adapter over a list of page data. */
package com.youth.banner.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> datas;

    public BannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public T getData(int position) {
        return datas.get(position);
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindView(holder, datas.get(position), position, getItemCount());
    }

    /**
     * Counts just the real pages; the library's count adds two loop pages when there are several.
     */
    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
