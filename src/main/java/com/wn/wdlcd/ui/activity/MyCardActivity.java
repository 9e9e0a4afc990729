/*
 * Shows the user's "动力卡" stored-value cards in a paged, pull-to-refresh list and lets each card be
 * topped up through WeChat Pay or Alipay. onResume resets page to 1 and calls initData(0), which
 * builds the adapter once, fetches 10 rows per page and switches between the list and the empty
 * views; onLoadMore appends later pages while card_list is shorter than total. A recharge tap, or
 * a launch with type 1, opens payDialog, whose button runs next; next creates a deposit order and
 * passes its orderNo to nexttwo, which requests payment parameters. Alipay results come back
 * through mHandler, and a StringEvent reaching onEventMainThread also closes the loading dialog.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.wn.wdlcd.widget.view.RechargePayDialog;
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

//动力卡
public class MyCardActivity extends BaseActivity {
    /**
     * These fields are bound by ButterKnife.bind in onCreate and are null until that call, so no
     * code may touch these views before it.
     */
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.lin_mycard_nocard)
    LinearLayout lin_mycard_nocard;
    @BindView(R.id.lin_mycard_add)
    LinearLayout lin_mycard_add;
    @BindView(R.id.lin_mycard_rule)
    LinearLayout lin_mycard_rule;
    private IWXAPI api;
    private Context mContext;
    /**
     * This list is passed to mCommonAdapter's constructor. initData either clears it for a reload
     * or appends to it for a further page, then calls notifyDataSetChanged.
     */
    private List<DataBean> card_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    /**
     * The 1-based page index sent as "page". onRefresh and onResume reset it to 1, onLoadMore
     * increments it, and a failed appended load steps it back.
     */
    private int page = 1;
    /**
     * Holds the server's totalCount from the last successful response. onLoadMore compares
     * card_list.size() with it: with 10 of 23 loaded it asks for page 2, and with 23 of 23 it
     * shows the no-more-data footer.
     */
    private int total = 0;
    /**
     * One dialog serves every card row and the type 1 launch. Each opening replaces its positive
     * button, so the button acts on whichever caller opened it last.
     */
    private RechargePayDialog payDialog;
    /**
     * The loading indicator is shown once payment parameters arrive. It is dismissed by mHandler
     * or by onEventMainThread.
     */
    private ZLoadingDialog dialog;
    /**
     * The what tag for Alipay result messages sent from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before TopMenuHeader looks up its views in the decor view and
        // before ButterKnife.bind runs.
        setContentView(R.layout.activity_my_card);
        TopMenuHeader topMenu = new TopMenuHeader(getWindow().getDecorView());
        topMenu.topMenuTitle.setText("动力卡");
        topMenu.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mContext = this;
        payDialog = new RechargePayDialog(this).builder();
        // Creates the WeChat API instance registered under Constant.APPID; nexttwo sends its
        // PayReq through it.
        api = WXAPIFactory.createWXAPI(this, Constant.APPID, false);
        api.registerApp(Constant.APPID);
        dialog = new ZLoadingDialog(mContext);
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy
        // unregisters. Because the subscriber is sticky, a StringEvent posted earlier is delivered
        // as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Must run before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(0));
        // Loading more happens only on an explicit pull, and not at all when the rows don't fill
        // the screen.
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer closes after 2000 ms whether or not the request has returned, and
                // initData(1) appends the next page to card_list.
                if (card_list.size() < total) {
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh fetches page 1 again as a full reload. The header closes after 2000 ms
                // regardless of the request's outcome.
                page = 1;
                initData(0);
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        lin_mycard_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, AddCardActivity.class));
            }
        });
        lin_mycard_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "动力卡规则");
                intent.putExtra("url", Constant.DLKGZ);
                startActivity(intent);
            }
        });
        // A caller can start this screen with type 1 and an id to open the pay dialog for that id
        // straight away. Without the extra, type defaults to 0 and only the list shows.
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 0);
        String id = intent.getStringExtra("id");
        if (type == 1) {
            payDialog.setGone()
                    .setTitle("支付方式")
                    .setMsg("需支付￥totalFee")
                    .setNegativeButton("X", null)
                    .setPositiveButton("去支付",new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            next(id);
                        }
                    }).show();
        }
    }

    /**
     * Builds the adapter on the first call only, then fetches one page of 10 cards. type 0
     * replaces card_list and any other value appends to it. A 401 code closes this screen and
     * opens login; other codes, errors and logout leave the list as it was, and a failed next page
     * steps page back so the next pull asks for it again.
     */
    private void initData(int type) {
        if (mCommonAdapter == null) {
            // The adapter takes card_list and a bind listener that inflates item_my_card for every
            // view type.
            mCommonAdapter = new RCommonAdapter<DataBean>(card_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(final DataBean model, RCommonViewHolder viewHolder, int type, final int position) {
                    final TextView num = (TextView) viewHolder.getView(R.id.text_mycard_num);
                    TextView balance = (TextView) viewHolder.getView(R.id.text_mycard_balance);
                    TextView recharge = (TextView) viewHolder.getView(R.id.text_mycard_recharge);
                    TextView detail = (TextView) viewHolder.getView(R.id.text_mycard_detail);

                    // text color follows the card's logoType (300 / 500 / 1000)
                    if (Integer.parseInt(model.getSixth()) == 300) {
                        num.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                        balance.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                        recharge.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                        detail.setTextColor(getResources().getColor(R.color.color_3F4B5D));
                    } else if (Integer.parseInt(model.getSixth()) == 500) {
                        num.setTextColor(getResources().getColor(R.color.color_C27133));
                        balance.setTextColor(getResources().getColor(R.color.color_C27133));
                        recharge.setTextColor(getResources().getColor(R.color.color_C27133));
                        detail.setTextColor(getResources().getColor(R.color.color_C27133));
                    } else if (Integer.parseInt(model.getSixth()) == 1000) {
                        num.setTextColor(getResources().getColor(R.color.color_CF4646));
                        balance.setTextColor(getResources().getColor(R.color.color_CF4646));
                        recharge.setTextColor(getResources().getColor(R.color.color_CF4646));
                        detail.setTextColor(getResources().getColor(R.color.color_CF4646));
                    }
                    // Splits the card value into 4-character groups joined by two spaces and puts
                    // the rest in a final group, so "12345678901234567890" becomes "1234  5678
                    // 9012  3456  7890". A value shorter than 16 characters makes substring throw.
                    num.setText(model.getFourth().substring(0, 4) + "  " + model.getFourth().substring(4, 8) + "  " + model.getFourth().substring(8, 12) + "  " + model.getFourth().substring(12, 16) + "  " + model.getFourth().substring(16, model.getFourth().length()));
                    balance.setText("余额：" + model.getSecond());
                    final RelativeLayout relativeLayout = (RelativeLayout) viewHolder.getView(R.id.lin_top);
                    // The header image loads asynchronously and becomes the row's background only
                    // when ready. onLoadCleared does nothing, so the previous background stays
                    // meanwhile.
                    Glide.with(mContext).load(model.getFifth()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            relativeLayout.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

                    // Reconfigures the shared payDialog on each tap so that its button passes this
                    // row's getFourth() value to next.
                    recharge.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            payDialog.setGone()
                                    .setTitle("支付方式")
                                    .setMsg("需支付￥totalFee")
                                    .setNegativeButton("X", null)
                                    .setPositiveButton("去支付",new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            next(model.getFourth());
                                        }
                                    }).show();

                        }
                    });
                    // Opens the detail screen with the same getFourth() value under "orderNo".
                    viewHolder.getView(R.id.lin_mycard_detail).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            Intent intent = new Intent(mContext, MyCardDetailedActivity.class);
                            intent.putExtra("orderNo", model.getFourth());
                            startActivity(intent);
                        }
                    });
                }

                @Override
                public int getLayoutId(int type) {
                    return R.layout.item_my_card;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder viewHolder, Void aVoid, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        // Each request asks for 10 rows and sends orderNo empty.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", "10");
        params.put("orderNo", "");
        OkGoManager.INSTANCE.get(mContext, Apis.depositlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                // records is read from data even when code is not 200, but it is used only on 200.
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    total = GsonUtil.GsonintKey(data, "totalCount");
                    // a full reload starts from an empty list
                    if (type == 0) {
                        card_list.clear();
                    }
                    // A malformed records array or a missing key stops parsing at that item; rows
                    // added before it stay in card_list, and the view state and adapter follow
                    // them.
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemobject = (JSONObject) jsonArray.get(i);
                            DataBean dataBean = new DataBean(
                                    itemobject.getString("cardName"),
                                    itemobject.getString("balance"),
                                    itemobject.getString("status"),
                                    itemobject.getString("orderNo"),
                                    itemobject.getString("logo"),
                                    itemobject.getString("logoType"),
                                    "", "", "");
                            card_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The views are chosen from the whole list, so an appended page that adds
                    // nothing still leaves earlier rows visible. An empty list hides the refresh
                    // layout and shows both empty-state views.
                    if (card_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        lin_mycard_nocard.setVisibility(View.GONE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        lin_mycard_nocard.setVisibility(View.VISIBLE);
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    mCommonAdapter.notifyDataSetChanged();
                } else if (code == 401) {
                    // Closes this screen before routing to login, so returning from login does not
                    // come back here.
                    MyCardActivity.this.finish();
                    ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                } else if (type == 1) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String result, Exception e) {
                if (type == 1) {
                    page--;
                }
            }
        });
    }

    //生成
    private void next(String orderNo) {
        // Creates a deposit order for the card with actionType 11, type 3 and price
        // Constant.rechargepay, and sends the card value as parentOrderNo.
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", "11");
        params.put("parentOrderNo", orderNo);
        params.put("type", "3");
        params.put("price", Constant.rechargepay);
        OkGoManager.INSTANCE.post(mContext, Apis.depositsave_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GsonUtil.GsonValueFromKey(result, "code");
                // This orderNo is the new order read from the response's top level, and it shadows
                // the parameter. Only code 200 continues to payment; every other outcome stops
                // without feedback.
                String orderNo = GsonUtil.GsonStringKey(result, "orderNo");
                if (code == 200) {
                    // "13" is passed on as companyId.
                    nexttwo("13", orderNo);
                }
            }

            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String result, Exception e) {

            }
        });
    }


    private void nexttwo(String companyId, String orderNo) {
        // If Constant.ISPAY is "0", WeChat Pay is used (payType 1); any other value selects Alipay
        // (payType 2). Both branches post to Apis.wxpay_API with orderType 8 and the same amount
        // as the order.
        if (Constant.ISPAY.equals("0")) {
            Map<String, Object> params_wxpay = new HashMap<>();
            params_wxpay.put("totalFee", Constant.rechargepay);
            params_wxpay.put("payType", 1);
            params_wxpay.put("trade_type", "APP");
            params_wxpay.put("companyId", companyId);
            params_wxpay.put("couponId", "");
            params_wxpay.put("orderType", 8);
            params_wxpay.put("orderNo", orderNo);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, params_wxpay, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = GsonUtil.GsonValueFromKey(result, "code");
                    String data = GsonUtil.GsonStringKey(result, "data");
                    // The loading dialog opens before the hand-off to WeChat and stays open until
                    // onEventMainThread dismisses it.
                    if (code == 200) {
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                .setHintText("开通中")
                                .show();
                        final PayReq req = new PayReq();
                        // Every PayReq field comes from data under WeChat's lowercase keys.
                        // sendReq returns at once, and nothing in this callback waits for the
                        // payment outcome.
                        req.appId = GsonUtil.GsonStringKey(data, "appid");
                        req.partnerId = GsonUtil.GsonStringKey(data, "partnerid"); //商家id
                        req.prepayId = GsonUtil.GsonStringKey(data, "prepayid"); //预支付订单号
                        req.nonceStr = GsonUtil.GsonStringKey(data, "noncestr");  //字符串
                        req.timeStamp = GsonUtil.GsonStringKey(data, "timestamp");  //时间戳
                        req.packageValue = GsonUtil.GsonStringKey(data, "package");
                        req.sign = GsonUtil.GsonStringKey(data, "sign");
                        api.sendReq(req);
                    }
                }

                @Override
                public void onLoginOut() {

                }

                @Override
                public void onError(String result, Exception e) {

                }
            });
        } else {
            Map<String, Object> params_alipay = new HashMap<>();
            params_alipay.put("totalFee", Constant.rechargepay);
            params_alipay.put("payType", 2);
            params_alipay.put("trade_type", "APP");
            params_alipay.put("companyId", companyId);
            params_alipay.put("couponId", "");
            params_alipay.put("orderType", 8);
            params_alipay.put("orderNo", orderNo);
            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, params_alipay, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    int code = GsonUtil.GsonValueFromKey(result, "code");
                    String data = GsonUtil.GsonStringKey(result, "data");
                    // On success this branch passes data, the order string, to alipay.
                    if (code == 200) {
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                .setHintText("开通中")
                                .show();
                        alipay(data);
                    }
                }

                @Override
                public void onLoginOut() {

                }

                @Override
                public void onError(String result, Exception e) {

                }
            });
        }

    }

    private void alipay(final String data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread; the true argument
        // asks the SDK to show its own loading UI.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MyCardActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                // The result map travels back to the main thread as a message tagged SDK_PAY_FLAG.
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
     * This handler is built with the no-argument constructor while the activity is constructed, so
     * it uses the main looper. As a result, handleMessage runs on the main thread, where dialog
     * and Toast are used.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Both branches close the loading dialog; only resultStatus "9000" is reported
                    // as success.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        dialog.dismiss();
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * msg must parse as an integer, or parseInt throws. 0 reports success, -2 reports a cancel and
     * any other value reports a failure, and each case closes the loading dialog. With POSTING,
     * the method runs on the thread that posted the event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(StringEvent event) {
        String msg = event.getMsg();
        int int_msg = Integer.parseInt(msg);
        if (int_msg == 0) {
            dialog.dismiss();
            Toast.makeText(mContext, "开通成功", Toast.LENGTH_SHORT).show();
        } else if (int_msg == -2) {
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
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs after onCreate and on every return to this screen, for example back from
        // AddCardActivity, so each resume reloads the list from page 1.
        super.onResume();
        page = 1;
        initData(0);
    }
}
