/*
 * Displays the order detail screen by inflating its layout when created, with no state and no
 * input handling.
 */
package com.wn.wdlcd.ui.activity;

import android.os.Bundle;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;

public class MaretOrderDetialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maret_order_detial);
    }
}
