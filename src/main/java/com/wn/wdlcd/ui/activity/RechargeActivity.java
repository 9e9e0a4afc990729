/*
 * Runs the pay-and-start screen for a charging connector, whose ids arrive in the launching
 * Intent. On open, four requests fill the station prices, the wallet balance, the first car plate
 * and the deposit card list, and they set shared fields such as balance, companyId, cardNo and
 * depositId. Two tabs switch between a wallet top-up (chargeType 1) and paying from a deposit card
 * (chargeType 4), while coupon, car and payment results arrive as EventBus StringEvents. Each
 * successful order stores an orderSeq, and after a 5-second Timer the handler starts
 * openingRunnable, which queries that order every 5 seconds until the charge has started; then
 * ChargingActivity opens and this screen finishes.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.wn.wdlcd.ui.adapter.CardListAdapter;
import com.wn.wdlcd.ui.bean.BaseOption;
import com.wn.wdlcd.ui.bean.CardHolder;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MultiSelector;
import com.wn.wdlcd.widget.view.MyListView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.PayDialog;
import com.wn.wdlcd.widget.view.PowerDialog;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MultiSelector.OnSelectListener so taps on the preset amount chips reach onSelect,
 * which copies the chosen amount into the top-up field.
 */
public class RechargeActivity extends BaseActivity implements MultiSelector.OnSelectListener {

    private Context mContext;

    /**
     * Holds the preset top-up amounts built by initData; onClickEx shows it only on the top-up
     * tab.
     */
    @BindView(R.id.multi_selector)
    MultiSelector multi_selector;

    @BindView(R.id.text_tab_0)
    TextView text_tab_0;

    @BindView(R.id.text_tab_1)
    TextView text_tab_1;

    @BindView(R.id.lin_recharge_now)
    LinearLayout lin_recharge_now;

    @BindView(R.id.lin_recharge_ye)
    LinearLayout lin_recharge_ye;

    /**
     * Shown only on the top-up tab; onClickEx hides it on the card tab.
     */
    @BindView(R.id.rel_paynum)
    RelativeLayout rel_paynum;

    @BindView(R.id.text_recharge_stationname)
    TextView text_recharge_stationname;//电站名称

    @BindView(R.id.text_recharge_time)
    TextView text_recharge_time;//充电时间

    @BindView(R.id.text_recharge_dj)
    TextView text_recharge_dj;//服务费单价/度

    @BindView(R.id.text_recharge_fwf)
    TextView text_recharge_fwf;//电价/度

    @BindView(R.id.text_recharge_jg)
    TextView text_recharge_jg;//电费金额

    @BindView(R.id.text_recharge_vipjg)
    TextView text_recharge_vipjg;//会员金额

    @BindView(R.id.text_recharge_vip)
    TextView text_recharge_vip;//开通VIP价格

    @BindView(R.id.text_recharge_yhj)
    TextView text_recharge_yhj;//优惠金额

    /**
     * Its text is sent as totalFee with every order. The exact text "0" picks the no-payment
     * branch in submit and in wxpay, and each change is checked against the coupon's minimum
     * spend.
     */
    @BindView(R.id.edit_recharge_money)
    EditText edit_recharge_money;//充值金额

    @BindView(R.id.rel_recharge_submit)
    RelativeLayout rel_recharge_submit;//确认充值

    @BindView(R.id.rel_recharge_ye)
    RelativeLayout rel_recharge_ye;

    @BindView(R.id.text_recharge_carno)
    TextView text_recharge_carno;//车牌

    /**
     * Shows the wallet balance with a leading "￥" set by inigetData; the coupon click strips that
     * first character to read the number back.
     */
    @BindView(R.id.edit_recharge_num)
    TextView edit_recharge_num;//钱包余额

    @BindView(R.id.lin_setmycar)
    LinearLayout lin_setmycar;

    @BindView(R.id.rel_select_coupon)
    RelativeLayout rel_select_coupon;

    /**
     * connectorId and operatorId come from the launching Intent and go with the station status
     * query and with every order request.
     */
    private String connectorId;

    private String operatorId;

    /**
     * An empty string means no coupon. It is set from a "卡券:" event and reset to empty whenever
     * the amount falls below the coupon's minimum spend.
     */
    private String couponId = "";

    /**
     * Filled from the station status response and sent with every order; it stays null until that
     * response arrives.
     */
    private String companyId;

