/*
 * Base class for RecyclerView adapters. The listener gives the layout for each view type and binds
 * each item, the subclass's Void hook then runs for the same row, and a row tap is passed to the
 * item-click listener with the row's current position.
 */
package com.wn.wdlcd.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView 通用适配器：布局和数据绑定都交给 OnBindDataListener。
 */
public abstract class RCommonAdapter<T> extends RecyclerView.Adapter<RCommonViewHolder> {

    private List<T> mData;
    private OnBindDataListener<T> onBindDataListener;
    private OnItemClickListener mOnItemClickListener;

    public RCommonAdapter(List<T> data, OnBindDataListener<T> onBindDataListener) {
        this.mData = data;
        this.onBindDataListener = onBindDataListener;
    }

    @NonNull
    @Override
    public RCommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout comes from the listener by view type; unless a subclass overrides
        // getItemViewType, the type is always 0.
        View view = LayoutInflater.from(parent.getContext()).inflate(onBindDataListener.getLayoutId(viewType), parent, false);
        final RCommonViewHolder holder = new RCommonViewHolder(view);
        // The click listener is looked up at click time, so setOnItemClickListener may be called
        // after the adapter has been set on the list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so rows inserted or removed since binding are already
                // counted; NO_POSITION, for a row being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RCommonViewHolder holder, int position) {
        // The listener receives the item at this position, its view type and the position.
        onBindDataListener.onBindViewHolder(mData.get(position), holder, getItemViewType(position), position);
        // Casting null to Void selects the abstract overload, not this method again.
        onBindViewHolder(holder, (Void) null, position);
    }

    /**
     * Extra per-row hook, called after the listener has bound the row; the model argument is
     * always null.
     */
    protected abstract void onBindViewHolder(RCommonViewHolder holder, Void model, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnBindDataListener<T> {
        void onBindViewHolder(T model, RCommonViewHolder viewHolder, int type, int position);

        int getLayoutId(int type);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
