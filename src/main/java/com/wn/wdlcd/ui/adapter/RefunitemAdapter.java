/*
 * Reuses the invoice order rows for refundable orders and changes only the prefix, so 20 shows as
 * 可退：￥20.
 */
package com.wn.wdlcd.ui.adapter;

import android.content.Context;

import com.wn.wdlcd.ui.bean.DataHolder;

import java.util.List;

/**
 * 可退款订单列表：订单类型、时间、可退金额，行的样式与可开票订单列表相同。
 */
public class RefunitemAdapter extends ListitemAdapter {

    public RefunitemAdapter(Context context, List<DataHolder> list) {
        super(context, list);
        moneyLabel = "可退：￥";
    }
}
