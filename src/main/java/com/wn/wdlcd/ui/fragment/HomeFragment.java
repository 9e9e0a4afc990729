/*
 * onCreateView binds the views, builds the quick-entry grid, the station list and the
 * pull-to-refresh handlers, requests the banner, and then loads the first station page through
 * selectTab(0); onResume re-queries the charging card. Every network call goes through OkGoManager
 * with a string callback, and only a reply whose code is 200 changes the views. The station list
 * is one ArrayList that the adapter draws from: replacing loads clear and refill it, load-more
 * appends to it, and page, sort and total carry the paging state between calls. Login state and
 * coordinates come from static fields on Constant, and locate() writes the latest device fix there
 * before each list request.
 */
package com.wn.wdlcd.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.activity.StationActivity;
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.BigDecimalUtils;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.OpenMapUtil;
import com.wn.wdlcd.util.bean.StationBean;
import com.wn.wdlcd.widget.view.ActionSheetDialog;
import com.wn.wdlcd.widget.view.BezierProgressView;
import com.wn.wdlcd.widget.view.ExpandGridView;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 * Banner, the quick-entry grid, the charging card of a running order, and the nearby station list
 * (ten per page, refresh and load more) sorted by the selected tab.
 */
public class HomeFragment extends Fragment {

    //轮播图
    @BindView(R.id.banner_normal)
    MZBannerView mMZBanner;
    //快捷入口
    @BindView(R.id.gv1)
    GridView gridView;
    //排序tab
    @BindView(R.id.text_tab_0)
    TextView tab_0;
    @BindView(R.id.text_tab_1)
    TextView tab_1;
    @BindView(R.id.text_tab_2)
    TextView tab_2;
    //选中tab的指示条
    @BindView(R.id.img_tab_0)
    ImageView img_tab_0;
    @BindView(R.id.img_tab_1)
    ImageView img_tab_1;
    @BindView(R.id.img_tab_2)
    ImageView img_tab_2;
    //附近电站
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    //充电中卡片
    @BindView(R.id.layout_charging)
    RelativeLayout layout_charging;
    @BindView(R.id.wave_progress_bar)
    BezierProgressView wave_progress_bar;
    @BindView(R.id.text_home_detail)
    TextView text_home_detail;

    /**
     * HomeName and Homesrc are read by the same grid position, and the switch in the grid's click
     * listener follows the same order.
     */
    private String[] HomeName = {"我的发票", "我的收藏", "我的车辆", "我的客服", "动力卡", "每日签到"};
    private Integer[] Homesrc = {R.mipmap.img_me_invoice, R.mipmap.img_me_collection, R.mipmap.img_me_mycar, R.mipmap.img_me_service,
            R.mipmap.img_home_powercard, R.mipmap.img_home_signin};

    private View mView;
    /**
     * The inflated view's context, used for requests, intents, dialogs and the adapters.
     */
    private Context mContext;
    /**
     * Created in initView; initData notifies it after each successful reply.
     */
    private RCommonAdapter mCommonAdapter;
    /**
     * Shared with the adapter by reference; cleared and refilled in place, never replaced.
     */
    private List<StationBean> station_list = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; reset to 1 on refresh and tab change.
     */
    private int page = 1;
    /**
     * Record count from the server's last successful reply; load-more stops at it.
     */
    private int total = 0;
    /**
     * Sort sent with the station list: the selected tab's index (0, 1 or 2).
     */
    private int sort = 0;
    /**
     * Order number of the running order, from the last charging-status reply.
     */
    private String orderSeq;

