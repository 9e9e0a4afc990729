/*
 * Runs the wallet top-up screen: it shows the current balance, lets the user pick or type an
 * amount and choose a payment channel, then pays in two server calls. The balance is fetched by
 * inigetData in onCreate, on every resume, after a successful Alipay result, and after a WeChat
 * result code of 0. A top-up runs setmoney, which creates an order from the edit box text, then
 * nexttwo, which asks the server for payment parameters and hands them to the WeChat or Alipay
 * SDK. The loading dialog is shown once the parameters arrive and is dismissed by whichever result
 * path runs: mHandler for Alipay, or the StringEvent subscriber for WeChat.
 */
package com.wn.wdlcd.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.R;
import com.wn.wdlcd.alipay.PayResult;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.ButtomDialog;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps no order state in fields: the order number, company id and amount travel as arguments from
 * setmoney to nexttwo, and the channel is read from checkbox_balance_0 only at payment time.
 */
public class BalanceActivity extends BaseActivity {


    /**
     * Tapping it opens RefundActivity; when the user comes back, onResume reloads the balance.
     */
    @BindView(R.id.lin_balbace_refun)
    LinearLayout lin_balbace_refun;//退款

    /**
     * Tapping it opens DetailedActivity.
     */
    @BindView(R.id.text_balance_ckmx)
    TextView text_balance_ckmx;//查看明细

    /**
     * Starts a top-up through setmoney; its listener is the NoDoubleClickListener set in onCreate,
     * not a ButterKnife click binding.
     */
    @BindView(R.id.btn_select)
    Button btn_select;//充值

    /**
     * Source of the amount sent to the server. The preset chips fill it, but it stays editable,
     * and setmoney only checks that it is non-empty.
     */
    @BindView(R.id.edit_balance)
    EditText edit_balance;

    /**
     * Six preset amount chips; onClickEx maps each to a fixed amount, and resetTextViewTextColor
     * leaves at most one highlighted.
     */
    @BindView(R.id.tv_ten)
    TextView tv_ten;
    @BindView(R.id.tv_twenty)
    TextView tv_twenty;
    @BindView(R.id.tv_fifty)
    TextView tv_fifty;
    @BindView(R.id.tv_one_hundred)
    TextView tv_one_hundred;
    @BindView(R.id.tv_two_hundred)
    TextView tv_two_hundred;
    @BindView(R.id.tv_five_hundred)
    TextView tv_five_hundred;


    /**
     * Shows the balance from the user data API with the 元 suffix; it keeps its old text when a
     * request fails or returns a code other than 200.
     */
    @BindView(R.id.text_balabce_money)
    TextView text_balabce_money;


