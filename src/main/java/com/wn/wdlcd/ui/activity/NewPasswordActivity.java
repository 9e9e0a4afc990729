/*
 * Shows the new-password screen: it sets the layout first, because both TopMenuHeader (built from
 * the decor view) and ButterKnife.bind need the inflated views, then leaves the top bar's title
 * blank and makes its left button close the activity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 新密码
 */
public class NewPasswordActivity extends BaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        this.mContext = this;

        TopMenuHeader header = new TopMenuHeader(getWindow().getDecorView());
        header.topMenuTitle.setText("");
        header.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ButterKnife.bind(this);
    }
}
