/*
 * A GridView that measures to the height of all its rows. It can also hand touches that land
 * outside every cell to a listener, and the listener's return value becomes the touch result.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 列表条目里的 GridView：按全部内容的高度测量；触摸到没有格子的空白处时交给
 * OnTouchInvalidPositionListener 处理（返回 false 时触摸交给父布局）。
 */
public class ExpandGridView extends GridView {

    public interface OnTouchInvalidPositionListener {
        boolean onTouchInvalidPosition(int motionEvent);
    }

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size field of a MeasureSpec has 30 bits, so shifting MAX_VALUE right by two gives
        // the largest legal size; with AT_MOST the grid measures tall enough to show every row
        // instead of scrolling.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchInvalidPosListener == null) {
            return super.onTouchEvent(ev);
        }
        // pointToPosition returns INVALID_POSITION when the point hits no cell, such as the empty
        // part of a partly filled last row.
        int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (motionPosition == INVALID_POSITION) {
            // The grid still processes the event so its own touch state stays consistent, but the
            // listener's result decides whether the event is reported as consumed; false on
            // ACTION_DOWN lets the parent receive the gesture.
            super.onTouchEvent(ev);
            return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
        }
        return super.onTouchEvent(ev);
    }
}