    /**
     * Handles taps on the six amount chips and the two channel buttons. For a chip, it first
     * clears every chip's highlight, then highlights the tapped one and writes its amount into
     * edit_balance. For example, tv_fifty yields "200" and tv_five_hundred yields "1000".
     */
    @OnClick({R.id.tv_ten, R.id.tv_twenty, R.id.tv_fifty, R.id.tv_one_hundred, R.id.tv_two_hundred, R.id.tv_five_hundred, R.id.checkbox_balance_0, R.id.checkbox_balance_1})
    public void onClickEx(View view) {

        switch (view.getId()) {
            case R.id.tv_ten:
                resetTextViewTextColor();
                tv_ten.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_ten.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "50";
                edit_balance.setText("50");
                break;
            case R.id.tv_twenty:
                resetTextViewTextColor();
                tv_twenty.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_twenty.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "100";
                edit_balance.setText("100");
                break;
            case R.id.tv_fifty:
                resetTextViewTextColor();
                tv_fifty.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_fifty.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "200";
                edit_balance.setText("200");
                break;
            case R.id.tv_one_hundred:
                resetTextViewTextColor();
                tv_one_hundred.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_one_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "300";
                edit_balance.setText("300");
                break;
            case R.id.tv_two_hundred:
                resetTextViewTextColor();
                tv_two_hundred.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_two_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "500";
                edit_balance.setText("500");
                break;
            case R.id.tv_five_hundred:
                resetTextViewTextColor();
                tv_five_hundred.setTextColor(getResources().getColor(R.color.color_2966FF));
                tv_five_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_solid_bg));
                money = "1000";
                edit_balance.setText("1000");
                break;
            // The channel buttons are checked and unchecked by hand, so a tap always leaves the
            // tapped one checked and the other cleared; nexttwo reads only checkbox_balance_0.
            case R.id.checkbox_balance_0:
                checkbox_balance_0.setChecked(true);
                checkbox_balance_1.setChecked(false);
                break;
            case R.id.checkbox_balance_1:
                checkbox_balance_0.setChecked(false);
                checkbox_balance_1.setChecked(true);
                break;
            default:
                break;
        }
    }

    @BindView(R.id.checkbox_balance_0)
    RadioButton checkbox_balance_0;

    @BindView(R.id.checkbox_balance_1)
    RadioButton checkbox_balance_1;

    private String money = "";
    /**
     * Created once in onCreate and reconfigured with setLoadingBuilder each time a payment starts.
     */
    private ZLoadingDialog dialog;
    private ButtomDialog buttomdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind finds views in the layout set by setContentView, so that call must come
        // first. The bind must also come before the listeners below, because their fields stay
        // null until it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        mContext = this;
        dialog = new ZLoadingDialog(this);
        //微信支付
        api = WXAPIFactory.createWXAPI(this, Constant.APPID, false);
        // Registers the app with the WeChat client under Constant.APPID; the WeChat branch of
        // nexttwo sends its PayReq through this api object, so it must exist before any payment
        // starts.
        api.registerApp(Constant.APPID);

        TopMenuHeader layoutHeader1 = new TopMenuHeader(getWindow().getDecorView());
        layoutHeader1.topMenuTitle.setText("充值");
        layoutHeader1.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check. Because the
        // subscription is sticky, registering also delivers the last sticky StringEvent already
        // posted, if there is one.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        btn_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                setmoney();
            }
        });
        lin_balbace_refun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, RefundActivity.class);
                startActivity(intent);
            }
        });

        text_balance_ckmx.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, DetailedActivity.class);
                startActivity(intent);
            }
        });
        inigetData();
    }

    /**
     * Sends a GET with no parameters and reads the balance key from the reply's data object. Only
     * code 200 updates the label: a balance of "12.5" shows as "12.5元". Any other code, an error,
     * or a logged-out reply leaves the label as it was.
     */
    private void inigetData() {
        HashMap<String, String> params = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                int code = GsonUtil.GsonValueFromKey(data, "code");
                String value = GsonUtil.GsonStringKey(data, "data");
                if (code == 200) {
                    String balance = GsonUtil.GsonStringKey(value, "balance");
                    text_balabce_money.setText(balance + "元");
                }
            }

            @Override
            public void onError(String data, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    //生成订单id
    private void setmoney() {
        // Creates the recharge order. An empty edit box only shows a toast and sends nothing;
        // otherwise the text goes out unchanged as amount with orderType "1", so a typed "88" is
        // posted as "88".
        if (TextUtils.isEmpty(edit_balance.getText())) {
            Toast.makeText(mContext, "请选择充值金额！", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("orderType", "1");
            // Final so the callback passes nexttwo the amount as it was at the click, together
            // with the orderNo and companyId from the reply.
            final String amount = edit_balance.getText().toString();
            hashMap.put("amount", amount);

            OkGoManager.INSTANCE.post(mContext, Apis.createRechargeWalletOrder_API, hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    int code = GsonUtil.GsonValueFromKey(data, "code");
                    String value = GsonUtil.GsonStringKey(data, "data");
                    // Payment continues only on code 200; any other reply or an error stops the
                    // flow here, and no dialog is shown.
                    if (code == 200) {
                        String orderNo = GsonUtil.GsonStringKey(value, "orderNo");
                        String companyId = GsonUtil.GsonStringKey(value, "companyId");
                        nexttwo(companyId,orderNo,amount);

                    }
                }

                @Override
                public void onError(String data, Exception e) {

                }

                @Override
                public void onLoginOut() {
                }
            });
        }
    }

    /**
     * Pays an existing order. Both branches post to the same wxpay_API endpoint, and only payType
     * differs: 1 for WeChat, 2 for Alipay. The amount is the one the order was created with, even
     * if the edit box changed meanwhile.
     */
    private void nexttwo(String orderCompanyId, String orderNum, String amount) {
        // A checked checkbox_balance_0 selects WeChat. Any other state, including neither button
        // checked, takes the Alipay branch.
        if (checkbox_balance_0.isChecked()) {
            final HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("totalFee", amount);
            hashMap.put("payType", 1);
            hashMap.put("trade_type", "APP");
            hashMap.put("companyId", orderCompanyId);
            hashMap.put("couponId", "");
            // orderType and payType go in as Integers and the remaining fields as Strings, with
            // couponId always empty.
            hashMap.put("orderType", 3);
            hashMap.put("orderNo", orderNum);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    int code = GsonUtil.GsonValueFromKey(data, "code");
                    String value = GsonUtil.GsonStringKey(data, "data");
                    if (code == 200) {
                        // 弹出原生的加载效果
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                                .setHintText("充值中")
                                .show();
                        // Each PayReq field is read from a lowercase key of the data object, for
                        // example prepayid into prepayId and package into packageValue.
                        String appid = GsonUtil.GsonStringKey(value, "appid");
                        String partnerId = GsonUtil.GsonStringKey(value, "partnerid");
                        String prepayId = GsonUtil.GsonStringKey(value, "prepayid");
                        String nonceStr = GsonUtil.GsonStringKey(value, "noncestr");
                        String timeStamp = GsonUtil.GsonStringKey(value, "timestamp");
                        String packageValue = GsonUtil.GsonStringKey(value, "package");
                        String sign = GsonUtil.GsonStringKey(value, "sign");
                        PayReq pay = new PayReq();
                        pay.appId = appid;
                        pay.partnerId = partnerId;
                        pay.prepayId = prepayId;
                        pay.nonceStr = nonceStr;
                        pay.timeStamp = timeStamp;
                        pay.packageValue = packageValue;
                        pay.sign = sign;
                        // sendReq hands the request to the WeChat client and returns at once. The
                        // outcome arrives later as a StringEvent in onEventMainThread, which also
                        // dismisses the dialog shown above.
                        api.sendReq(pay);
                    }
                }

                @Override
                public void onError(String data, Exception e) {
                }

                @Override
                public void onLoginOut() {
                }
            });
        } else {
            final HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("totalFee", amount);
            hashMap.put("payType", 2);
            hashMap.put("trade_type", "APP");
            hashMap.put("companyId", orderCompanyId);
            hashMap.put("couponId", "");
            hashMap.put("orderType", 3);
            hashMap.put("orderNo", orderNum);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    int code = GsonUtil.GsonValueFromKey(data, "code");
                    // Final because the worker thread below reads it; the whole data string is
                    // passed to payV2 as the order string.
                    final String value = GsonUtil.GsonStringKey(data, "data");
                    if (code == 200) {
                        // 弹出原生的加载效果
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                                .setHintText("充值中")
                                .show();
                        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its
                        // result map is then sent to mHandler, so the dialog and toasts are
                        // handled back on the main thread.
                        Runnable payRunnable = new Runnable() {   //这里注意要放在子线程
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(BalanceActivity.this);//调用支付宝支付功能接口
                                Map<String, String> result = alipay.payV2(value, true);
                                Log.i("msp", result.toString());
                                // 获取支付宝sdk支付结果
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);//向mHandler发送消息
                            }
                        };
                        Thread payThread = new Thread(payRunnable); //新建一个线程
                        payThread.start();  //启动线程
                    }
                }

                @Override
                public void onError(String data, Exception e) {
                }

                @Override
                public void onLoginOut() {
                }
            });
        }
    }

    /**
     * Message code that marks an Alipay result; mHandler ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    //使用支付宝的发送消息
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Created with no Looper argument while the activity is being constructed, so
        // handleMessage runs on the main thread. Only the success branch reloads the balance.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2. PayResult reads resultStatus from it,
                    // and any status other than the tested one gets the failure toast.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                        dialog.dismiss();
                        inigetData();
                        Toast.makeText(mContext, "充值成功", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        Toast.makeText(mContext, "充值失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //重置选中颜色
    private void resetTextViewTextColor() {
        // Restores all six chips to black text and the plain border, so that once the caller
        // highlights one, only that chip looks selected.
        tv_ten.setTextColor(getResources().getColor(R.color.black));
        tv_twenty.setTextColor(getResources().getColor(R.color.black));
        tv_fifty.setTextColor(getResources().getColor(R.color.black));
        tv_one_hundred.setTextColor(getResources().getColor(R.color.black));
        tv_two_hundred.setTextColor(getResources().getColor(R.color.black));
        tv_five_hundred.setTextColor(getResources().getColor(R.color.black));
        tv_ten.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
        tv_twenty.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
        tv_fifty.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
        tv_one_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
        tv_two_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
        tv_five_hundred.setBackground(getResources().getDrawable(R.drawable.text_border_green_bg));
    }

    //微信支付的结果
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(StringEvent event) {
        // With ThreadMode.POSTING this runs on whichever thread posted the event. The message is
        // parsed as an integer code: 0 dismisses the dialog and reloads the balance without a
        // toast, -2 shows the cancel toast, and any other value, such as -1, shows the failure
        // toast.
        String result = event.getMsg();
        int errCode = Integer.parseInt(result);
        //支付成功后的回调
        if (errCode == 0) {
            dialog.dismiss();
            inigetData();
            //支付返回码-2,用户取消
        } else if (errCode == -2) {

            dialog.dismiss();
            Toast.makeText(mContext, "取消支付", Toast.LENGTH_LONG).show();
            //其余返回码,失败
        } else {
            dialog.dismiss();
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }

    private IWXAPI api;
    /**
     * Set to this in onCreate; request callbacks, toasts and intents use it.
     */
    private Context mContext;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no later StringEvent reaches this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the balance each time the screen returns to the foreground, for example after
        // RefundActivity or the WeChat client closes.
        inigetData();
    }
}
