/*
 * Shows the user's invoices as two swipeable pages, pending and issued, hosted in a ViewPager that
 * changes page either by swiping or by tapping the two tab labels above it. onCreate sets up the
 * header and binds the views. It then builds the fragment list and hands it to the pager adapter,
 * so InitFragment must run before InitViewPager. Tapping a tab only moves the pager. All tab
 * restyling happens in the page-change listener, which first resets both tabs and then highlights
 * the selected one.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.adapter.MFragmentPagerAdapter;
import com.wn.wdlcd.ui.fragment.InvoiceFragment;
import com.wn.wdlcd.ui.fragment.InvoiceOldFragment;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;

/**
 * 我的发票
 */
public class InvoiceActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.text_invoice_wait)
    TextView text_invoice_wait;//待开发票
    @BindView(R.id.lin_invoice_wait)
    LinearLayout lin_invoice_wait;

    @BindView(R.id.text_invoice_old)
    TextView text_invoice_old;//已开发票
    @BindView(R.id.lin_invoice_old)
    LinearLayout lin_invoice_old;

    @BindView(R.id.vPager)
    ViewPager mViewPager;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Set to the selected position on each page change; it starts at 0 to match the first page the
     * pager shows.
     */
    private int currIndex = 0;// 当前页卡编号



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        mContext = this;
        // 导航条
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("我的发票");
        // 返回键点击
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding must come before initView, because the tab labels and the pager stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        initView();
        // The fragment list and the fragment manager must exist before InitViewPager builds the
        // adapter from them.
        InitFragment();
        InitViewPager();
    }


    private void initView() {
        // Indices 0 and 1 match the order in which InitFragment adds the pending and issued
        // fragments.
        text_invoice_wait.setOnClickListener(new MyOnClickListener(0));
        text_invoice_old.setOnClickListener(new MyOnClickListener(1));

    }


    private void InitViewPager() {
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
        // A limit of 2 exceeds the single neighbour either page can have, so both fragments stay
        // alive while the user swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // The change listener is attached only after setCurrentItem(0), so the first tab's
        // selected look is applied by hand here rather than by onPageSelected.
        resetTextViewTextColor();
        text_invoice_wait.setTextColor(getResources().getColor(R.color.black));
        text_invoice_wait.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        lin_invoice_wait.setBackground(getDrawable(R.color.color_2966FF));
        mViewPager.setOnPageChangeListener(new InvoiceActivity.MyOnPageChangeListener());

    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new InvoiceFragment());//待开发票
        fragmentArrayList.add(new InvoiceOldFragment());//已开发票
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Moves the pager to a fixed page index. The page change that follows, not this listener,
     * updates the tab styling.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Resets both tabs, then gives the tab for the selected position black bold text and the
         * blue bar background.
         */
        public void onPageSelected(int position) {
            Animation animation = null;
            switch (position) {
                case 0:
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    resetTextViewTextColor();
                    text_invoice_wait.setTextColor(getResources().getColor(R.color.black));
                    text_invoice_wait.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_invoice_wait.setBackground(getDrawable(R.color.color_2966FF));

                    break;
                case 1:
                    animation = new TranslateAnimation(0, 0, 0, 0);
                    resetTextViewTextColor();
                    text_invoice_old.setTextColor(getResources().getColor(R.color.black));
                    text_invoice_old.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    lin_invoice_old.setBackground(getDrawable(R.color.color_2966FF));
                    break;
            }
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(300);
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Puts both tabs into the unselected look, with grey normal text and a transparent bar, so
     * that exactly one tab is highlighted once the caller styles its own.
     */
    private void resetTextViewTextColor() {
        text_invoice_wait.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_invoice_wait.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        text_invoice_old.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        text_invoice_old.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        lin_invoice_wait.setBackground(getDrawable(R.color.transparent));
        lin_invoice_old.setBackground(getDrawable(R.color.transparent));
    }

}