    /**
     * Holds the car plate text. It is set from the first car in inigetCarno, from a "车牌:" event or
     * from an OK activity result, and it is sent as the order's cardNo.
     */
    private String cardNo;

    /**
     * Stays "-1" until the card list returns at least one record, then holds the first card's id
     * and later the user's pick; only the card-tab order sends it.
     */
    private String depositId = "-1";

    /**
     * 1 on the top-up tab and 4 on the card tab. onClickEx switches it, the submit click branches
     * on it, and wxpay sends it as the order's chargeType.
     */
    private int chargeType = 1;

    /**
     * The chosen coupon's minimum spend, parsed from the coupon text in onEventMainThread; it is
     * 0.0 until a coupon is chosen.
     */
    private Double conditions = 0.0;

    /**
     * Amount handed to CouponSelectActivity. On the card tab it is the selected card's balance; on
     * the top-up tab it is the entered amount plus the wallet balance.
     */
    private Double money = 0.0;

    /**
     * Wallet balance from inigetData. It picks the default amount (25 when under 5, otherwise 0)
     * and is added to the amount in the coupon checks.
     */
    private Double balance = 0.0;

    @BindView(R.id.list_lv)
    MyListView listView;

    private CardListAdapter adapter;

    /**
     * Shared with the adapter, so checked-flag changes appear after notifyDataSetChanged. onResume
     * clears it before intgetcard appends again, so records are not listed twice.
     */
    private List<CardHolder> datalist;

    /**
     * Spinner shown while an external payment runs; the payment-result event or remHandler
     * dismisses it.
     */
    private ZLoadingDialog dialog;

    /**
     * Created and registered with Constant.APPID in onCreate before any sendReq; it sends the
     * PayReq built from the server's payData.
     */
    private IWXAPI api;

    /**
     * Taken from each order-creation response; initOpening queries with it and passes it to
     * ChargingActivity.
     */
    private String orderSeq;

    /**
     * Dialog used by inigetCarno to offer adding a car.
     */
    private AlertDialog myDialog;

    /**
     * Payment sheet shown by the submit click for a non-zero top-up; its positive button calls
     * wxpay.
     */
    private PayDialog payDialog;

    /**
     * Message.what tag for the PayTask result that the payment thread sends to remHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created while the activity is built on the main thread, so openingRunnable runs on the main
     * looper. initOpening and onDestroy remove that runnable from it.
     */
    final Handler mHandler = new Handler();

    /**
     * Read from the Intent; when the user has no car, inigetCarno compares it with four fixed
     * station ids.
     */
    private String stationid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        mContext = this;
        datalist = new ArrayList<>();
        // Reset to "0" on every open, so wxpay takes the payType 1 branch unless the value changes
        // before paying.
        Constant.ISPAY = "0";

        payDialog = new PayDialog(this).builder();

        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("扫码充值");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        dialog = new ZLoadingDialog(mContext);

        myDialog = new AlertDialog(this).builder();

        // The API object is created and registered here, before any payment request can be sent
        // through it.
        api = WXAPIFactory.createWXAPI(this, Constant.APPID, false);

        api.registerApp(Constant.APPID);

        // Registration comes after ButterKnife.bind and the dialog setup because a sticky
        // StringEvent is delivered as soon as the subscriber registers, and the handler touches
        // bound views and the spinner.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }

        List<BaseOption> initData = initData();

        multi_selector.addBaseOptions(initData);

        multi_selector.setOnSelectListener(this);

        // This is the initial call; armed is still false, so it only arms later selections.
        onSelect(multi_selector.getChoices());

        // The extras are read before the requests below, which send connectorId and operatorId,
        // and before inigetCarno, which reads stationid.
        Intent intent = getIntent();

        connectorId = intent.getStringExtra("connectorId");
        operatorId = intent.getStringExtra("operatorId");
        stationid = intent.getStringExtra("stationid");

        initView();

        // These three requests start together and their responses may arrive in any order.
        // onResume then runs intgetsetting again along with intgetcard.
        inigetData();

        inigetCarno();

