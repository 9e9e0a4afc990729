/*
 * Shows a paged, pull-to-refresh list of cards to buy and, once the rules checkbox is ticked, lets
 * the user buy one. Tapping a card posts a deposit order; a PayDialog then calls wxpay, which
 * fetches payment data and starts either a WeChat request or an Alipay task, depending on
 * Constant.ISPAY. Results come back by two routes: Alipay through a background thread into
 * mHandler, and WeChat as a StringEvent on EventBus. Both routes dismiss the loading dialog and
 * finish on success. card_list, page and total are shared by initData, the refresh and load-more
 * listeners, and onResume, which reloads page 1 each time the screen returns.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.R;
import com.wn.wdlcd.alipay.PayResult;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.PayDialog;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCardActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null until that call.
     */
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.checked_agreen)
    CheckBox checked_agreen;
    @BindView(R.id.text_agree)
    TextView text_agree;
    /**
     * Replaced by a new adapter on every initData call.
     */
    private RCommonAdapter mCommonAdapter;
    /**
     * Backs the adapter. A successful response clears it for index 0 and appends to it for index
     * 1.
     */
    private List<DataBean> card_list = new ArrayList<>();
    /**
     * page is the 1-based page number sent with each list request. total is the totalCount from
     * the last successful response, and onLoadMore compares it with card_list.size().
     */
    private int page=1,total=0;
    private Context mContext;
    /**
     * Loading dialog shown once payment data arrives. Both the Alipay handler and the StringEvent
     * subscriber dismiss it.
     */
    private ZLoadingDialog dialog;
    private PayDialog payDialog;
    //微信支付
    private IWXAPI api;
    //支付宝
    private static final int SDK_PAY_FLAG = 1;
    /**
     * A Handler built without a Looper binds to the constructing thread. Fields are set up while
     * the activity is built on the main thread, so results posted from payThread run on the UI
     * thread, where the dialog and Toast calls are allowed.
     */
    private Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        dialog.dismiss();
                        finish();
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other status string falls here and shows the failure toast without
                        // closing the screen.
                        dialog.dismiss();
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must come before initView, which uses the bound views,
        // and the WeChat API must be registered before wxpay calls sendReq.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        mContext = this;
        payDialog = new PayDialog(this).builder();
        dialog = new ZLoadingDialog(mContext);
        api = WXAPIFactory.createWXAPI(this, Constant.APPID, false);
        api.registerApp(Constant.APPID);
        // The header's views are looked up from the decor view, so this must follow
        // setContentView.
        final TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("添加动力卡");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        //获取上下文
        mContext = this;
        //绑定xml文件
        ButterKnife.bind(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData(0);
    }

    /**
     * Sets up the list layout, the clickable rules link and the refresh and load-more behaviour.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(0));
        // Span 6 to 13 covers characters 6 through 12 of this 13-character string, the bracketed
        // rule name at the end, so only that part is clickable.
        SpannableStringBuilder builder = new SpannableStringBuilder("点击查看完整「动力卡规则」");
        builder.setSpan(new TextAgreementClick(), 6, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan only gets clicks when LinkMovementMethod is set. The transparent highlight
        // hides the press highlight.
        text_agree.setMovementMethod(LinkMovementMethod.getInstance());
        text_agree.setHighlightColor(getResources().getColor(R.color.transparent));
        text_agree.setText(builder);
        // Load-more starts only when the user drags the footer, and not at all while the items fit
        // on screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with total 25 and 10 items loaded, page becomes 2 and index 1 appends,
                // giving 20; the next pull loads page 3 for 25; the pull after that shows no more
                // data.
                if (card_list.size() < total) {
                    // Closes the footer after a 2000 ms delay, whether or not the response has
                    // arrived.
                    refreshLayout.finishLoadMore(2000);
                    page = page + 1;
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 with index 0 makes a successful response replace the list
                // instead of appending to it.
                page = 1;
                initData(0);
                refreshLayout.finishRefresh(2000);
            }
        });
    }

    /**
     * index 0 replaces the list and index 1 appends to it. Each call builds and sets a new adapter
     * and item click listener, then requests the current page.
     */
    private void initData(int index) {
        mCommonAdapter = new RCommonAdapter<DataBean>(card_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
            @Override
            public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, int type, final int position) {
                TextView text_mycard_num = (TextView)viewHolder.getView(R.id.text_mycard_num);
                TextView text_mycard_balance = (TextView)viewHolder.getView(R.id.text_mycard_balance);
                TextView text_mycard_remark = (TextView)viewHolder.getView(R.id.text_mycard_remark);
                // A getSixth() value of 300, 500 or 1000 picks the text colour. Other numbers set
                // no colour, and a non-numeric value throws NumberFormatException.
                if(Integer.parseInt(model.getSixth()) == 300 ){
                    text_mycard_num.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                    text_mycard_balance.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                    text_mycard_remark.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                }else if(Integer.parseInt(model.getSixth()) == 500 ){
                    text_mycard_num.setTextColor(getResources().getColor(R.color.color_C27133));
                    text_mycard_balance.setTextColor(getResources().getColor(R.color.color_C27133));
                    text_mycard_remark.setTextColor(getResources().getColor(R.color.color_C27133));
                }else if(Integer.parseInt(model.getSixth()) == 1000 ){
                    text_mycard_num.setTextColor(getResources().getColor(R.color.color_CF4646));
                    text_mycard_balance.setTextColor(getResources().getColor(R.color.color_CF4646));
                    text_mycard_remark.setTextColor(getResources().getColor(R.color.color_CF4646));
                }
                text_mycard_num.setText("0000 0000 0000 0000");
                text_mycard_balance.setText("金额："+model.getSecond());
                text_mycard_remark.setText("赠送："+ model.getFirst() +"元");
                RelativeLayout lin_top = (RelativeLayout)viewHolder.getView(R.id.lin_top);
                // Glide loads getThird() into a CustomTarget that sets it as the lin_top
                // background. onLoadCleared does nothing, so the last background stays.
                Glide.with(mContext)
                        .load(model.getThird())
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                lin_top.setBackground(resource);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.item_my_addcard;
            }
        }) {
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

            }
        };
        listView.setAdapter(mCommonAdapter);
        mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // A purchase is only allowed while the rules checkbox is ticked.
                if(!checked_agreen.isChecked()){
                    Toast.makeText(mContext, "请查看并同意动力卡规则后继续", Toast.LENGTH_SHORT).show();
                }else{
                    HashMap<String,Object> hashMap = new HashMap<>();
                    hashMap.put("actionType","10");
                    hashMap.put("parentOrderNo","");
                    hashMap.put("type","3");
                    // cardType is the item's getSecond(), the same value shown as its amount and
                    // later sent as totalFee.
                    hashMap.put("cardType",card_list.get(position).getSecond());
                    OkGoManager.INSTANCE.post(mContext, Apis.depositsave_API,hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String body) {
                            int code = GsonUtil.GsonValueFromKey(body,"code");
                            // orderNo is read from the top level of the response and passed
                            // through to the payment request.
                            final String orderNo = GsonUtil.GsonStringKey(body,"orderNo");
                            // Only code 200 opens the pay dialog. Other codes and onError give no
                            // feedback.
                            if(code == 200){
                                payDialog.setGone().setTitle("支付方式")
                                        .setMsg("需支付￥"+card_list.get(position).getSecond())
                                        .setNegativeButton("X", null)
                                        .setPositiveButton("立即支付",new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                // position was captured when the item was tapped,
                                                // and card_list is read again when the pay button is
                                                // pressed.
                                                wxpay(card_list.get(position).getSecond(),orderNo);
                                            }
                                        }).show();
                            }
                        }

                        @Override
                        public void onError(String body, Exception e) {

                        }

                        @Override
                        public void onLoginOut() {

                        }
                    });
                }
            }
        });
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("page",""+page);
        // Ten items are requested per page.
        hashMap.put("rows","10");
        OkGoManager.INSTANCE.get(mContext, Apis.depositPowerList_API,hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                    int code = GsonUtil.GsonValueFromKey(body,"code");
                    String data = GsonUtil.GsonStringKey(body,"data");
                if(code == 200){
                    // total is updated before parsing, so the next onLoadMore compares against the
                    // newest count.
                    total = GsonUtil.GsonintKey(data,"totalCount");
                    // Clearing happens only after a successful response, so a failed refresh keeps
                    // the old items.
                    if (index == 0) {
                        card_list.clear();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // getString throws JSONException if any of these keys is missing. That
                            // stops the loop, keeps the items already added, and skips the
                            // empty-view toggle and notifyDataSetChanged.
                            DataBean cardBean = new DataBean(jsonObject.getString("gift"),jsonObject.getString("price"),jsonObject.getString("logo"),
                                    jsonObject.getString("type"),"",jsonObject.getString("logoType"),"","","");
                            card_list.add(cardBean);
                        }
                        // Switches to the empty view when nothing has loaded.
                        if(card_list.size() > 0){
                            lin_no_data.setVisibility(View.GONE);
                        }else{
                            lin_no_data.setVisibility(View.VISIBLE);
                        }
                        mCommonAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String body, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }


    /**
     * Both branches post the same fields to Apis.wxpay_API. When Constant.ISPAY is "0", payType is
     * 1 and the response becomes a WeChat PayReq; otherwise payType is 2 and the response data
     * goes to Alipay.
     */
    private void wxpay(String price, String orderNo) {
        if (Constant.ISPAY.equals("0")) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("totalFee", price);
            hashMap.put("payType", 1);
            hashMap.put("trade_type", "APP");
            hashMap.put("companyId", 13);
            hashMap.put("couponId", "");
            hashMap.put("orderType", 7);
            hashMap.put("orderNo", orderNo);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String body) {
                    int code = GsonUtil.GsonValueFromKey(body, "code");
                    String data = GsonUtil.GsonStringKey(body, "data");
                    if (code == 200) {
                        // The dialog is shown before the payment app is launched. Only a payment
                        // result dismisses it.
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                                .setHintText("开通中")
                                .show();
                        // Each PayReq field is copied from the matching key of the response data.
                        // After sendReq the screen waits for a StringEvent in onEventMainThread.
                        PayReq req = new PayReq();
                        req.appId = GsonUtil.GsonStringKey(data, "appid");
                        req.partnerId = GsonUtil.GsonStringKey(data, "partnerid");
                        req.prepayId = GsonUtil.GsonStringKey(data, "prepayid");
                        req.nonceStr = GsonUtil.GsonStringKey(data, "noncestr");
                        req.timeStamp = GsonUtil.GsonStringKey(data, "timestamp");
                        req.packageValue = GsonUtil.GsonStringKey(data, "package");
                        req.sign = GsonUtil.GsonStringKey(data, "sign");
                        api.sendReq(req);
                    }
                }

                @Override
                public void onError(String body, Exception e) {

                }

                @Override
                public void onLoginOut() {

                }
            });
        } else {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("totalFee", price);
            hashMap.put("payType", 2);
            hashMap.put("trade_type", "APP");
            hashMap.put("companyId", 13);
            hashMap.put("couponId", "");
            hashMap.put("orderType", 7);
            hashMap.put("orderNo", orderNo);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, hashMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String body) {
                    int code = GsonUtil.GsonValueFromKey(body, "code");
                    String data = GsonUtil.GsonStringKey(body, "data");
                    if (code == 200) {
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                                .setHintText("开通中")
                                .show();
                        // For Alipay the whole data string is the order info passed to payV2.
                        alipay(data);
                    }
                }

                @Override
                public void onError(String body, Exception e) {

                }

                @Override
                public void onLoginOut() {

                }
            });
        }
    }

    /**
     * payV2 blocks until the payment ends, so it runs on a new thread. Its result map goes to
     * mHandler under SDK_PAY_FLAG.
     */
    private void alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(AddCardActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * With ThreadMode.POSTING this method runs on whichever thread posts the event. It touches the
     * dialog and shows Toasts, so the event has to be posted from the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(StringEvent event) {
        // The event message must be numeric, or parseInt throws. 0 closes the screen as a success,
        // -2 shows the cancel toast, and any other code shows the failure toast.
        int errCode = Integer.parseInt(event.getMsg());
        if (errCode == 0) {
            dialog.dismiss();
            finish();
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
        } else if (errCode == -2) {
            dialog.dismiss();
            Toast.makeText(mContext, "取消支付", Toast.LENGTH_LONG).show();
        } else {
            dialog.dismiss();
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws the rules link in the theme colour without an underline. A click opens WebActivity
     * with the title and rules URL as extras.
     */
    private class TextAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.Theme_color));
            ds.setUnderlineText(false); // 去掉下划线
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title","动力卡规则");
            intent.putExtra("url", Constant.DLKGZ);
            startActivity(intent);
        }
    }

    /**
     * Each return to this screen, for example from WebActivity, reloads page 1 and replaces the
     * list.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        initData(0);
    }
}
