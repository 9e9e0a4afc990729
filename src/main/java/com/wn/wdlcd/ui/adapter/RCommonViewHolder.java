package com.wn.wdlcd.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 通用 ViewHolder：按 id 查找子控件并缓存。
 */
public class RCommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public RCommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Looks the view up once under itemView and keeps it, so later calls for the same id are
     * cheap. The caller's variable type decides the returned type, without a cast.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A null result is stored too, but it still reads back as null, so a missing id is
            // searched again on each call.
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        // A view at viewId that is not a TextView throws ClassCastException on this assignment.
        TextView textView = getView(viewId);
        textView.setText(text);
    }
}
