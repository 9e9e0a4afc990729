package com.wn.wdlcd.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 退款提示
 * Shown after /wallet/batchRefund succeeds: tells the user the refund was submitted. Back returns
 * to RefundActivity, which reloads in onResume.
 */
public class RefundtipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refundtips);
        // The header views are looked up in the decor view, so setContentView has to run first.
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("退款");
        // Back only finishes and sends no result to the screen below.
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
    }
}