    /**
     * The tabs reload the list in that tab's order; the charging card opens the running order, and
     * orderSeq is set in the same reply that makes the card visible, so the extra matches the
     * card.
     */
    @OnClick({R.id.text_tab_0, R.id.text_tab_1, R.id.text_tab_2, R.id.layout_charging})
    public void onClickEx(View view) {
        switch (view.getId()) {
            case R.id.text_tab_0:
                selectTab(0);
                break;
            case R.id.text_tab_1:
                selectTab(1);
                break;
            case R.id.text_tab_2:
                selectTab(2);
                break;
            case R.id.layout_charging:
                //充电中订单
                Intent intent = new Intent(mContext, ChargingActivity.class);
                intent.putExtra("orderSeq", orderSeq);
                startActivity(intent);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated from the activity, so mContext is the activity itself; the car entry in the
        // grid casts it to Activity.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, container, false);
        mContext = mView.getContext();
        // Must run before initView and selectTab, which use the bound views.
        ButterKnife.bind(this, mView);
        initView();
        iniBanner();
        // Runs after initView so the adapter and the tab views exist; it sets sort 0 and page 1
        // and issues the first station request.
        selectTab(0);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every return, e.g. after an order was started or stopped.
        iniCharging();
    }

    private void initView() {
        gridView.setAdapter(new GridViewAdapter(mContext));
        // Six entries in four columns give one row of four and one row of two.
        gridView.setNumColumns(4);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow HomeName, as on the "me" page.
                switch (position) {
                    case 0: //我的发票
                        Jumppage(Constant.activity_InvoiceActivity);
                        break;
                    case 1: //我的收藏
                        Jumppage(Constant.activity_CollectionActivity);
                        break;
                    case 2: //我的车辆
                        // Checked here rather than through Jumppage because this entry opens for a
                        // result: request code 100 with isback 0 as an extra, and the result goes
                        // to the host activity.
                        if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != "") {
                            ARouter.getInstance().build(Constant.activity_MycarActivity)
                                    .withInt("isback", 0)
                                    .navigation((Activity) mContext, 100);
                        } else {
                            ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
                        }
                        break;
                    case 3: //我的客服
                        // Builds a mini-program launch request for the release build with this
                        // app's id and hands it to the WeChat app; this entry makes no login
                        // check.
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constant.APPID);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
                        req.path = "";                  //不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                        break;
                    case 4: //动力卡
                        Jumppage(Constant.activity_MyCardActivity);
                        break;
                    case 5: //每日签到
                        Jumppage(Constant.activity_SigninActivity);
                        break;
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        // Rows are bound in the listener below; the adapter holds station_list itself, so changes
        // to that list show once notifyDataSetChanged is called.
        mCommonAdapter = new RCommonAdapter<StationBean>(station_list, new RCommonAdapter.OnBindDataListener<StationBean>() {
            @Override
            public void onBindViewHolder(final StationBean item, RCommonViewHolder holder, int type, int position) {
                holder.setText(R.id.text_number, item.getStationName());
                // Metres shown as kilometres with two decimals, e.g. 2350 shows as "2.35KM".
                holder.setText(R.id.text_distance, BigDecimalUtils.div(item.getDistance() + "", "1000", 2, true) + "KM");
                // Both price views get the VIP price; originalprice gets price, the figure that is
                // struck through for VIP users.
                holder.setText(R.id.text_jg_2, item.getVipPrice() + "");
                holder.setText(R.id.text_jg, item.getVipPrice() + "");
                holder.setText(R.id.originalprice, item.getPrice() + "");
                LinearLayout lin1 = (LinearLayout) holder.getView(R.id.lin_station_vip_0);
                LinearLayout lin2 = (LinearLayout) holder.getView(R.id.lin_station_vip_1);
                TextView tv2 = (TextView) holder.getView(R.id.originalprice);
                // Reset on every bind because rows are recycled, and the equal-price case below
                // may have hidden this view for an earlier station.
                tv2.setVisibility(View.VISIBLE);
                // Non-VIP users see the plain price block, VIP users the other one with the
                // original price struck through.
                if (Constant.ISVIP.equals("0")) {
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.VISIBLE);
                    // For non-VIP users originalprice is the main figure, shown larger (27 sp) and
                    // in black.
                    tv2.setTextSize(27);
                    tv2.setTextColor(getResources().getColor(R.color.black));
                } else {
                    lin1.setVisibility(View.VISIBLE);
                    lin2.setVisibility(View.GONE);
                    tv2.getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置原价 删除线
                }
                // When vipPrice equals totalPrice, non-VIP users see neither price block and VIP
                // users lose the struck-through original price. Example: 1.2 and 1.2 hide them,
                // while 1.2 and 1.5 keep the blocks chosen above.
                if (item.getVipPrice() == item.getTotalPrice()) {
                    if (Constant.ISVIP.equals("0")) {
                        lin1.setVisibility(View.GONE);
                        lin2.setVisibility(View.GONE);
                    } else {
                        tv2.setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.btn_address, item.getAddress());
                TextView text_stataion_n = (TextView) holder.getView(R.id.text_stataion_k);
                TextView text_stataion_m = (TextView) holder.getView(R.id.text_stataion_m);
                // No trickle chargers: the slow-charge counts keep their space but are hidden.
                if (item.getTrickleChargeCount() <= 0) {
                    text_stataion_m.setVisibility(View.INVISIBLE);
                    holder.getView(R.id.text_stataion_mm).setVisibility(View.INVISIBLE);
                } else {
                    text_stataion_m.setVisibility(View.VISIBLE);
                    holder.getView(R.id.text_stataion_mm).setVisibility(View.VISIBLE);
                }
                // Free count in colour, then the total, e.g. "3/8".
                String s1 = "<font color=\"#2966FF\">" + item.getFastChargeFreeCount() + "</font>" + "/" + item.getFastChargeCount();
                String s2 = "<font color=\"#FF963A\">" + item.getTrickleChargeFreeCount() + "</font>" + "/" + item.getTrickleChargeCount();
                text_stataion_n.setText(Html.fromHtml(s1));
                text_stataion_m.setText(Html.fromHtml(s2));
                // The navigation button offers three map apps; each is opened with the station's
                // latitude, longitude and name as the destination, and zeros and null for the
                // other arguments.
                holder.getView(R.id.lin_navigation).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        //底部地图选择
                        new ActionSheetDialog(mContext).builder()
                                .setTitle("地图选择").setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        OpenMapUtil.openGaoDeNavi(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                    }
                                })
                                .addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        OpenMapUtil.openTencentMap(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                    }
                                })
                                .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        OpenMapUtil.openBaiDuNavi(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                    }
                                }).show();
                    }
                });
                //服务项
                ExpandGridView grid_view = (ExpandGridView) holder.getView(R.id.gv1);
                // Rebuilt on every bind from the station's label JSON. Each object becomes a
                // DataBean with labelName in first and pictureUrl in second, the two fields
                // GridViewlistAdapter reads; a label string that is not a JSON array leaves the
                // grid empty.
                List<DataBean> labels = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(item.getLabel().toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        labels.add(new DataBean(jsonObject.get("labelName").toString(), jsonObject.get("pictureUrl").toString(), "", "", "", "", "", "", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                grid_view.setAdapter(new GridViewlistAdapter(mContext, labels));
                // Touches on the label grid's empty area open the same station detail screen as
                // tapping the row.
                grid_view.setOnTouchInvalidPositionListener(new ExpandGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        Intent intent = new Intent(mContext, StationActivity.class);
                        intent.putExtra("id", item.getStationid());
                        startActivity(intent);
                        return false;
                    }
                });
            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.listview_item_station;
            }
        }) {
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {
            }
        };
        listView.setAdapter(mCommonAdapter);
        // position indexes station_list directly because it is the adapter's own list.
        mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, StationActivity.class);
                intent.putExtra("id", station_list.get(position).getStationid());
                startActivity(intent);
            }
        });

        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时不能开启上拉加载功能
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts again from page 1, replaces the rows, and also reloads the
                // banner and the charging card.
                page = 1;
                initData(0);
                iniBanner();
                iniCharging();
                // Closes the header after 2000 ms, whether or not the replies have arrived.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // total comes from the last reply. Example: with total 25 and 20 rows loaded, the
                // next page is requested and the last 5 rows are appended; the next pull finds 25
                // not below 25 and marks no more data.
                if (station_list.size() < total) {
                    // The footer closes after 2000 ms whatever the reply; page is raised before
                    // the request so that initData sends the next page number.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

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
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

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
        });
    }

    /**
     * 切换排序tab：标记选中项并从第一页重新加载
     */
    private void selectTab(int index) {
        sort = index;
        // The arrays follow the tab order, so the chosen index bolds its tab and shows its
        // indicator, while the others return to normal weight and turn invisible but keep their
        // space.
        TextView[] tabs = {tab_0, tab_1, tab_2};
        ImageView[] imgs = {img_tab_0, img_tab_1, img_tab_2};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTypeface(Typeface.defaultFromStyle(i == index ? Typeface.BOLD : Typeface.NORMAL));
            imgs[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        // A new sort starts again at page 1 and replaces the list.
        page = 1;
        initData(0);
    }

    /**
     * 轮播图
     */
    private void iniBanner() {
        // The banner endpoint is called with no parameters.
        HashMap<String, String> map = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.bannerList_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // code and data are read first; only a 200 reply touches the banner.
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");
                if (code == 200) {
                    List<String> listImg = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            // Takes each element's picUrl in array order; a bad element stops the
                            // loop, and the pages read before it are still set below.
                            listImg.add(obj.getString("picUrl"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Pages use the same image holder as the station detail banner.
                    mMZBanner.setPages(listImg, new MZHolderCreator<StationActivity.BannerViewHolder>() {
                        @Override
                        public StationActivity.BannerViewHolder createViewHolder() {
                            return new StationActivity.BannerViewHolder();
                        }
                    });
                }
            }

            // A failed request leaves the current banner pages unchanged.
            @Override
            public void onError(String msg, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * 定位: the device's latest fix becomes Constant.DEFAULT_Latitude/DEFAULT_Longitude, which the
     * station lists and the map read. Without the location permission or a fix they stay as they are.
     */
    private void locate() {
        // Both permissions must be granted; otherwise the previous coordinates stay.
        if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers; the first one with a cached fix wins
        // and the rest are not asked. No new fix is requested, so a device with no cached fix
        // keeps the old coordinates.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                // Stored as strings, the form in which initData puts them into its request.
                Constant.DEFAULT_Latitude = String.valueOf(location.getLatitude());
                Constant.DEFAULT_Longitude = String.valueOf(location.getLongitude());
                return;
            }
        }
    }

    /**
     * 附近电站; type 0 replaces the list (first load, refresh, tab change), any other value appends.
     */
    private void initData(final int type) {
        // Runs first so that the request below carries the latest coordinates.
        locate();
        HashMap<String, String> params = new HashMap<>();
        params.put("distance", "100000000");
        params.put("limit", "10");
        // page and sort are sent as they stand when the call is made, so callers set them
        // beforehand.
        params.put("page", page + "");
        params.put("longitude", Constant.DEFAULT_Longitude);
        params.put("latitude", Constant.DEFAULT_Latitude);
        params.put("sort", sort + "");
        OkGoManager.INSTANCE.get(mContext, Apis.ChargingList_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    // Updated on every 200 reply, appends included, so load-more always compares
                    // against the newest count.
                    total = GsonUtil.GsonintKey(data, "total");
                    try {
                        // Cleared only after a 200 reply, so a failed refresh keeps the old rows.
                        if (type == 0) station_list.clear();
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            // Each record's fields are copied one by one, and every key read here
                            // must be present, since a missing key throws JSONException.
                            StationBean stationBean = new StationBean();
                            stationBean.setStationName(jsonObject.getString("stationName"));
                            stationBean.setFreeCount(jsonObject.getInt("freeCount"));
                            stationBean.setBusineHours(jsonObject.getString("busineHours"));
                            stationBean.setTotalPrice(jsonObject.getDouble("totalPrice"));
                            stationBean.setDiscount(jsonObject.getInt("discount"));
                            stationBean.setDistance(jsonObject.getInt("distance"));
                            stationBean.setStationLng(jsonObject.getDouble("stationLng"));
                            stationBean.setStationLat(jsonObject.getDouble("stationLat"));
                            stationBean.setAddress(jsonObject.getString("address"));
                            stationBean.setStationid(jsonObject.getString("id"));
                            stationBean.setFastChargeFreeCount(jsonObject.getInt("fastChargeFreeCount"));
                            stationBean.setFastChargeCount(jsonObject.getInt("fastChargeCount"));
                            stationBean.setTrickleChargeFreeCount(jsonObject.getInt("trickleChargeFreeCount"));
                            stationBean.setTrickleChargeCount(jsonObject.getInt("trickleChargeCount"));
                            stationBean.setLabel(jsonObject.getString("label"));
                            stationBean.setPrice(jsonObject.getDouble("price"));
                            stationBean.setVipPrice(jsonObject.getDouble("vipPrice"));
                            station_list.add(stationBean);
                        }
                        // One full redraw after all rows are added, for both replacing and
                        // appending loads.
                        mCommonAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // On failure the list and total stay as they were.
            @Override
            public void onError(String errorMsg, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * 查询充电状态: the card shows while the user has an order charging (startChargeSeqStat "2").
     */
    private void iniCharging() {
        // Signed out: no order can be running for this user.
        if (Constant.DEFAULT_TOKEN == null || Constant.DEFAULT_TOKEN == "") {
            layout_charging.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.homecharging_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                // chargingOrderInfo is a JSON string nested in data, and its own fields are read
                // from it in turn.
                String chargingOrderInfo = GsonUtil.GsonStringKey(data, "chargingOrderInfo");
                // The card shows only for a 200 reply whose order status is the string "2". Any
                // other status, or any other code, hides it, so a finished order removes the card
                // on the next resume or refresh.
                if (code == 200 && GsonUtil.GsonStringKey(chargingOrderInfo, "startChargeSeqStat").equals("2")) {
                    // orderSeq is read from data, beside chargingOrderInfo rather than inside it.
                    orderSeq = GsonUtil.GsonStringKey(data, "orderSeq");
                    String soc = GsonUtil.GsonStringKey(chargingOrderInfo, "soc");
                    // soc is the battery level 0~100, the same number ChargingActivity parses.
                    wave_progress_bar.setProgress(Float.parseFloat(soc));
                    // Example: soc "56" fills the wave to 56 and the text reads "充电中 56%".
                    text_home_detail.setText("充电中 " + soc + "%");
                    layout_charging.setVisibility(View.VISIBLE);
                } else {
                    layout_charging.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the card as it was.
            @Override
            public void onError(String msg, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    /**
     * 跳转界面，未登录时跳到登录页
     */
    private void Jumppage(String path) {
        // Shared login gate for grid entries 0, 1, 4 and 5.
        if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != "") {
            ARouter.getInstance().build(path).navigation();
        } else {
            ARouter.getInstance().build(Constant.activity_LoginActivity).navigation();
        }
    }

    //快捷入口的GridView适配器
    private class GridViewAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;

        GridViewAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Six entries; Homesrc is read at the same position, so the two arrays must stay the
            // same length.
            return HomeName.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; the grid's click listener works from the
            // position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for each call; convertView is not reused.
            View v = layoutInflater.inflate(R.layout.gridview_item_my, null);
            ImageView iv = (ImageView) v.findViewById(R.id.iv1);
            TextView tv = (TextView) v.findViewById(R.id.tv1);
            iv.setImageResource(Homesrc[position]);
            tv.setText(HomeName[position]);
            return v;
        }
    }

    /**
     * Label grid in each station row: a picture and a name per label.
     */
    private class GridViewlistAdapter extends BaseAdapter {
        LayoutInflater layoutInflater;
        List<DataBean> stationfw;

        GridViewlistAdapter(Context context, List<DataBean> stationfw) {
            layoutInflater = LayoutInflater.from(context);
            this.stationfw = stationfw;
        }

        @Override
        public int getCount() {
            // One cell per label parsed for this row, so an empty list shows an empty grid.
            return stationfw.size();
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
            View dropdownView = layoutInflater.inflate(R.layout.gridview_item_homelist, null);
            MyImageView imageView = (MyImageView) dropdownView.findViewById(R.id.iv1);
            TextView textView = (TextView) dropdownView.findViewById(R.id.tv1);
            // second holds the picture URL and first the label name, as filled in when the station
            // row is bound.
            imageView.setImageURL(stationfw.get(position).getSecond());
            textView.setText(stationfw.get(position).getFirst());
            return dropdownView;
        }
    }
}
