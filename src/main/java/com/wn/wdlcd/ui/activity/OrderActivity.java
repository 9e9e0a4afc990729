/*
 * Shows the order list as four swipeable tabs: a ViewPager holds four order fragments, and a row
 * of header tabs mirrors which one is selected. onCreate binds the views and then runs initView,
 * InitFragment and InitViewPager in that order. InitFragment must come before the pager setup
 * because the setup reads the fragment list and manager that InitFragment creates. Tapping a tab
 * moves the pager to its index, and the pager's selection callback restyles the tabs, so the list
 * position, the click index and the switch case for each tab must stay in step. The starting tab
 * comes from the intent's "type" extra.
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
import com.wn.wdlcd.ui.fragment.OrderAllFragment;
import com.wn.wdlcd.ui.fragment.OrdercpFragment;
import com.wn.wdlcd.ui.fragment.OrderingFragment;
import com.wn.wdlcd.ui.fragment.OrderotherFragment;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;

public class OrderActivity extends BaseActivity {

    @BindView(R.id.vPager)
    ViewPager mViewPager;
    @BindView(R.id.lin_order_all)
    LinearLayout lin_order_all;
    @BindView(R.id.lin_order_charging)
    LinearLayout lin_order_charging;
    @BindView(R.id.lin_order_complete)
    LinearLayout lin_order_complete;
    @BindView(R.id.lin_order_other)
    LinearLayout lin_order_other;
    @BindView(R.id.text_order_all)
    TextView text_order_all;
    @BindView(R.id.text_order_charging)
    TextView text_order_charging;
    @BindView(R.id.text_order_complete)
    TextView text_order_complete;
    @BindView(R.id.text_order_other)
    TextView text_order_other;
    @BindView(R.id.rel_order_all)
    RelativeLayout rel_order_all;
    @BindView(R.id.rel_order_charging)
    RelativeLayout rel_order_charging;
    @BindView(R.id.rel_order_complete)
    RelativeLayout rel_order_complete;
    @BindView(R.id.rel_order_other)
    RelativeLayout rel_order_other;
    private Context mContext;
    private FragmentManager fragmentManager;
    /**
     * Page order is the tab order: 0 OrderAllFragment, 1 OrderingFragment, 2 OrdercpFragment, 3
     * OrderotherFragment. MyOnClickListener and onPageSelected use the same indices.
     */
    private ArrayList<Fragment> fragmentArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mContext = this;
        // The header is built on the decor view, which already holds the content set just above,
        // so it must come after setContentView.
        TopMenuHeader navHeader = new TopMenuHeader(getWindow().getDecorView());
        navHeader.topMenuTitle.setText("全部订单");
        navHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Binding must come before initView and InitViewPager, which touch the bound tab views;
        // until it runs those fields are null.
        ButterKnife.bind(this);
        initView();
        InitFragment();
        InitViewPager();
    }

    private void initView() {
        // Each tab gets its own listener, which carries that tab's page index.
        text_order_all.setOnClickListener(new MyOnClickListener(0));
        text_order_charging.setOnClickListener(new MyOnClickListener(1));
        text_order_complete.setOnClickListener(new MyOnClickListener(2));
        text_order_other.setOnClickListener(new MyOnClickListener(3));
    }

    private void InitViewPager() {
        // A missing extra defaults to 0, the first page. For a value outside 0 to 3 none of the
        // branches below matches, so after the reset no tab is highlighted.
        int type = getIntent().getIntExtra("type",0);
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
        // A limit of 4 covers all three other pages from any position, so the four fragments are
        // kept once created rather than destroyed on swipe.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setCurrentItem(type);
        // The page listener is attached only at the end, so selecting the initial page fires no
        // callback, and its tab is styled here by hand: reset all tabs, then make the chosen one
        // black and bold on the colored strip. Example: type 2 opens the third page and highlights
        // text_order_complete and lin_order_complete.
        resetTextViewTextColor();
        if (type == 0) {
            text_order_all.setTextColor(getResources().getColor(R.color.black));
            text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lin_order_all.setBackground(getDrawable(R.color.color_2966FF));
        }else if (type == 1) {
            text_order_charging.setTextColor(getResources().getColor(R.color.black));
            text_order_charging.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lin_order_charging.setBackground(getDrawable(R.color.color_2966FF));
        }else if (type == 2) {
            text_order_complete.setTextColor(getResources().getColor(R.color.black));
            text_order_complete.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lin_order_complete.setBackground(getDrawable(R.color.color_2966FF));
        }else if (type == 3) {
            text_order_other.setTextColor(getResources().getColor(R.color.black));
            text_order_other.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            lin_order_other.setBackground(getDrawable(R.color.color_2966FF));
        }
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new OrderAllFragment());
        fragmentArrayList.add(new OrderingFragment());
        fragmentArrayList.add(new OrdercpFragment());
        fragmentArrayList.add(new OrderotherFragment());
        // Captured here for InitViewPager's adapter; the support manager is used because the list
        // holds androidx fragments.
        fragmentManager = getSupportFragmentManager();
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Runs for every user swipe and for every setCurrentItem that changes the page. It resets
         * all tabs and then highlights the one at position, the same styling InitViewPager applies
         * at start.
         */
        @Override
        public void onPageSelected(int position) {
            //每次页面切换的时候，调用选中状态
            Animation animation = null;
            switch (position) {

                case 0:
                    animation = new TranslateAnimation(0.f, 0.f, 0.f, 0.f);
                    //先将所有标题恢复为未选中状态
                    resetTextViewTextColor();
                    text_order_all.setTextColor(getResources().getColor(R.color.black));
                    text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_all.setBackground(getDrawable(R.color.color_2966FF));
                    break;

                case 1:
                    animation = new TranslateAnimation(0.f, 0.f, 0.f, 0.f);
                    resetTextViewTextColor();
                    text_order_charging.setTextColor(getResources().getColor(R.color.black));
                    text_order_charging.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_charging.setBackground(getDrawable(R.color.color_2966FF));
                    break;

                case 2:
                    animation = new TranslateAnimation(0.f, 0.f, 0.f, 0.f);
                    resetTextViewTextColor();
                    text_order_complete.setTextColor(getResources().getColor(R.color.black));
                    text_order_complete.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_complete.setBackground(getDrawable(R.color.color_2966FF));
                    break;

                case 3:
                    animation = new TranslateAnimation(0.f, 0.f, 0.f, 0.f);
                    resetTextViewTextColor();
                    text_order_other.setTextColor(getResources().getColor(R.color.black));
                    text_order_other.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_order_other.setBackground(getDrawable(R.color.color_2966FF));
                    break;
            }
            animation.setFillAfter(true);
            animation.setDuration(300);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextViewTextColor() {
        //将所有字体设置灰色，背景色设置透明
        text_order_all.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        // Every tab is cleared before one is highlighted, so switching pages never leaves two tabs
        // styled as selected.
        text_order_all.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_order_charging.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_charging.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_order_complete.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_complete.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_order_other.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_order_other.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        lin_order_all.setBackground(getDrawable(R.color.transparent));
        lin_order_charging.setBackground(getDrawable(R.color.transparent));
        lin_order_complete.setBackground(getDrawable(R.color.transparent));
        lin_order_other.setBackground(getDrawable(R.color.transparent));

    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page index this tab selects, fixed at construction.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager; the styling comes from onPageSelected. ViewPager calls that
            // only when the item actually changes, so tapping the current tab does nothing
            // visible.
            mViewPager.setCurrentItem(index);
        }
    }
}
