// Stand-in for the CarouselLayoutManager library (com.mig35.carousellayoutmanager), written from the app's calls.
package com.mig35.carousellayoutmanager;

import android.view.View;

/** 居中卡片原大，离中心越远的卡片缩得越小。 */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = 1f / (1f + 0.3f * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
