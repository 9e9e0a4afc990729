/*
 * A click listener that passes a click to onNoDoubleClick only if more than one second has passed
 * since the last click it let through; the timing is kept per listener instance.
 */
package com.wn.wdlcd.widget.view;

import android.view.View;

/**
 * 防止重复点击：同一个监听在 1000 ms 内的第二次点击被忽略，只执行一次 onNoDoubleClick。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks don't move the timer: of clicks 800 and 1001 ms after a passed click,
        // only the second passes. A gap of exactly 1000 ms is ignored, and the first click always
        // passes because lastClickTime starts at 0.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected abstract void onNoDoubleClick(View v);
}
