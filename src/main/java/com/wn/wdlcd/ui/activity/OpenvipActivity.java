/*
 * Runs the VIP purchase screen. onCreate starts three GET requests that fill the user header, the
 * member-status styling and a grid of purchasable policies while a loading dialog covers the page.
 * The chosen policy lives in vipPolicyId and totalFee, set first by the policy response and then
 * by grid taps, and read when payment is confirmed. Paying takes two POSTs, one creating an order
 * and one fetching payment parameters, and Constant.ISPAY decides whether those go to the WeChat
 * SDK or to Alipay's PayTask on a worker thread. Success in either path dismisses the dialog and
 * refetches the member status.
 */
package com.wn.wdlcd.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.R;
import com.wn.wdlcd.alipay.PayResult;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.PayDialog;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import de.hdodenhof.circleimageview.CircleImageView;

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

public class OpenvipActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate, so nothing may touch them before
     * that call; the network callbacks write to them only after it.
     */
    @BindView(R.id.text_openvip_yj)
    TextView text_openvip_yj;
    @BindView(R.id.lin_openvip_submit)
    LinearLayout lin_openvip_submit;
    @BindView(R.id.text_openvip_time)
    TextView text_openvip_time;
    @BindView(R.id.text_openvip_submit)
    TextView text_openvip_submit;
    @BindView(R.id.text_openvip_jg)
    TextView text_openvip_jg;
    @BindView(R.id.lin_me_editor)
    LinearLayout lin_me_editor;
    @BindView(R.id.gv1)
    MyGridView gridView;
    @BindView(R.id.text_openvip_y)
    TextView text_openvip_y;
    @BindView(R.id.img_openvip_heard)
    CircleImageView img_openvip_heard;
    @BindView(R.id.lin_top)
    LinearLayout lin_top;
    @BindView(R.id.text_openvip_sq)
    TextView text_openvip_sq;
    @BindView(R.id.text_openvip_charging)
    TextView text_openvip_charging;
    @BindView(R.id.text_openvip_name)
    TextView text_openvip_name;
    @BindView(R.id.img_open_vipadvertising)
    MyImageView img_open_vipadvertising;
    /**
     * Policies parsed from the policy response in server order; index 0 is the default choice, and
     * grid positions index straight into this list.
     */
    private List<DataBean> openvip_list = new ArrayList<>();
    private Context mContext;
    /**
     * Price string of the chosen policy, shown in the pay dialog and sent as totalFee when asking
     * for payment parameters; it stays null until the policy response arrives.
     */
    private String totalFee;
    /**
     * Id of the chosen policy, sent when creating the order; initData and the grid click handler
     * always set it together with totalFee.
     */
    private String vipPolicyId;
    private AlertDialog myDialog;
    private PayDialog payDialog;
    /**
     * WeChat SDK handle; onCreate registers it with Constant.APPID before any sendReq can run.
     */
    private IWXAPI api;
    /**
     * One loading dialog shared by the first page load and by both payment paths; each flow that
     * shows it counts on a later callback to dismiss it.
     */
    private ZLoadingDialog dialog;

    /**
     * Two-step confirmation: the confirm dialog's positive button opens the payment dialog, whose
     * button calls next(). totalFee is read when the second dialog is built, so it reflects the
     * grid choice at that moment.
     */
    @OnClick(R.id.lin_openvip_submit)
    public void onClickEx(View view) {
        switch (view.getId()) {
            case R.id.lin_openvip_submit:
                myDialog.setGone()
                        .setTitle("提示")
                        .setMsg("是否开通VIP！")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                payDialog.setGone()
                                        .setTitle("支付方式")
                                        .setMsg("需支付￥" + totalFee)
                                        .setNegativeButton("X", null)
                                        .setPositiveButton("立即支付", new NoDoubleClickListener() {
                                            @Override
                                            public void onNoDoubleClick(View v) {
                                                next();
                                            }
                                        }).show();

                            }
                        }).show();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openvip);
        mContext = this;
        // Both dialogs are built once here and reused on every tap of the submit area.
        myDialog = new AlertDialog(this).builder();
        payDialog = new PayDialog(this).builder();
        // The false argument turns off the SDK's check of the WeChat app's signature.
        api = WXAPIFactory.createWXAPI(this, Constant.APPID, false);
        api.registerApp(Constant.APPID);
        dialog = new ZLoadingDialog(mContext);
        // Without a token the login screen is opened, but finish() only marks the activity to
        // close, so the rest of onCreate, including the requests, still runs.
        if (TextUtils.isEmpty(Constant.DEFAULT_TOKEN)) {
            finish();
            ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();

        }
        TopMenuHeader header = new TopMenuHeader(getWindow().getDecorView());
        // EventBus throws if one subscriber is registered twice, hence the check. Because the
        // subscriber method is sticky, a StringEvent already posted with postSticky is delivered
        // as soon as this registers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        header.topMenuTitle.setText("开通VIP");
        header.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding has to come before intView and the three requests, since all of them use the
        // bound views.
        ButterKnife.bind(this);
        // Only the vipDetail success callback dismisses this dialog; the profile and policy
        // requests leave it alone.
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                .setHintText("加载中")
                .show();
        intView();
        getvipdata();
        initData();
        iniUserData();

    }

    /**
     * Loads the profile for the avatar and nickname, and saves isVip both through SPUtils and into
     * Constant.ISVIP. getvipdata writes the same static, so whichever reply lands last wins,
     * though only getvipdata's value drives the styling.
     */
    private void iniUserData() {
        HashMap<String, String> paraMap = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // A code other than 200 is ignored, and the empty onError below does nothing, so
                // the header keeps its layout defaults.
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                if (code == 200) {
                    String headPortrait = GsonUtil.GsonStringKey(data, "headPortrait");
                    // skipMemoryCache makes Glide bypass its in-memory cache for this avatar load.
                    Glide.with(mContext).load(headPortrait).skipMemoryCache(true).into(img_openvip_heard);
                    SPUtils.put(mContext, "isVip", GsonUtil.GsonStringKey(data, "isVip"));
                    Constant.ISVIP = GsonUtil.GsonStringKey(data, "isVip");

                    text_openvip_name.setText(GsonUtil.GsonStringKey(data, "nickname"));

                }
            }

            @Override
            public void onError(String s, Exception e) {
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    private void intView() {
        lin_me_editor.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "VIP协议");
                intent.putExtra("url", Constant.VIPXY);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the member summary and restyles the header from isVip. It runs again after either
     * payment succeeds, so the page shows the new state without reopening.
     */
    private void getvipdata() {
        HashMap<String, String> paraMap = new HashMap<>();

        OkGoManager.INSTANCE.get(mContext, Apis.vipDetail_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Dismissed before the code check, so even a non-200 reply clears the loading
                // overlay.
                dialog.dismiss();
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                if (code == 200) {
                    // power is shown with a 度 unit; for example, power 12.5 becomes 本月充电：12.5度.
                    text_openvip_charging.setText("本月充电：" + GsonUtil.GsonStringKey(data, "power") + "度");
                    text_openvip_sq.setText(GsonUtil.GsonStringKey(data, "discount"));
                    Constant.ISVIP = GsonUtil.GsonStringKey(data, "isVip");

                    // Only the exact string "0" gets the plain black-text layout and opening text;
                    // any other value, such as "1", takes the gold-tinted member branch with the
                    // end date and renewal text.
                    if (Constant.ISVIP.equals("0")) {
                        lin_top.setBackground(getDrawable(R.mipmap.img_openvip_bg_0));
                        lin_me_editor.setBackground(getDrawable(R.drawable.vip_status_0));
                        text_openvip_name.setTextColor(getResources().getColor(R.color.black));
                        text_openvip_charging.setTextColor(getResources().getColor(R.color.black));
                        text_openvip_sq.setTextColor(getResources().getColor(R.color.black));
                        text_openvip_y.setTextColor(getResources().getColor(R.color.black));
                        text_openvip_time.setText("");
                        text_openvip_submit.setText("立即开通");

                    } else {
                        lin_top.setBackground(getDrawable(R.mipmap.img_openvip_bg));
                        lin_me_editor.setBackground(getDrawable(R.drawable.vip_status));
                        text_openvip_name.setTextColor(getResources().getColor(R.color.color_F4BF92));
                        text_openvip_charging.setTextColor(getResources().getColor(R.color.color_F4BF92));
                        text_openvip_sq.setTextColor(getResources().getColor(R.color.color_F4BF92));
                        text_openvip_y.setTextColor(getResources().getColor(R.color.color_F4BF92));
                        // endDate is shown as the server sends it, with 到期 appended.
                        text_openvip_time.setText(GsonUtil.GsonStringKey(data, "endDate") + "到期");
                        text_openvip_submit.setText("立即续费");

                    }

                }
            }

            @Override
            public void onError(String s, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * Loads the purchasable policies and an advertising image, fills openvip_list, picks the first
     * policy as the default, and only then attaches the grid through initView, so the adapter
     * never sees a half-filled list.
     */
    private void initData() {
        HashMap<String, String> paraMap = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.vipPolicy_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                // Parsed before the code check; on a non-200 reply it is never used.
                String vipPolicy = GsonUtil.GsonStringKey(data, "vipPolicy");

                if (code == 200) {
                    img_open_vipadvertising.setImageURL(GsonUtil.GsonStringKey(data, "advertising"));
                    try {
                        // vipPolicy is a JSON array string. Each element holds flat fields plus an
                        // advertisingCopy object, which is turned back into a string so GsonUtil
                        // can read its discount, remark and price.
                        JSONArray array = new JSONArray(vipPolicy);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject policy = (JSONObject) array.get(i);
                            String advertisingCopy = policy.get("advertisingCopy").toString();
                            String discount = GsonUtil.GsonStringKey(advertisingCopy, "discount");
                            String remark = GsonUtil.GsonStringKey(advertisingCopy, "remark");
                            String price = GsonUtil.GsonStringKey(advertisingCopy, "price");
                            // The adapter and click handler read these values back through
                            // getFirst to getEighth, so reordering the arguments changes what each
                            // screen field shows. A missing key makes getString throw; the catch
                            // below then skips the default selection and initView, leaving any
                            // policies already parsed in the list.
                            DataBean openvip = new DataBean(
                                    policy.getString("id")
                                    , policy.getString("androidPrice")
                                    , policy.getString("iosPrice")
                                    , policy.getString("druation")
                                    , discount
                                    , remark
                                    , policy.getString("title")
                                    , price
                                    , "");
                            openvip_list.add(openvip);

                        }

                        // Needs at least one policy. Index 0 becomes the default, which matches
                        // the adapter's starting selectedPosition of 0.
                        vipPolicyId = openvip_list.get(0).getFirst();
                        totalFee = openvip_list.get(0).getSecond();
                        text_openvip_jg.setText(totalFee);
                        // The struck-through original price appears only when the first policy has
                        // one. The strike flag is OR-ed into the existing paint flags so the
                        // others stay set.
                        if (!openvip_list.get(0).getEighth().equals("")) {
                            text_openvip_yj.setText("￥" + openvip_list.get(0).getEighth());
                            text_openvip_yj.getPaint().setFlags(text_openvip_yj.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        initView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            @Override
            public void onError(String s, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    // 立即支付
    private void next() {
        // Creates an order for the current vipPolicyId; on 200 the returned companyId and orderNo
        // go straight to nexttwo. On a non-200 reply or an error the flow stops with nothing
        // shown, since no loading dialog is up yet.
        HashMap<String, Object> paraMap = new HashMap<>();
        paraMap.put("vipPolicyId", vipPolicyId);
        OkGoManager.INSTANCE.post(mContext, Apis.createVipOrder_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                if (code == 200) {
                    String companyId = GsonUtil.GsonStringKey(data, "companyId");
                    String orderNo = GsonUtil.GsonStringKey(data, "orderNo");
                    nexttwo(companyId, orderNo);
                }
            }

            @Override
            public void onError(String s, Exception e) {
            }

            @Override
            public void onLoginOut() {

            }
        });

    }

    /**
     * Requests payment parameters for the new order. If Constant.ISPAY is "0", it sends payType 1
     * and hands the reply to the WeChat SDK; any other value sends payType 2 and passes the reply
     * to alipay. Both branches post the same fields to the same endpoint and differ only in
     * payType and in how data is used.
     */
    private void nexttwo(String companyId, String orderNo) {
        if (Constant.ISPAY.equals("0")) {
            HashMap<String, Object> paraMap = new HashMap<>();
            paraMap.put("totalFee", totalFee);
            paraMap.put("payType", 1);
            paraMap.put("trade_type", "APP");
            paraMap.put("companyId", companyId);
            paraMap.put("couponId", "");
            paraMap.put("orderType", 2);
            // From this screen couponId is always empty and orderType is always 2.
            paraMap.put("orderNo", orderNo);

            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    int code = GsonUtil.GsonValueFromKey(s, "code");
                    String data = GsonUtil.GsonStringKey(s, "data");

                    // The 开通中 dialog shown here stays up until the StringEvent subscriber below
                    // dismisses it.
                    if (code == 200) {
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                .setHintText("开通中")
                                .show();
                        // Each PayReq field is copied from the matching lowercase key in data. The
                        // sign covers these values, so they must be passed on exactly as the
                        // server returned them.
                        PayReq req = new PayReq();
                        req.appId = GsonUtil.GsonStringKey(data, "appid");
                        req.partnerId = GsonUtil.GsonStringKey(data, "partnerid");
                        req.prepayId = GsonUtil.GsonStringKey(data, "prepayid");
                        req.nonceStr = GsonUtil.GsonStringKey(data, "noncestr");
                        req.timeStamp = GsonUtil.GsonStringKey(data, "timestamp");
                        req.packageValue = GsonUtil.GsonStringKey(data, "package");
                        req.sign = GsonUtil.GsonStringKey(data, "sign");

                        // sendReq only hands the request to the WeChat app; the payment outcome
                        // arrives later and is not returned here.
                        api.sendReq(req);

                    }
                }

                @Override
                public void onError(String s, Exception e) {
                }

                @Override
                public void onLoginOut() {

                }
            });

        } else {
            HashMap<String, Object> paraMap = new HashMap<>();
            paraMap.put("totalFee", totalFee);
            paraMap.put("payType", 2);
            paraMap.put("trade_type", "APP");
            paraMap.put("companyId", companyId);
            paraMap.put("couponId", "");
            paraMap.put("orderType", 2);
            paraMap.put("orderNo", orderNo);

            OkGoManager.INSTANCE.post(mContext, Apis.wxpay_API, paraMap, false, new OkGoManager.OnRequestCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    int code = GsonUtil.GsonValueFromKey(s, "code");
                    String data = GsonUtil.GsonStringKey(s, "data");

                    if (code == 200) {
                        // This dialog stays up until mHandler receives the Alipay result.
                        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                                .setHintText("开通中")
                                .show();
                        //获得的支付宝参数 data是从后台获取的
                        alipay(data);
                    }
                }

                @Override
                public void onError(String s, Exception e) {
                }

                @Override
                public void onLoginOut() {

                }
            });
        }
    }

    //支付宝支付结果的消息标识
    private static final int SDK_PAY_FLAG = 1;

    public static final String APPID = "";

    public static final String PID = "";

    public static final String TARGET_ID = "";

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";

    /**
     * The field is initialized while the activity is constructed on the main thread, so this
     * no-argument Handler is tied to the main looper. That lets the worker thread in alipay send
     * its result here, and the dialog and toast calls then run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // Success clears the dialog and refetches the member status so the header
                        // switches to the member styling and end date.
                        dialog.dismiss();
                        getvipdata();
                        Toast.makeText(mContext, "开通成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // Any other status counts as failure; the dialog is cleared, but the order
                        // and selection stay as they were.
                        dialog.dismiss();
                        Toast.makeText(mContext, "开通失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its true argument
     * lets the SDK show its own loading view. data is the order string from the server, passed on
     * unchanged.
     */
    private void alipay(final String data) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OpenvipActivity.this);
                Map<String, String> result = alipay.payV2(data, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Attaches the adapter once the list is filled. A tap moves the highlight and copies that
     * policy's id and price into vipPolicyId and totalFee, so the next payment uses them.
     */
    private void initView() {
        final GridViewAdapter seriesAdapter = new GridViewAdapter(this, openvip_list);
        gridView.setAdapter(seriesAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // clearSelection stores the tapped position, and notifyDataSetChanged makes
                // getView redraw every cell, so only that cell gets the selected background.
                seriesAdapter.clearSelection(position);
                seriesAdapter.notifyDataSetChanged();
                vipPolicyId = openvip_list.get(position).getFirst();
                totalFee = openvip_list.get(position).getSecond();
                text_openvip_jg.setText(totalFee);
                text_openvip_yj.setText("￥" + openvip_list.get(position).getEighth());
            }
        });

    }

    /**
     * Grid adapter over the same list instance the activity holds, so a position here matches the
     * same index in openvip_list in the click handler. It tracks one selected position.
     */
    private class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * The constructor replaces this initial list with the activity's list; the field shadows
         * the activity field of the same name.
         */
        private List<DataBean> openvip_list = new ArrayList<>();
        private int selectedPosition = 0;// 选中的位置

        public GridViewAdapter(Context context, List<DataBean> openvip_list) {
            inflater = LayoutInflater.from(context);
            this.openvip_list = openvip_list;
        }

        @Override
        public int getCount() {
            return openvip_list.size();
        }

        @Override
        public Object getItem(int position) {
            return openvip_list.get(position);

        }

        @Override
        public long getItemId(int position) {
            return position;

        }

        public void clearSelection(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell gets a ViewHolder stored in its tag, and recycled cells reuse it. Because
            // of that, each view's state must be set in every branch below.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_openvip, null);
                holder.lin_openvip = convertView.findViewById(R.id.lin_openvip);
                holder.lin_openvip_bg = convertView.findViewById(R.id.lin_openvip_bg);
                holder.text_openvip_month = convertView.findViewById(R.id.text_openvip_month);
                holder.text_openvip_money = convertView.findViewById(R.id.text_openvip_money);
                holder.text_openvip_remark = convertView.findViewById(R.id.text_openvip_remark);
                holder.text_openvip_discount = convertView.findViewById(R.id.text_openvip_discount);

                convertView.setTag(holder);
            }

            // Read back from the tag for both new and recycled cells.
            final ViewHolder holder = (ViewHolder) convertView.getTag();

            if (openvip_list.size() > 0) {
                // The discount must parse as a number or parseDouble throws. A value above 0, such
                // as "8.5", shows the badge with 8.5折, while "0" hides the badge but the label
                // still reads 0折.
                if (Double.parseDouble(openvip_list.get(position).getFifth()) > 0) {
                    holder.lin_openvip_bg.setVisibility(View.VISIBLE);

                } else {
                    holder.lin_openvip_bg.setVisibility(View.GONE);
                }
                holder.text_openvip_month.setText(openvip_list.get(position).getSeventh());
                holder.text_openvip_money.setText(openvip_list.get(position).getSecond());
                holder.text_openvip_remark.setText(openvip_list.get(position).getSixth());
                holder.text_openvip_discount.setText(openvip_list.get(position).getFifth() + "折");

            }
            // Both branches set the background because a recycled cell may still carry the
            // selected look from another position.
            if (selectedPosition == position) {
                holder.lin_openvip.setBackground(getDrawable(R.drawable.bg_openvip_solid_0));
            } else {
                holder.lin_openvip.setBackground(getDrawable(R.drawable.bg_openvip_solid));
            }


            return convertView;
        }


        public class ViewHolder {
            public LinearLayout lin_openvip;
            public LinearLayout lin_openvip_bg;
            public TextView text_openvip_month;
            public TextView text_openvip_money;
            public TextView text_openvip_remark;
            public TextView text_openvip_discount;
        }

    }

    /**
     * Unregistering here pairs with the guarded register call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 在发布事件的线程中调用，处理微信支付结果
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onEventMainThread(StringEvent event) {
        // The event message must be an integer string or parseInt throws. 0 is treated as success
        // and refreshes the member status, -2 as a user cancel, and any other code as failure;
        // every branch dismisses the loading dialog.
        int resultCode = Integer.parseInt(event.getMsg());
        if (resultCode == 0) {
            dialog.dismiss();
            getvipdata();
            Toast.makeText(mContext, "开通成功", Toast.LENGTH_SHORT).show();
        } else if (resultCode == -2) {
            dialog.dismiss();
            Toast.makeText(mContext, "取消支付", Toast.LENGTH_LONG).show();
        } else {
            dialog.dismiss();
            Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
        }
    }
}
