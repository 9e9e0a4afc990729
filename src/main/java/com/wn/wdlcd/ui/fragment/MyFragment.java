/*
 * Builds the user's personal page. onCreateView inflates the layout, binds the views, reads the
 * saved font scale and wires the click handlers in initView, then inigetData fills in the profile.
 * inigetData runs again in onResume, so balance, points, coupons and VIP state are fetched anew
 * each time the fragment resumes. Page navigation goes through ARouter. Each route that needs an
 * account first checks the shared token in Constant and opens the login page instead when the
 * token is null or empty. The six-item shortcut grid is driven by two parallel arrays and a
 * position-based switch, which must stay in the same order.
 */
package com.wn.wdlcd.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.R;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 我的界面
 */
public class MyFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView through MyFragment_ViewBinding; these fields stay
     * null before that call, so no code may touch them earlier.
     */
    @BindView(R.id.img_my_userherad)
    CircleImageView img_my_userherad;
    @BindView(R.id.text_my_username)
    TextView text_my_username;   // 用户名称
    @BindView(R.id.text_my_balance)
    TextView text_my_balance;    //用户余额
    @BindView(R.id.text_my_integral)
    TextView text_my_integral;    //用户积分
    @BindView(R.id.text_my_coupon) TextView text_my_coupon;   //  用户优惠卷
    @BindView(R.id.text_my_phone)
    TextView text_my_phone;
    @BindView(R.id.lin_open_vip)
    LinearLayout lin_open_vip;
    @BindView(R.id.gv1)
    MyGridView gridView;
    @BindView(R.id.lin_my_coupon)LinearLayout lin_my_coupon;
    @BindView(R.id.rel_my_allorder)RelativeLayout rel_my_allorder;  //我的订单
    @BindView(R.id.lin_my_charging)LinearLayout lin_my_charging;
    @BindView(R.id.lin_my_complete)LinearLayout lin_my_complete;
    @BindView(R.id.lin_my_other)LinearLayout lin_my_other;
    @BindView(R.id.img_my_vipicon)ImageView img_my_vipicon;  //vip标签
    @BindView(R.id.text_open_vip)TextView text_open_vip;
    @BindView(R.id.ll_count_ye)LinearLayout ll_count_ye; //用户余额
    @BindView(R.id.ll_top)LinearLayout ll_top;
    @BindView(R.id.text_open_vipdetial)TextView text_open_vipdetial;
    @BindView(R.id.lin_me_editor)LinearLayout lin_me_editor;  //编辑图标
    @BindView(R.id.lin_my_market)LinearLayout lin_my_market;  //积分商城

    /**
     * Labels of the shortcut grid; index i pairs with Homesrc[i] and with case i of the item-click
     * switch in initView, so reordering one means reordering the other two, and getCount takes its
     * size from this array.
     */
    private String[] HomeName = {"我的发票","我的收藏","我的车辆","我的客服","设置","反馈建议"};
    /**
     * Icons for the grid, one per HomeName entry; if this array were shorter, getView would throw
     * ArrayIndexOutOfBoundsException for the last positions.
     */
    private Integer[] Homesrc = {R.mipmap.img_me_invoice,R.mipmap.img_me_collection,R.mipmap.img_me_mycar
    ,R.mipmap.img_me_service,R.mipmap.img_me_setting,R.mipmap.img_me_feedback};        //项目图标

    private Context mContext;
    private View mView;
    /**
     * Read once per view creation; only its comparison with 1.0 matters, and that picks the grid's
     * column count.
     */
    private float fontSizeScale;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, container, false);
        // Later used for the adapter, Glide, the preferences, the WeChat API and, cast to
        // Activity, for the car-management route.
        mContext = mView.getContext();
        // Binding must come before initView and inigetData, since both use the bound views at
        // once.
        ButterKnife.bind(this, mView);
        // Falls back to 0.0f when nothing is saved, which gives the four-column grid; it must be
        // read before initView chooses the column count.
        fontSizeScale = (float) SPUtils.get(mContext,"字体大小调整",0.0f);
        initView();
        inigetData();   // 请求数据
        return mView;
    }

    /**
     *请求个人信息
     */
    private void inigetData() {
        // With no token, no request is sent: only the VIP icon and the two VIP texts are set to
        // the non-VIP state, and the name, balance, points and coupon fields keep what they last
        // showed.
        if (Constant.DEFAULT_TOKEN == null || Constant.DEFAULT_TOKEN == ""){
            img_my_vipicon.setImageResource(R.mipmap.img_my_novip);
            text_my_phone.setText("开通VIP，享充电优惠");
            text_open_vip.setText("开通VIP");
           return;
        }
        HashMap<String,String> map = new HashMap<>();
        // Requests the profile with an empty parameter map; only onSuccess acts, while the error
        // and logout callbacks are empty, so on failure the screen keeps its previous values.
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, map, false, new OkGoManager.OnRequestCallBack<String>() {

            @Override
            public void onSuccess(String response) {
                // Only a response whose code field is 200 updates the screen; any other code is
                // dropped without a message.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String datainfo = GsonUtil.GsonStringKey(response, "data");
                // An answer that arrives after the screen was left finds no view to fill.
                if (code == 200 && getView() != null){
                    text_my_username.setText(GsonUtil.GsonStringKey(datainfo,"nickname"));
                    String imgurl = GsonUtil.GsonStringKey(datainfo,"headPortrait");
                    Glide.with(mContext).load(imgurl).skipMemoryCache(true).into(img_my_userherad);
                    // The VIP flag is kept both in the preferences and in the shared
                    // Constant.ISVIP field, and the branch below reads the latter.
                    SPUtils.put(mContext,"isVip",GsonUtil.GsonStringKey(datainfo,"isVip"));
                    Constant.ISVIP = GsonUtil.GsonStringKey(datainfo,"isVip");
                    text_my_balance.setText(GsonUtil.GsonStringKey(datainfo,"balance"));
                    text_my_integral.setText(GsonUtil.GsonStringKey(datainfo,"integral"));
                    text_my_coupon.setText(GsonUtil.GsonStringKey(datainfo,"couponsNumber"));
                    // "0" gives the same display as the no-token case; any other value, e.g. "1",
                    // shows the VIP icon, the vipEndDate text from the response and the renewal
                    // label.
                    if (Constant.ISVIP.equals("0")){
                        img_my_vipicon.setImageResource(R.mipmap.img_my_novip);
                        text_my_phone.setText("开通VIP，享充电优惠");
                        text_open_vip.setText("开通VIP");
                    }else {
                        img_my_vipicon.setImageResource(R.mipmap.img_my_vipicon);
                        text_my_phone.setText(GsonUtil.GsonStringKey(datainfo,"vipEndDate"));
                        text_open_vip.setText("续费VIP");
                    }
                }
            }

            @Override
            public void onError(String errorMsg, Exception e) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    private void initView(){
        // Like the three rows after it, this one opens its page through Jumppage, so a user with
        // no token lands on the login page instead.
        lin_my_market.setOnClickListener(new NoDoubleClickListener() { // 积分商城
            @Override
            public void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_MarketActivity);
            }
        });
        ll_count_ye.setOnClickListener(new NoDoubleClickListener() {    // 余额消费记录
            @Override
            public void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_BalanceActivity);
            }
        });
        lin_my_coupon.setOnClickListener(new NoDoubleClickListener() {  //  优惠卷

            @Override
            public void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_CouponActivity);
            }
        });
        lin_open_vip.setOnClickListener(new NoDoubleClickListener() {   // 开通Vip

            @Override
            public void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_OpenvipActivity);
            }
        });
        //设置开通vip说明
        text_open_vipdetial.setText(Html.fromHtml("开通VIP享优惠，最高可享<font color=\"#FE6026\">94折</font>"));
        gridView.setAdapter(new GridViewAdapter(mContext));
        // For example, a saved scale of 1.2 gives three columns, so the six items fill two full
        // rows; 1.0 or the default 0.0 gives four columns, giving rows of four and two.
        if (fontSizeScale > 1.0){
            gridView.setNumColumns(3);
        }else {
            gridView.setNumColumns(4);
        }
        // The VIP text line opens the same VIP page as lin_open_vip.
        text_my_phone.setOnClickListener(new NoDoubleClickListener() {  // 跳转到开通Vip界面
            @Override
            protected void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_OpenvipActivity);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes HomeName, so these case numbers must follow that array's order.
                switch (position){
                    case 0: //我的发票
                        Jumppage(Constant.activity_InvoiceActivity);    //发票页面

                        break;
                    case 1: //我的收藏
                        Jumppage(Constant.activity_CollectionActivity); //收藏页面
                        break;
                    case 2: //我的车辆
                        // Routed here instead of through Jumppage because it needs an extra and a
                        // request code; navigation with an Activity and 100 starts the page for a
                        // result, and that needs mContext to be an Activity.
                        if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != "") {
                            // 跳到车辆管理选在界面加100参数
                            ARouter.getInstance().build(Constant.activity_MycarActivity)
                                    .withInt("isback", 0)
                                    .navigation((Activity) mContext, 100);
                        }else {
                            ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                        }
                        break;
                    case 3: //我的客服
                        // Has no token check: it creates the WeChat API with Constant.APPID and
                        // hands sendReq a request to open a released mini program.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constant.APPID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                        req.path = "";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                        break;
                    case 4: //设置
                        Jumppage(Constant.activity_SettingActivity);
                        break;
                    case 5: //反馈建议
                        Jumppage(Constant.activity_FeedbackActivity);
                        break;
                }
            }
        });
        lin_me_editor.setOnClickListener(new NoDoubleClickListener() { //编辑个人信息

            @Override
            public void onNoDoubleClick(View v) {
                Jumppage(Constant.activity_MyeditorActivity);
            }
        });

        // The four order rows repeat Jumppage's login check inline because each passes a type
        // extra to the same order route: 0 for all orders, 1 charging, 2 completed and 3 other.
        rel_my_allorder.setOnClickListener(new NoDoubleClickListener() {    // 我的订单

            @Override
            public void onNoDoubleClick(View v) {
                if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != ""){
                    ARouter.getInstance().build(Constant.activity_OrderActivity)
                            .withInt("type",0)
                            .navigation();
                }else {
                    ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                }
            }
        });
        lin_my_charging.setOnClickListener(new NoDoubleClickListener() { // 充电中订单

            @Override
            public void onNoDoubleClick(View v) {
                if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != ""){
                    ARouter.getInstance().build(Constant.activity_OrderActivity)
                            .withInt("type",1)
                            .navigation();
                }else {
                    ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                }
            }
        });
        lin_my_complete.setOnClickListener(new NoDoubleClickListener() { // 已完成组件

            @Override
            public void onNoDoubleClick(View v) {
                if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != ""){
                    ARouter.getInstance().build(Constant.activity_OrderActivity)
                            .withInt("type",2)
                            .navigation();
                }else {
                    ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                }
            }
        });
        lin_my_other.setOnClickListener(new NoDoubleClickListener() {    //其他
            @Override
            public void onNoDoubleClick(View v) {
                if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != ""){
                    ARouter.getInstance().build(Constant.activity_OrderActivity)
                            .withInt("type",3)
                            .navigation();
                }else {
                    ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                }
            }
        });
    }

    /**
     * 跳转界面，未登录时跳到登录页
     * @param path 路由地址
     */
    private void Jumppage(String path){
        // Shared login gate for routes without extras. If the token is set, the path opens.
        // Otherwise the login page opens and path is dropped, so the user must tap again after
        // signing in.
        if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != ""){
            ARouter.getInstance().build(path).navigation();
        }else {
            ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
        }
    }

    //生成一个类，继承BaseAdapter实现要现实的GridView图片
    private class GridViewAdapter extends BaseAdapter{

        /**
         * Serves the six shortcut cells from HomeName and Homesrc. getItem returns null and
         * getItemId returns 0, since the click listener uses only the position.
         */
        Context context;
        LayoutInflater layoutInflater;

        GridViewAdapter(Context context){
            this.context=context;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // The count comes from HomeName alone, so Homesrc must be at least this long.
            return HomeName.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell and fills its icon and label from the same index of
            // the two arrays.
            View v=layoutInflater.inflate(R.layout.gridview_item_my, null);
            ImageView iv=(ImageView)v.findViewById(R.id.iv1);
            TextView tv= (TextView) v.findViewById(R.id.tv1);
            iv.setImageResource(Homesrc[position]);
            tv.setText(HomeName[position]);
            return v;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on each resume shows changed values, such as balance or VIP state, when
        // the user comes back from a page opened here; on first display this follows the request
        // already made in onCreateView.
        inigetData();   // 请求数据
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
