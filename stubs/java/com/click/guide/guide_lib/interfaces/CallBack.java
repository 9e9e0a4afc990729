// Stand-in for the GuideCustomViews library (com.click.guide.guide_lib), written from the app's calls.
package com.click.guide.guide_lib.interfaces;

/** 引导页的回调。 */
public interface CallBack {
    /** 翻到第 position 页（从 0 起）。 */
    void callSlidingPosition(int position);

    /** 翻到最后一页（在 callSlidingPosition 之后调用）。 */
    void callSlidingLast();

    /** 点击了最后一页。 */
    void onClickLastListener();
}
