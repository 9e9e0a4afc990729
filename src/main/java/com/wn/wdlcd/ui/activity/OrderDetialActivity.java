/*
 * Shows one charging order's details, fetched by the order sequence passed in the intent. onCreate
 * sets up the header and the copy button, then initData sends a GET with "orderSeq". On a response
 * whose code is 200, it fills the text views and the status image from the "data" object. The copy
 * button copies whatever the order-number view shows at that moment.
 */
package com.wn.wdlcd.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.HashMap;

public class OrderDetialActivity extends BaseActivity {

    @BindView(R.id.img_order_top)
    ImageView img_order_top;
    @BindView(R.id.text_order_number)
    TextView text_order_number;
    @BindView(R.id.text_order_copy)
    TextView text_order_copy;
    @BindView(R.id.text_order_name)
    TextView text_order_name;
    @BindView(R.id.text_order_createtime)
    TextView text_order_createtime;
    @BindView(R.id.text_order_starttime)
    TextView text_order_starttime;
    @BindView(R.id.text_order_endtime)
    TextView text_order_endtime;
    @BindView(R.id.text_order_storage)
    TextView text_order_storage;
    @BindView(R.id.text_order_payment)
    TextView text_order_payment;
    @BindView(R.id.text_order_total)
    TextView text_order_total;
    @BindView(R.id.text_order_yh)
    TextView text_order_yh;
    @BindView(R.id.text_order_zk)
    TextView text_order_zk;
    @BindView(R.id.text_order_ze)
    TextView text_order_ze;
    @BindView(R.id.text_order_refund)
    TextView text_order_refund;
    @BindView(R.id.text_order_actual)
    TextView text_order_actual;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detial);
        mContext = this;
        TopMenuHeader navHeader = new TopMenuHeader(getWindow().getDecorView());
        navHeader.topMenuTitle.setText("订单详情");
        navHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                finish();
            }
        });
        // Views must be bound before initView attaches the copy listener and before the request
        // callback writes into them.
        ButterKnife.bind(this);
        initView();
        initData();
    }
    private void initView() {
        text_order_copy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Copies the displayed order number, so before the response arrives it copies the
                // layout's initial text.
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(text_order_number.getText());
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initData() {
        // Null if the extra is absent; it is still put into the request map as is.
        String orderSeq = getIntent().getStringExtra("orderSeq");
        HashMap<String, String> map = new HashMap<>();
        map.put("orderSeq",orderSeq);
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrdergetById_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            // Both this callback and onError do nothing, so after a failed request the views keep
            // their layout contents.
            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String errorMsg, Exception e) {

            }

            @Override
            public void onSuccess(String json) {
                // The outer "code" decides success. The "data" value is read back as a JSON string
                // so that the fields below can be parsed from it.
                int code = GsonUtil.GsonValueFromKey(json, "code");
                String data = GsonUtil.GsonStringKey(json, "data");
                if (code == 200) {
                    int chargeSeqStat = GsonUtil.GsonintKey(data, "chargeSeqStat");
                    // A chargeSeqStat of 4 picks img_order_normal; any other value picks
                    // img_order_error.
                    if (chargeSeqStat == 4) img_order_top.setImageResource(R.mipmap.img_order_normal);
                    else img_order_top.setImageResource(R.mipmap.img_order_error);
                    text_order_number.setText(GsonUtil.GsonStringKey(data, "orderNum"));
                    text_order_name.setText(GsonUtil.GsonStringKey(data, "stationName"));
                    text_order_createtime.setText(GsonUtil.GsonStringKey(data, "createTime"));
                    text_order_starttime.setText(GsonUtil.GsonStringKey(data, "startTime"));
                    text_order_endtime.setText(GsonUtil.GsonStringKey(data, "endTime"));
                    text_order_storage.setText("￥"+GsonUtil.GsonStringKey(data, "totalFee"));
                    // Shows both parts of the fee on one line; for example, totalElecMoney 8.5 and
                    // totalSeviceMoney 1.5 give (含电费:8.5服务费:1.5).
                    text_order_total.setText("(含电费:"+GsonUtil.GsonStringKey(data, "totalElecMoney")+"服务费:"+GsonUtil.GsonStringKey(data, "totalSeviceMoney")+")");
                    // If the extracted text is the literal string "null", ￥0 is shown instead of
                    // ￥null; a value such as 3.00 shows as ￥3.00.
                    text_order_yh.setText("null".equals(GsonUtil.GsonStringKey(data, "preferentialAmount")) ?"￥0":"￥"+GsonUtil.GsonStringKey(data, "preferentialAmount"));
                    // These amounts are shown as received, prefixed with ￥, with no formatting or
                    // rounding.
                    text_order_zk.setText("￥"+GsonUtil.GsonStringKey(data, "discountFee"));
                    text_order_refund.setText("￥"+GsonUtil.GsonStringKey(data, "refundFee"));
                    text_order_actual.setText("￥"+GsonUtil.GsonStringKey(data, "settlementPayFee"));
                    text_order_ze.setText("￥"+GsonUtil.GsonStringKey(data, "totalMoney"));
                }
            }
        });
    }
}
