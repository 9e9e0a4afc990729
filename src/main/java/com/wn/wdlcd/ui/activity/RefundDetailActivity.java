package com.wn.wdlcd.ui.activity;

/**
 * 退款记录
 * The refunds in the wallet bill (/wallet/getWalletOrderList with orderType 2), shown the way
 * DetailedActivity shows the whole bill.
 */
public class RefundDetailActivity extends DetailedActivity {
    {
        // Set in an instance initialiser, so both values are in place before the activity's
        // onCreate runs.
        title = "退款记录";
        orderType = "2";
    }
}
