// Stand-in for the CarouselLayoutManager library (com.mig35.carousellayoutmanager), written from the app's calls.
package com.mig35.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向旋转木马布局：所有卡片等宽排成一行，滚动位置为 0 时第一张卡片居中，
 * 每滚过一个卡片宽度下一张居中。中心两侧各布局 maxVisibleItems 张卡片，
 * 每张卡片布局后交给 PostLayoutListener 按它与中心的距离做变换。
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    /** 布局后对每个子 View 的变换；itemPositionToCenterDiff 为该卡片离中心的卡片数（可为小数，带符号）。 */
    public interface PostLayoutListener {
        void transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        /** adapterPosition 为居中卡片的位置，没有卡片时为 -1。 */
        void onCenterItemChanged(int adapterPosition);
    }

    private final int mOrientation;
    private final List<OnCenterItemSelectionListener> mListeners = new ArrayList<>();
    private PostLayoutListener mPostLayoutListener;
    private int mMaxVisibleItems = 2;
    private int mItemWidth;
    private int mScrollOffset;
    private int mPendingPosition = RecyclerView.NO_POSITION;
    private int mCenterItem = RecyclerView.NO_POSITION;

    /**
     * Scrolling is horizontal whatever orientation is passed; the orientation only reaches the
     * PostLayoutListener. The library scrolls vertically for its VERTICAL orientation.
     */
    public CarouselLayoutManager(int orientation) {
        mOrientation = orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        mPostLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        mMaxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        mListeners.add(listener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            setCenterItem(RecyclerView.NO_POSITION);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mItemWidth = Math.max(1, getDecoratedMeasuredWidth(first));
        detachAndScrapView(first, recycler);
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            mScrollOffset = mPendingPosition * mItemWidth;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, (count - 1) * mItemWidth));
        fill(recycler, count);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || mItemWidth == 0) {
            return 0;
        }
        int newOffset = Math.max(0, Math.min(mScrollOffset + dx, (count - 1) * mItemWidth));
        int consumed = newOffset - mScrollOffset;
        mScrollOffset = newOffset;
        fill(recycler, count);
        return consumed;
    }

    /** 把最近的卡片移到正中所需的横向滚动距离（给 CenterScrollListener 用）。 */
    int getOffsetToCenter() {
        if (mItemWidth == 0) {
            return 0;
        }
        return Math.round((float) mScrollOffset / mItemWidth) * mItemWidth - mScrollOffset;
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float center = (float) mScrollOffset / mItemWidth;
        int from = Math.max(0, (int) Math.floor(center) - mMaxVisibleItems);
        int to = Math.min(count - 1, (int) Math.ceil(center) + mMaxVisibleItems);
        for (int i = from; i <= to; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Cards sit exactly one item width apart here. The library instead derives each card's
            // offset from half the free width, scaled by a non-linear function of its distance to
            // the centre, so neighbouring cards overlap.
            int left = (getWidth() - width) / 2 + i * mItemWidth - mScrollOffset;
            int top = (getHeight() - height) / 2;
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            if (mPostLayoutListener != null) {
                mPostLayoutListener.transformChild(child, i - center, mOrientation);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        setCenterItem(Math.round(center));
    }

    private void setCenterItem(int position) {
        if (position != mCenterItem) {
            mCenterItem = position;
            for (OnCenterItemSelectionListener listener : new ArrayList<>(mListeners)) {
                listener.onCenterItemChanged(position);
            }
        }
    }
}
