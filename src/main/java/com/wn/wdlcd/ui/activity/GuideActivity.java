/*
 * First-run guide that shows three full-screen pages with indicator dots through GuideCustomViews.
 * The open button is hidden while the user slides between pages and shown on the last one. Tapping
 * it saves firstopen = 1 with SPUtils, starts MainActivity and closes the guide. Unlike the other
 * screens it extends AppCompatActivity, not BaseActivity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.click.guide.guide_lib.GuideCustomViews;
import com.click.guide.guide_lib.interfaces.CallBack;
import com.wn.wdlcd.R;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;

/**
 * 引导页
 */

public class GuideActivity extends AppCompatActivity implements CallBack {
    private GuideCustomViews guideCustomViews;
    private Context mContext;
    /**
     * Pages are shown in array order; the point array holds the selected icon first, then the
     * unselected one.
     */
    private final int[] mPageImages = { R.mipmap.img_open_0, R.mipmap.img_open_1, R.mipmap.img_open_2};
    private final int[] mGuidePoint = {R.mipmap.icon_guide_point_select, R.mipmap.icon_guide_point_unselect};
    private Button btn_guide_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView; Android rejects requestWindowFeature
        // once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        mContext =this;
        initView();
    }

    private void initView() {
        guideCustomViews = (GuideCustomViews) findViewById(R.id.guide_CustomView);
        // Passing this as the CallBack routes the library's slide events to callSlidingPosition
        // and callSlidingLast below.
        guideCustomViews.setData(mPageImages, mGuidePoint, this);
        btn_guide_open = (Button) findViewById(R.id.btn_guide_open);
        btn_guide_open.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag is saved before navigating, and finish removes the guide so Back from
                // MainActivity does not return to it.
                SPUtils.put(mContext,"firstopen",1);
                startActivity(new Intent(GuideActivity.this,MainActivity.class));
                finish();
            }
        });
    }

    @Override
    public void callSlidingPosition(int position) {
        btn_guide_open.setVisibility(View.GONE);
    }

    @Override
    public void callSlidingLast() {
        btn_guide_open.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickLastListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls clear on the guide view when the activity is destroyed.
        guideCustomViews.clear();
    }
}
