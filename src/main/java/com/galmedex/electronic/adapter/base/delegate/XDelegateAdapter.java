/*
 * Keeps the rows in one list owned by the adapter. RecyclerView reads counts and bound rows from
 * it, and subclasses supply holder creation, per-row binding and a vlayout LayoutHelper. Changes
 * made through the list from getData send no change notice, so add and clear are the paths that
 * keep the view in step with the data.
 */
package com.galmedex.electronic.adapter.base.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表，由子类创建和绑定每一行
 *
 * @param <T> 数据类型
 * @param <V> ViewHolder类型
 */
public abstract class XDelegateAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    /**
     * Backing list. A RecyclerView position is the index in this list.
     */
    private final List<T> mData = new ArrayList<>();

    @NonNull
    protected abstract V getViewHolder(@NonNull ViewGroup parent, int viewType);

    protected abstract void bindData(@NonNull V holder, int position, T item);

    public abstract LayoutHelper onCreateLayoutHelper();

    @NonNull
    @Override
    public V onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull V holder, int position) {
        // The position must lie within the list, otherwise get throws IndexOutOfBoundsException.
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void add(T item) {
        mData.add(item);
        // The new item sits at the last index, e.g. the third item added to an empty list lands at
        // index 2.
        notifyItemInserted(mData.size() - 1);
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
