// Stand-in for the GuideCustomViews library (com.click.guide.guide_lib), written from the app's calls.
package com.click.guide.guide_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.click.guide.guide_lib.interfaces.CallBack;

/** 引导页：ViewPager 逐页显示图片，底部圆点标出当前页，翻页和点击最后一页时通知 CallBack。 */
public class GuideCustomViews extends FrameLayout {
    private final ViewPager mViewPager;
    private final LinearLayout mPoints;
    private int[] mPointImages;
    private CallBack mCallBack;

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (40 * getResources().getDisplayMetrics().density);
        addView(mPoints, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
                mCallBack.callSlidingPosition(position);
                if (position == mViewPager.getAdapter().getCount() - 1) {
                    mCallBack.callSlidingLast();
                }
            }
        });
    }

    /**
     * @param pageImages  每页的图片资源
     * @param pointImages 圆点图片：[0] 当前页，[1] 其它页
     * @param callBack    翻页回调
     */
    public void setData(final int[] pageImages, int[] pointImages, CallBack callBack) {
        mPointImages = pointImages;
        mCallBack = callBack;
        mPoints.removeAllViews();
        for (int i = 0; i < pageImages.length; i++) {
            mPoints.addView(new ImageView(getContext()));
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(pageImages[position]);
                if (position == pageImages.length - 1) {
                    page.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCallBack.onClickLastListener();
                        }
                    });
                }
                container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        selectPoint(0);
    }

    /** 释放：去掉页面和圆点。 */
    public void clear() {
        mViewPager.setAdapter(null);
        mPoints.removeAllViews();
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            ((ImageView) mPoints.getChildAt(i)).setImageResource(mPointImages[i == position ? 0 : 1]);
        }
    }
}