        intgetsetting();
    }

    /**
     * Fetches the first page of 10 deposit cards and appends one CardHolder per record to
     * datalist, with the first record checked. Its id becomes the default depositId. A new adapter
     * is set on each response; JSON errors are only printed, and a non-200 code or onError leaves
     * the list unchanged.
     */
    private void intgetcard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("rows", "10");
        params.put("orderNo", "");
        OkGoManager.INSTANCE.get(mContext, Apis.depositlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    try {
                        JSONArray jsonArray = new JSONArray(records);
                        // With no records, depositId keeps its previous value, which is "-1" on
                        // first load.
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            depositId = jsonObject.getString("id");
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // Only index 0 starts checked, which matches the depositId chosen just
                            // above.
                            datalist.add(new CardHolder(jsonObject.getString("cardName"), jsonObject.getString("orderNo"), i == 0,
                                    jsonObject.getString("balance"), jsonObject.getString("logo"),jsonObject.getString("id")));
                        }
                        adapter = new CardListAdapter(mContext, datalist);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * Loads the station's prices and VIP state into the price views and stores companyId for later
     * orders. Nothing changes on a non-200 code or an error.
     */
    private void intgetsetting() {
        HashMap<String, String> params = new HashMap<>();
        params.put("connectorId", connectorId);
        params.put("operatorId", operatorId);
        OkGoManager.INSTANCE.get(mContext, Apis.query_station_status_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String stationInfo = GsonUtil.GsonStringKey(data, "stationInfo");

                if (code == 200) {
                    companyId = GsonUtil.GsonStringKey(data, "companyId");
                    int isVip = GsonUtil.GsonintKey(stationInfo, "isVip");
                    text_recharge_stationname.setText(GsonUtil.GsonStringKey(stationInfo, "stationName"));

                    text_recharge_time.setText(GsonUtil.GsonStringKey(stationInfo, "timeDescribe"));
                    text_recharge_dj.setText("￥" + GsonUtil.GsonStringKey(stationInfo, "sevicePrice") + "/度电");
                    text_recharge_fwf.setText("￥" + GsonUtil.GsonStringKey(stationInfo, "elecPrice") + "/度电");
                    // isVip 0 shows the regular per-kWh total with an "open VIP" hint. Any other
                    // value shows the VIP price in large text beside the struck-through regular
                    // total and restyles the hint as a VIP badge.
                    if (isVip == 0) {
                        text_recharge_vipjg.setText("");
                        text_recharge_jg.setText("￥" + GsonUtil.GsonStringKey(stationInfo, "totalPrice") + "/度");
                        text_recharge_vip.setText("开通VIP立减" + GsonUtil.GsonStringKey(stationInfo, "vipDiscountPrice") + "/度电");
                    } else {
                        text_recharge_vipjg.setText("￥" + GsonUtil.GsonStringKey(stationInfo, "vipPrice"));
                        text_recharge_jg.setText("/度,￥" + GsonUtil.GsonStringKey(stationInfo, "totalPrice") + "/度");
                        // The strike-through flag is OR-ed into the existing paint flags, so
                        // anti-aliasing and other flags stay set.
                        text_recharge_jg.getPaint().setFlags(text_recharge_jg.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        text_recharge_vipjg.setTextSize(24);
                        text_recharge_jg.setTextSize(16);
                        text_recharge_vip.setText("VIP立减" + GsonUtil.GsonStringKey(stationInfo, "vipDiscountPrice") + "/度电");
                        text_recharge_vip.setTextColor(getResources().getColor(R.color.color_E7AA76));
                        text_recharge_vip.setBackground(getDrawable(R.drawable.btn_vip_bg_0));
                    }
                }
            }

            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Shows the first registered car plate and stores it in cardNo. When the user has no car and
     * stationid matches one of the listed ids, myDialog offers to open MycarActivity. Any
     * exception, including a parse error, is printed and ignored.
     */
    private void inigetCarno() {
        HashMap<String, String> map = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.carUserInfolist_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                int code = GsonUtil.GsonValueFromKey(msg, "code");
                String data = GsonUtil.GsonStringKey(msg, "data");
                String records = GsonUtil.GsonStringKey(data, "records");

                if (code == 200) {
                    try {
                        JSONArray jsonArray = new JSONArray(records);
                        if (jsonArray.length() > 0) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                            text_recharge_carno.setText(jsonObject.get("carPlateNum").toString());
                            cardNo = jsonObject.get("carPlateNum").toString();
                        } else {
                            //指定站点未添加车辆时提示前往添加
                            if (stationid.equals("2021092411154885")
                                    || stationid.equals("2022010816154197")
                                    || stationid.equals("2022010816144027")
                                    || stationid.equals("2022062311074661")){
                                // "确定" opens MycarActivity with isback 1, the same extra the
                                // lin_setmycar click sends; "取消" has no listener.
                                myDialog.setGone()
                                        .setTitle("提示")
                                        .setMsg("该站点充电，可享受一定时长免费停车优惠，您还未添加车辆，将无法享受优惠，是否前往添加？")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                Intent intent = new Intent(mContext, MycarActivity.class);
                                                intent.putExtra("isback", 1);
                                                startActivity(intent);
                                            }
                                        }).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * Reads the wallet balance, shows it with a "￥" prefix and picks the default top-up amount
     * from it.
     */
    private void inigetData() {
        HashMap<String, String> params = new HashMap<>();

        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String result = GsonUtil.GsonStringKey(response, "data");

                if (code == 200) {
                    balance = Double.parseDouble(GsonUtil.GsonStringKey(result, "balance"));
                    edit_recharge_num.setText("￥" + GsonUtil.GsonStringKey(result, "balance"));
                    // For example, a balance of 3.2 sets the amount to "25" and a balance of 12
                    // sets "0". Either setText runs the TextWatcher's coupon check.
                    if (balance < 5) {
                        edit_recharge_money.setText("25");
                    } else {
                        edit_recharge_money.setText("0");
                    }
                }
            }

            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * Switches between the top-up tab (chargeType 1: presets, balance row and amount row shown,
     * card list hidden) and the card tab (chargeType 4: only the card list shown). Each switch
     * re-checks the chosen coupon.
     */
    @OnClick({R.id.text_tab_0, R.id.text_tab_1})
    public void onClickEx(View view) {
        switch (view.getId()) {
            case R.id.text_tab_0:
                text_tab_0.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lin_recharge_now.setBackground(getDrawable(R.color.color_2966FF));
                text_tab_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lin_recharge_ye.setBackground(getDrawable(R.color.transparent));
                rel_recharge_ye.setVisibility(View.VISIBLE);
                multi_selector.setVisibility(View.VISIBLE);
                rel_paynum.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                chargeType = 1;
                // The default amount is re-applied with the same under-5 rule as inigetData, so
                // any amount typed earlier is replaced.
                if (balance < 5) {
                    edit_recharge_money.setText("25");
                } else {
                    edit_recharge_money.setText("0");
                }
                // For example, with an amount of 25, a balance of 3 and a minimum spend of 50, 28
                // < 50, so the coupon is cleared and the label asks for a new one.
                if (Double.valueOf(edit_recharge_money.getText().toString()) + balance < conditions) {
                    couponId = "";
                    text_recharge_yhj.setText("请选择优惠券");
                }
                break;
            case R.id.text_tab_1:
                text_tab_0.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                lin_recharge_now.setBackground(getDrawable(R.color.transparent));
                text_tab_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lin_recharge_ye.setBackground(getDrawable(R.color.color_2966FF));
                rel_recharge_ye.setVisibility(View.GONE);
                multi_selector.setVisibility(View.GONE);
                rel_paynum.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                chargeType = 4;
                // On this tab the card order sends this "0" as totalFee. The setText also fires
                // the TextWatcher, which checks 0 plus the balance against the minimum spend.
                edit_recharge_money.setText("0");
                // money takes the balance of the checked card; the item click keeps at most one
                // card checked.
                for (int i = 0; i < datalist.size(); i++) {
                    if (datalist.get(i).checked) {
                        money = Double.parseDouble(datalist.get(i).mMoney);
                    }
                }
                // On the card tab only the card balance counts toward the minimum spend; the
                // wallet balance is not added.
                if (money < conditions) {
                    couponId = "";
                    text_recharge_yhj.setText("请选择优惠券");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the submit, VIP, car, coupon, amount-field and card-list listeners; all of them read
     * the shared fields filled by the requests above.
     */
    private void initView() {
        rel_recharge_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // A card-tab order sends depositId and needs no external payment, so on success it
                // shows the PowerDialog and starts polling after the Timer delay.
                if (chargeType == 4) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("cardNo", cardNo);
                    params.put("chargeType", 4);
                    params.put("payType", 1);
                    params.put("connectorId", connectorId);
                    params.put("couponId", couponId);
                    params.put("operatorId", operatorId);
                    params.put("qrCode", "");
                    params.put("companyId", companyId);
                    params.put("tradeType", "APP");
                    // An empty amount field is sent as "0".
                    params.put("totalFee", edit_recharge_money.getText().toString().equals("") ? "0" : edit_recharge_money.getText().toString());
                    params.put("depositId", depositId);
                    OkGoManager.INSTANCE.post(mContext, Apis.chargeOrdercreate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            int code = GsonUtil.GsonValueFromKey(response, "code");
                            String data = GsonUtil.GsonStringKey(response, "data");
                            String msg = GsonUtil.GsonStringKey(response, "msg");

                            if (code == 200) {
                                orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                                dialognew();
                                // The Timer fires on its own thread after 5 seconds. It only sends
                                // message 1 to handler, which runs on the main looper and posts
                                // openingRunnable 100 ms later.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }, 5000);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String msg, Exception e) {

                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                } else {
                    // Only the exact text "0" counts as a wallet-only order here. Text such as
                    // "0.0" or "00" goes to the payment sheet instead.
                    if (edit_recharge_money.getText().toString().equals("0")) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("cardNo", cardNo);
                        params.put("chargeType", 1);
                        params.put("payType", 1);
                        params.put("connectorId", connectorId);
                        params.put("couponId", couponId);
                        params.put("operatorId", operatorId);
                        params.put("qrCode", "");
                        params.put("companyId", companyId);
                        params.put("tradeType", "APP");
                        params.put("totalFee", edit_recharge_money.getText().toString().equals("") ? "0" : edit_recharge_money.getText().toString());
                        params.put("depositId", "");
                        OkGoManager.INSTANCE.post(mContext, Apis.chargeOrdercreate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                int code = GsonUtil.GsonValueFromKey(response, "code");
                                String data = GsonUtil.GsonStringKey(response, "data");
                                String msg = GsonUtil.GsonStringKey(response, "msg");

                                if (code == 200) {
                                    orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                                    // The raw data text is searched for "payData". When found, its
                                    // fields become a PayReq for the payment app; the result later
                                    // returns as a numeric StringEvent.
                                    if (data.indexOf("payData") != -1) {
                                        String payData = GsonUtil.GsonStringKey(data, "payData");
                                        PayReq request = new PayReq();
                                        request.appId = GsonUtil.GsonStringKey(payData, "appid");
                                        request.partnerId = GsonUtil.GsonStringKey(payData, "partnerid");
                                        request.prepayId = GsonUtil.GsonStringKey(payData, "prepayid");
                                        request.nonceStr = GsonUtil.GsonStringKey(payData, "noncestr");
                                        request.timeStamp = GsonUtil.GsonStringKey(payData, "timestamp");
                                        request.packageValue = GsonUtil.GsonStringKey(payData, "package");
                                        request.sign = GsonUtil.GsonStringKey(payData, "sign");
                                        api.sendReq(request);
                                    } else {
                                        dialognew();
                                        new Timer().schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 1;
                                                handler.sendMessage(message);
                                            }
                                        }, 5000);
                                    }
                                } else {
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(String msg, Exception e) {

                            }

                            @Override
                            public void onLoginOut() {
                            }
                        });
                    } else {
                        // A non-zero top-up opens the payment sheet showing the amount; only
                        // "立即支付" has a listener, and it calls wxpay.
                        payDialog.setGone()
                                .setTitle("支付方式")
                                .setMsg("需支付￥" + edit_recharge_money.getText().toString())
                                .setNegativeButton("X", null)
                                .setPositiveButton("立即支付", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        wxpay();
                                    }
                                }).show();
                    }
                }
            }
        });

        text_recharge_vip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // OpenvipActivity opens only while Constant.ISVIP is "0"; for any other value the
                // tap does nothing.
                if (Constant.ISVIP.equals("0")) {
                    Intent intent = new Intent(mContext, OpenvipActivity.class);
                    startActivity(intent);
                }
            }
        });

        lin_setmycar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, MycarActivity.class);
                intent.putExtra("isback", 1);
                startActivity(intent);
            }
        });

        // Works out the amount the coupon must be checked against, then opens CouponSelectActivity
        // with it. The chosen coupon comes back as a "卡券:" StringEvent.
        rel_select_coupon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (chargeType != 4) {
                    if (edit_recharge_money.getText().toString().length() > 0) {
                        money = Double.parseDouble(edit_recharge_money.getText().toString());
                    }
                    if (chargeType == 1) {
                        // substring(1) drops the "￥" that inigetData put in front of the balance.
                        // For example, an amount of "25" and a label of "￥3.00" give money = 28.0.
                        money = money + Double.parseDouble(edit_recharge_num.getText().toString().substring(1, edit_recharge_num.getText().toString().length()));
                    }
                }
                Intent intent = new Intent(mContext, CouponSelectActivity.class);
                intent.putExtra("isback", 1);
                intent.putExtra("money", money);
                startActivity(intent);
            }
        });

        edit_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early, because Double.valueOf would throw on empty text;
                // clearing the field therefore keeps the coupon.
                if (edit_recharge_money.getText().toString().length() <= 0) {
                    return;
                }
                // The threshold is checked against the amount plus the wallet balance, the same
                // sum the coupon click passes as money.
                if (Double.valueOf(edit_recharge_money.getText().toString()) + balance < conditions) {
                    couponId = "";
                    text_recharge_yhj.setText("请选择优惠券");
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every card is unchecked first, so exactly one card is checked after a tap.
                for (int i = 0; i < datalist.size(); i++) {
                    datalist.get(i).checked = false;
                }
                if (!datalist.get(position).checked) {
                    datalist.get(position).checked = true;
                    // The tapped card's balance becomes money for the coupon click.
                    money = Double.parseDouble(datalist.get(position).mMoney);
                    // mOrderNo holds the deposit record's "id" (intgetcard passes it last), the
                    // same value as the initial default.
                    depositId = datalist.get(position).mOrderNo;
                } else {
                    datalist.get(position).checked = false;
                }
                // The adapter shares datalist, so refreshing it redraws the new checked state.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only a RESULT_OK result that carries data replaces cardNo with its "cardNo" extra; any other
     * result keeps the current plate.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                cardNo = data.getStringExtra("cardNo");
            }
        }
    }

    /**
     * Creates the order from the payment sheet. A non-zero amount uses payType 1 with a PayReq
     * when Constant.ISPAY is "0"; any other ISPAY uses payType 2 with PayTask. A "0" amount sends
     * payType 1. Any branch without payData in the response goes straight to polling. Unlike the
     * card-tab order, these requests send no depositId.
     */
    private void wxpay() {
        if (!edit_recharge_money.getText().toString().equals("0")) {
            if (Constant.ISPAY.equals("0")) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("cardNo", cardNo);
                params.put("chargeType", chargeType);
                params.put("payType", 1);
                params.put("connectorId", connectorId);
                params.put("couponId", couponId);
                params.put("operatorId", operatorId);
                params.put("qrCode", "");
                params.put("companyId", companyId);
                params.put("tradeType", "APP");
                params.put("totalFee", edit_recharge_money.getText().toString().equals("") ? "0" : edit_recharge_money.getText().toString());
                OkGoManager.INSTANCE.post(mContext, Apis.chargeOrdercreate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        String data = GsonUtil.GsonStringKey(response, "data");
                        String msg = GsonUtil.GsonStringKey(response, "msg");

                        if (code == 200) {
                            orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                            if (data.indexOf("payData") != -1) {
                                // The spinner is shown before the payment app takes over; the
                                // numeric StringEvent handled in onEventMainThread dismisses it.
                                dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                        .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                        .setHintText("充值中")
                                        .show();
                                String payData = GsonUtil.GsonStringKey(data, "payData");
                                PayReq request = new PayReq();
                                request.appId = GsonUtil.GsonStringKey(payData, "appid");
                                request.partnerId = GsonUtil.GsonStringKey(payData, "partnerid");
                                request.prepayId = GsonUtil.GsonStringKey(payData, "prepayid");
                                request.nonceStr = GsonUtil.GsonStringKey(payData, "noncestr");
                                request.timeStamp = GsonUtil.GsonStringKey(payData, "timestamp");
                                request.packageValue = GsonUtil.GsonStringKey(payData, "package");
                                request.sign = GsonUtil.GsonStringKey(payData, "sign");
                                api.sendReq(request);
                            } else {
                                dialognew();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }, 5000);
                            }
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String msg, Exception e) {

                    }

                    @Override
                    public void onLoginOut() {
                    }
                });
            } else {
                HashMap<String, Object> params = new HashMap<>();
                params.put("cardNo", cardNo);
                params.put("chargeType", chargeType);
                params.put("payType", 2);
                params.put("connectorId", connectorId);
                params.put("couponId", couponId);
                params.put("operatorId", operatorId);
                params.put("qrCode", "");
                params.put("companyId", companyId);
                params.put("tradeType", "APP");
                params.put("totalFee", edit_recharge_money.getText().toString().equals("") ? "0" : edit_recharge_money.getText().toString());
                OkGoManager.INSTANCE.post(mContext, Apis.chargeOrdercreate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        String data = GsonUtil.GsonStringKey(response, "data");
                        String msg = GsonUtil.GsonStringKey(response, "msg");

                        if (code == 200) {
                            orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                            if (data.indexOf("payData") != -1) {
                                dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                        .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                        .setHintText("充值中")
                                        .show();
                                // payV2 waits for the payment to finish, so it runs on its own
                                // thread. The result map travels to remHandler as a SDK_PAY_FLAG
                                // message, and remHandler handles it on the main thread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        String payData = GsonUtil.GsonStringKey(data, "payData");
                                        PayTask aliPay = new PayTask(RechargeActivity.this);
                                        Map<String, String> result = aliPay.payV2(payData, true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        remHandler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                dialognew();
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message message = new Message();
                                        message.what = 1;
                                        handler.sendMessage(message);
                                    }
                                }, 5000);
                            }
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(String msg, Exception e) {

                    }

                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        } else {
            // The amount is "0" here, so the order is created with payType 1 and handled like the
            // zero-amount branch of the submit click.
            HashMap<String, Object> params = new HashMap<>();
            params.put("cardNo", cardNo);
            params.put("chargeType", chargeType);
            params.put("payType", 1);
            params.put("connectorId", connectorId);
            params.put("couponId", couponId);
            params.put("operatorId", operatorId);
            params.put("qrCode", "");
            params.put("companyId", companyId);
            params.put("tradeType", "APP");
            params.put("totalFee", edit_recharge_money.getText().toString().equals("") ? "0" : edit_recharge_money.getText().toString());
            OkGoManager.INSTANCE.post(mContext, Apis.chargeOrdercreate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    int code = GsonUtil.GsonValueFromKey(response, "code");
                    String data = GsonUtil.GsonStringKey(response, "data");
                    String msg = GsonUtil.GsonStringKey(response, "msg");

                    if (code == 200) {
                        orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                        if (data.indexOf("payData") != -1) {
                            String payData = GsonUtil.GsonStringKey(data, "payData");
                            PayReq request = new PayReq();
                            request.appId = GsonUtil.GsonStringKey(payData, "appid");
                            request.partnerId = GsonUtil.GsonStringKey(payData, "partnerid");
                            request.prepayId = GsonUtil.GsonStringKey(payData, "prepayid");
                            request.nonceStr = GsonUtil.GsonStringKey(payData, "noncestr");
                            request.timeStamp = GsonUtil.GsonStringKey(payData, "timestamp");
                            request.packageValue = GsonUtil.GsonStringKey(payData, "package");
                            request.sign = GsonUtil.GsonStringKey(payData, "sign");
                            api.sendReq(request);
                        } else {
                            dialognew();
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }, 5000);
                        }
                    } else {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(String msg, Exception e) {

                }

                @Override
                public void onLoginOut() {
                }
            });
        }
    }

    /**
     * Queries the order's start status with orderSeq on each openingRunnable tick. It stops
     * polling, opens ChargingActivity and finishes once the status is "2". Connector type "4" must
     * also report a soc above 0.0, so for example a soc of 0.0 leaves the polling running.
     */
    private void initOpening() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrderqueryStatus_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String chargingOrderInfo = GsonUtil.GsonStringKey(data, "chargingOrderInfo");

                if (code == 200) {
                    String startChargeSeqStat = GsonUtil.GsonStringKey(chargingOrderInfo, "startChargeSeqStat");
                    String connectorType = GsonUtil.GsonStringKey(chargingOrderInfo, "connectorType");
                    double soc = Double.parseDouble(GsonUtil.GsonStringKey(chargingOrderInfo, "soc"));
                    if (startChargeSeqStat.equals("2")) {
                        if (connectorType.equals("4")) {
                            if (soc > 0.0) {
                                // The runnable is removed before leaving, so no further status
                                // query is scheduled on mHandler.
                                mHandler.removeCallbacks(openingRunnable);
                                Intent intent = new Intent(mContext, ChargingActivity.class);
                                intent.putExtra("orderSeq", orderSeq);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            mHandler.removeCallbacks(openingRunnable);
                            Intent intent = new Intent(mContext, ChargingActivity.class);
                            intent.putExtra("orderSeq", orderSeq);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, Exception e) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * Builds one option group with four preset amounts and preselects the first, "¥25", which
     * matches the 25 default for low balances.
     */
    private List<BaseOption> initData() {
        List<String> array = new ArrayList<>();
        array.add("¥25");
        array.add("¥50");
        array.add("¥75");
        array.add("¥100");
        BaseOption option = new BaseOption();
        option.options(array).select(0);
        List<BaseOption> options = new ArrayList<>();
        options.add(option);
        return options;
    }

    /**
     * false until the first onSelect call has run; the setup-time call switches it on.
     */
    private boolean armed = false;

    @Override
    public void onSelect(List<String> choice) {
        // With the single option group from initData the choices join into one string such as
        // "¥50".
        StringBuilder builder = new StringBuilder();
        for (String item : choice) {
            builder.append(item);
        }
        // The selector fires onSelect once during setup in onCreate, before any user tap; armed
        // stays false for that call, so the initial choice does not overwrite the amount that
        // inigetData fills in from the balance.
        if (armed) {
            // substring(1) drops the currency sign, so "¥50" becomes "50". The setText also
            // triggers the TextWatcher's coupon check.
            edit_recharge_money.setText(builder.substring(1, builder.length()));
        }
        armed = true;
    }

    /**
     * Handles three kinds of StringEvent: a "车牌:" car plate, a "卡券:" coupon, and otherwise a
     * numeric payment result. Because the subscription is sticky, the last such event posted
     * before registration is delivered when onCreate registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(StringEvent event) {
        String msgs = String.valueOf(event.getMsg());
        String carno = "";
        if (msgs.indexOf("车牌:") != -1) {
            // Car events carry a three-character prefix, for example "车牌:" followed by the plate,
            // so the text from index 3 on is the plate itself; it is shown and sent as the order's
            // cardNo.
            carno = msgs.substring(3, msgs.length());
            text_recharge_carno.setText(carno);
            cardNo = carno;
        } else if (msgs.indexOf("卡券:") != -1) {
            // After the three-character prefix the coupon text splits on "-" into name, id and a
            // condition part.
            msgs = msgs.substring(3, msgs.length());
            couponId = msgs.split("-")[1];
            text_recharge_yhj.setText(msgs.split("-")[0] + "   " + msgs.split("-")[2]);
            // For example, "卡券:A-17-满50减5" gives couponId "17", the label "A   满50减5" and
            // conditions = 50.0, the number between "满" and "减".
            conditions = Double.valueOf(msgs.split("-")[2].split("满")[1].split("减")[0]);
        } else {
            // Any other text is parsed as an integer result code, and text that is not an integer
            // makes parseInt throw. 0 dismisses the spinner, shows success and starts polling
            // after 5 seconds; -2 reports a cancel; every other code reports a failure.
            switch (Integer.parseInt(event.getMsg())) {
                case 0:
                    dialog.dismiss();
                    Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
                    dialognew();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 5000);
                    break;
                case -2:
                    dialog.dismiss();
                    Toast.makeText(mContext, "取消支付", Toast.LENGTH_LONG).show();
                    break;
                default:
                    dialog.dismiss();
                    Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    /**
     * Created on the main thread with the activity, so Timer threads use it to move the polling
     * start onto the main looper.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A hand-off that arrives after onDestroy starts no polling.
            if (msg.what == 1 && !isDestroyed()) {
                mHandler.postDelayed(openingRunnable, 100);
            }
        }
    };

    // 每 5 秒查询一次订单启动状态
    Runnable openingRunnable = new Runnable() {
        // The next run is posted right after the query is sent, so the removeCallbacks in
        // initOpening's success path cancels that pending repost.
        public void run() {
            initOpening();
            mHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Receives the PayTask result from the payment thread on the main looper and wraps the map in
     * PayResult to read its status.
     */
    private Handler remHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the spinner closes, the PowerDialog shows and polling starts
                    // after the same 5-second Timer hand-off used by the other paths.
                    dialog.dismiss();
                    dialognew();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }, 5000);
                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Shows a new PowerDialog whose "知道了" listener does nothing. It is called each time polling is
     * scheduled, so every call creates another dialog.
     */
    private void dialognew() {
        PowerDialog mLoadingDialog;
        PowerDialog.Builder mLoadingBuilder = new PowerDialog.Builder(this);
        mLoadingDialog = mLoadingBuilder.setButton("知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).create();
        mLoadingDialog.show();
    }

    /**
     * Runs after onCreate and after every return to this screen, so station prices and the card
     * list are fetched again. datalist is cleared first because intgetcard only appends.
     */
    @Override
    public void onResume() {
        super.onResume();
        intgetsetting();
        datalist.clear();
        intgetcard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the 5-second polling. A Timer that fires later is ignored by
        // handler's isDestroyed check.
        mHandler.removeCallbacks(openingRunnable);
        EventBus.getDefault().unregister(this);//解绑
    }
}
