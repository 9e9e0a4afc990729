/*
 * Adds a uniform space in pixels around RecyclerView items.
 */
package com.wn.wdlcd.widget.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：左右和底部留 space 像素，第一条顶部也留 space。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        // Only the item at adapter position 0 gets top space; every other gap comes from the
        // bottom space of the item above, so with space 16 the items are 16 px apart rather than
        // 32.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
