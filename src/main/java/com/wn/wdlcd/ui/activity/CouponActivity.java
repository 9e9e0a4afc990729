/*
 * Shows three coupon lists as pages of a ViewPager, with a three-tab header above it. onCreate
 * binds the views and wires each tab text to a page index. InitFragment then builds the fragment
 * list and fragment manager, and InitViewPager, which needs both, runs last to attach the adapter.
 * Selecting a page, by swipe or by tab tap, goes through MyOnPageChangeListener, which restyles
 * the tabs so that only the current one is black, bold and given the highlight background.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.adapter.MFragmentPagerAdapter;
import com.wn.wdlcd.ui.fragment.CouponOverFragment;
import com.wn.wdlcd.ui.fragment.CouponUseFragment;
import com.wn.wdlcd.ui.fragment.CouponWaitFragment;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity {


    @BindView(R.id.rel_order_all)
    RelativeLayout rel_order_all;
    @BindView(R.id.rel_order_charging)
    RelativeLayout rel_order_charging;
    @BindView(R.id.rel_order_complete)
    RelativeLayout rel_order_complete;

    @BindView(R.id.text_order_all)
    TextView text_order_all;
    @BindView(R.id.text_order_charging)
    TextView text_order_charging;
    @BindView(R.id.text_order_complete)
    TextView text_order_complete;

    @BindView(R.id.lin_order_all)
    LinearLayout lin_order_all;
    @BindView(R.id.lin_order_charging)
    LinearLayout lin_order_charging;
    @BindView(R.id.lin_order_complete)
    LinearLayout lin_order_complete;


    private FragmentManager fragmentManager;
    @BindView(R.id.vPager)
    ViewPager mViewPager;
    private Context mContext;

    /**
     * Page order is fixed by InitFragment: 0 CouponWaitFragment, 1 CouponUseFragment, 2
     * CouponOverFragment; the tab indices follow the same order.
     */
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Last selected page, written only by onPageSelected.
     */
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        mContext = this;
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("我的卡券");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding comes before initView because the tab views are bound fields.
        ButterKnife.bind(this);
        initView();
        InitFragment();
        InitViewPager();
    }


    private void initView() {

        // Indices match the fragment order in InitFragment, so tapping the first text shows the
        // first fragment.
        text_order_all.setOnClickListener(new MyOnClickListener(0));
        text_order_charging.setOnClickListener(new MyOnClickListener(1));
        text_order_complete.setOnClickListener(new MyOnClickListener(2));

    }

    private void InitViewPager() {
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
        // A limit of 3 exceeds the two other pages, so all three fragments are kept while
        // switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        // The first tab is styled here by hand: the pager already shows page 0 and the listener is
        // attached afterwards, so onPageSelected does not run for the first page.
        resetTextViewTextColor();
        text_order_all.setTextColor(getResources().getColor(R.color.black));
        text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lin_order_all.setBackground(getDrawable(R.color.color_2966FF));


        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Holds a fixed page index; a tap moves the pager to that page, and onPageSelected then
     * restyles the tabs.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Each case first resets all tabs and then highlights the one matching the page, so
            // for pages 0 to 2 exactly one tab stands out.
            switch (position) {
                case 0:
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    resetTextViewTextColor();
                    text_order_all.setTextColor(getResources().getColor(R.color.black));
                    text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_all.setBackground(getDrawable(R.color.color_2966FF));
                    break;
                case 1:
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    resetTextViewTextColor();
                    text_order_charging.setTextColor(getResources().getColor(R.color.black));
                    text_order_charging.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_charging.setBackground(getDrawable(R.color.color_2966FF));
                    break;

                case 2:
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    resetTextViewTextColor();
                    text_order_complete.setTextColor(getResources().getColor(R.color.black));
                    text_order_complete.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_complete.setBackground(getDrawable(R.color.color_2966FF));
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new CouponWaitFragment());
        fragmentArrayList.add(new CouponUseFragment());
        fragmentArrayList.add(new CouponOverFragment());
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Returns all three tabs to color_3B3B3B, normal weight and a transparent background; it is
     * called before each highlight so that the previous tab's style is cleared.
     */
    private void resetTextViewTextColor() {
        text_order_all.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_order_charging.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_charging.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_order_complete.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_complete.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lin_order_all.setBackground(getDrawable(R.color.transparent));
        lin_order_charging.setBackground(getDrawable(R.color.transparent));
        lin_order_complete.setBackground(getDrawable(R.color.transparent));
    }

}
