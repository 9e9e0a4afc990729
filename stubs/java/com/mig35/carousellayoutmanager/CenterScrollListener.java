// Stand-in for the CarouselLayoutManager library (com.mig35.carousellayoutmanager), written from the app's calls.
package com.mig35.carousellayoutmanager;

import androidx.recyclerview.widget.RecyclerView;

/** 滚动停下时把最近的卡片平滑滚到正中。 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof CarouselLayoutManager) {
            int dx = ((CarouselLayoutManager) layoutManager).getOffsetToCenter();
            if (dx != 0) {
                recyclerView.smoothScrollBy(dx, 0);
            }
        }
    }
}
