/*
 * Shows the stations returned by the collection endpoint as a scrollable list, with
 * pull-to-refresh and pull-up paging. onCreate sets up the header and binds the views, then builds
 * the adapter and refresh listener in iniView, shows a loading dialog and requests the first page
 * through initData(0). initData sends the current page with a fixed row count of 10. A type of 0
 * replaces station_list, any other type appends to it, and the total in the reply decides whether
 * load-more asks for another page. station_list is the one list shared by the adapter, the row
 * click handler and the paging check, and each row draws its label icons through
 * GridViewlistAdapter.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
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
import com.wn.wdlcd.widget.view.ExpandGridView;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * Loading dialog created once in onCreate; both request callbacks dismiss it, including the
     * callbacks of later refresh and load-more requests.
     */
    private ZLoadingDialog dialog;

    /**
     * Wraps station_list itself, so parsed rows reach the screen only when initData calls
     * notifyDataSetChanged.
     */
    private RCommonAdapter mCommonAdapter;
    /**
     * Rows in server order, added page by page; row clicks index into it by adapter position, and
     * onLoadMore compares its size with total.
     */
    private List<StationBean> station_list = new ArrayList<>();
    private Context mContext;

    /**
     * Page number sent to the server, starting at 1; reset to 1 on refresh, increased before
     * each load-more request and decreased again when that request fails.
     */
    private int page = 1;
    /**
     * Record count from the reply's data.total, updated on every successful reply. Example: with
     * total 25 and 10 rows per page, the list holds 20 after pages 1 and 2, so onLoadMore asks for
     * page 3; once it holds 25 it marks no more data.
     */
    private int total = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        mContext = this;
        // TopMenuHeader looks its views up in the decor view, so the content view must be set
        // before it is built.
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("我的收藏");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });ButterKnife.bind(this);
        // Runs after ButterKnife.bind because it uses listView and refreshLayout, which the
        // binding fills.
        iniView();

        // Dismissed when the first reply arrives or the request fails.
        dialog = new ZLoadingDialog(mContext);
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                .setHintText("加载中")
                .show();
        // First page request; page is still 1, and type 0 clears the still-empty list before
        // filling it.
        initData(0);


    }

    /**
     * Sets up the list, its row binding and click handling, and the refresh/load-more listener;
     * initData relies on mCommonAdapter, which is created here.
     */
    private void iniView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        // Binds one StationBean per row into listview_item_station. Rows are recycled, which is
        // why the price and trickle views below get a visibility on every bind before any of them
        // is hidden.
        mCommonAdapter = new RCommonAdapter<StationBean>(station_list, new RCommonAdapter.OnBindDataListener<StationBean>() {
            @Override
            public void onBindViewHolder(final StationBean item, RCommonViewHolder holder, int type, int position) {
                holder.setText(R.id.text_number, item.getStationName());
                // Divides the distance by 1000 to two decimal places and adds the KM suffix, e.g.
                // 2500 / 1000 = 2.5.
                holder.setText(R.id.text_distance, BigDecimalUtils.div(item.getDistance()+"", "1000", 2,true) + "KM");
                holder.setText(R.id.text_jg_2, item.getVipPrice()+"");
                holder.setText(R.id.text_jg, item.getVipPrice()+"");
                holder.setText(R.id.originalprice, "￥" + item.getPrice());
                LinearLayout lin1 = (LinearLayout) holder.getView(R.id.lin_station_vip_0);
                LinearLayout lin2 = (LinearLayout) holder.getView(R.id.lin_station_vip_1);
                TextView tv2 = (TextView) holder.getView(R.id.originalprice);
                // Replaces the text set a few lines above, so the original price is shown as the
                // bare number without the ￥ prefix.
                tv2.setText(item.getPrice() + "");
                // Set back to visible on every bind because a recycled row may have had it hidden
                // by the equal-price case below.
                tv2.setVisibility(View.VISIBLE);
                // When ISVIP is "0", the lin_station_vip_1 row shows and the original price is
                // enlarged to 27 and drawn black; otherwise lin_station_vip_0 shows and the
                // original price gets a strike-through.
                if (Constant.ISVIP.equals("0")) {
                    lin1.setVisibility(View.GONE);
                    lin2.setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.originalprice)).setTextSize(27);
                    ((TextView) holder.getView(R.id.originalprice)).setTextColor(getResources().getColor(R.color.black));
                } else {
                    lin1.setVisibility(View.VISIBLE);
                    lin2.setVisibility(View.GONE);
                    ((TextView) holder.getView(R.id.originalprice)).getPaint().setFlags(tv2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置原价 删除线
                }

                // Exact double comparison of VIP price and total price. Example: vipPrice 1.2 and
                // totalPrice 1.2 are equal, so with ISVIP "0" both price rows are hidden, and
                // otherwise only the original price is hidden; 1.2 against 1.25 keeps the rows set
                // above.
                if (item.getVipPrice() == item.getTotalPrice()) {
                    if (Constant.ISVIP.equals("0")) {
                        lin1.setVisibility(View.GONE);
                        lin2.setVisibility(View.GONE);
                    } else {
                        tv2.setVisibility(View.GONE);
                    }
                }

                holder.setText(R.id.btn_address, item.getAddress());
                final TextView text_stataion_n = (TextView) holder.getView(R.id.text_stataion_k);
                final TextView text_stataion_m = (TextView) holder.getView(R.id.text_stataion_m);
                // With a trickle count of zero or below, the trickle count and its companion view
                // are made INVISIBLE, which keeps their space so the row layout does not shift.
                if (item.getTrickleChargeCount() <= 0) {
                    text_stataion_m.setVisibility(View.INVISIBLE);
                    holder.getView(R.id.text_stataion_mm).setVisibility(View.INVISIBLE);
                } else {
                    text_stataion_m.setVisibility(View.VISIBLE);
                    holder.getView(R.id.text_stataion_mm).setVisibility(View.VISIBLE);
                }

                // Builds "free/total" text with the free count coloured through an HTML font tag;
                // for 3 free of 8 fast chargers the text reads 3/8, with the 3 coloured.
                String s1 = "<font color=\"#2966FF\">" + item.getFastChargeFreeCount() + "</font>" + "/" + item.getFastChargeCount();
                String s2 = "<font color=\"#FF963A\">" + item.getTrickleChargeFreeCount() + "</font>" + "/" + item.getTrickleChargeCount();
                text_stataion_n.setText(Html.fromHtml(s1));
                text_stataion_m.setText(Html.fromHtml(s2));
                // Opens a sheet offering three map apps; each choice passes 0, 0 and null, then
                // this station's latitude, longitude and name.
                holder .getView(R.id.lin_navigation).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // This local dialog shadows the loading-dialog field inside this listener.
                        ActionSheetDialog dialog = new ActionSheetDialog(mContext)
                                .builder()
                                .setTitle("地图选择")
                                .setCancelable(true)
                                .setCanceledOnTouchOutside(true)
                                .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                OpenMapUtil.openGaoDeNavi(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                            }
                                        }).addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                OpenMapUtil.openTencentMap(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                            }
                                        }).addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                OpenMapUtil.openBaiDuNavi(mContext, 0, 0, null, item.getStationLat(), item.getStationLng(), item.getStationName());
                                            }
                                        });
                        dialog.show();
                    }
                });

                // The label field holds the raw JSON array text stored by initData. Each entry's
                // labelName and pictureUrl become a DataBean's first and second values, which
                // GridViewlistAdapter reads back as text and image URL.
                ExpandGridView grid_view = (ExpandGridView) holder.getView(R.id.gv1);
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
                // A touch that the grid reports at an invalid position opens this station's
                // details, the same as a row click, and returns false.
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
            // Does nothing; the row content set in this file comes from the listener's
            // onBindViewHolder above.
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {
            }
        };
        listView.setAdapter(mCommonAdapter);
        // Position indexes station_list directly, which lines up with the rows because the adapter
        // wraps that same list; the station id goes to StationActivity under the key "id".
        mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, StationActivity.class);
                intent.putExtra("id", station_list.get(position).getStationid());
                startActivity(intent);
            }
        });


//-----------------------------------      上拉加载控件------------------------------------

        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//内容不满一页时不能开启上拉加载功能
        // Refresh restarts at page 1 and replaces the list; load-more appends the next page only
        // while fewer rows than total are held. The interface's other callbacks are left empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before initData so the request asks for page 1; type 0 then clears the old
                // rows when the reply arrives.
                page = 1;
                initData(0);
                // Ends the header animation after a fixed 2000 ms delay, whenever the reply comes.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the total from the last successful reply; before any reply total is 0, so
                // load-more would only mark no more data.
                if (station_list.size() < total) {
                    // The footer is closed on a 2000 ms delay before the request is sent. page is
                    // raised first so initData sends the new page number, and a non-200 reply or
                    // an error undoes the increase.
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
     * Requests one page of 10 records at the current page, using the default coordinates from
     * Constant rather than a measured position. Type 0 (first load and refresh) clears
     * station_list before adding the parsed records; any other value (load-more) appends them.
     */
    private void initData(final int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rows", "10");
        params.put("page", page + "");
        params.put("longitude", Constant.DEFAULT_Longitude);
        params.put("latitude", Constant.DEFAULT_Latitude);
        OkGoManager.INSTANCE.get(mContext, Apis.collect_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // code, data and records are read before the code is checked, so a non-200 reply
                // still goes through these parsers.
                int code = GsonUtil.GsonValueFromKey(s, "code");
                String data = GsonUtil.GsonStringKey(s, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    dialog.dismiss();
                    // Stored before parsing, so a reply whose records fail to parse still updates
                    // the paging limit.
                    total = GsonUtil.GsonintKey(data, "total");
                    try {
                        // The list is cleared only once a successful reply arrives, so the old
                        // rows stay visible while a refresh is pending.
                        if (type == 0) station_list.clear();
                        // A missing field in any record throws, which stops parsing; records
                        // already added stay, and the empty view and adapter follow them.
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            StationBean stationBean = new StationBean();
                            stationBean.setStationName(jsonObject.getString("stationName"));
                            stationBean.setFreeCount(jsonObject.getInt("freeCount"));
                            stationBean.setBusineHours(jsonObject.getString("busineHours"));
                            stationBean.setTotalPrice(jsonObject.getDouble("totalPrice"));
                            stationBean.setDiscount(jsonObject.getInt("discount"));
                            // Distance is read as an int here and divided by 1000 when bound.
                            stationBean.setDistance(jsonObject.getInt("distance"));
                            stationBean.setStationLng(jsonObject.getDouble("stationLng"));
                            stationBean.setStationLat(jsonObject.getDouble("stationLat"));
                            stationBean.setAddress(jsonObject.getString("address"));
                            // The server's id is kept as the station id that is passed on to
                            // StationActivity.
                            stationBean.setStationid(jsonObject.getString("id"));
                            stationBean.setFastChargeFreeCount(jsonObject.getInt("fastChargeFreeCount"));
                            stationBean.setFastChargeCount(jsonObject.getInt("fastChargeCount"));
                            stationBean.setTrickleChargeFreeCount(jsonObject.getInt("trickleChargeFreeCount"));
                            stationBean.setTrickleChargeCount(jsonObject.getInt("trickleChargeCount"));
                            // Kept as raw JSON text; each bind parses it again into label items.
                            stationBean.setLabel(jsonObject.getString("label"));

                            stationBean.setPrice(jsonObject.getDouble("price"));
                            stationBean.setVipPrice(jsonObject.getDouble("vipPrice"));

                            station_list.add(stationBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Decided by the whole list after parsing, not by this page alone. A load-more
                    // page with no records still hides the empty view if earlier rows exist, and a
                    // refresh with no records shows it.
                    if (station_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // Redraws every row, which covers both the replace and the append case.
                    mCommonAdapter.notifyDataSetChanged();
                } else {
                    // A non-200 reply closes the dialog, undoes a load-more page increase and
                    // shows the empty view, while any earlier rows stay in station_list.
                    dialog.dismiss();
                    if (type != 0) page--;
                    lin_no_data.setVisibility(View.VISIBLE);
                }


            }

            // A failure closes the loading dialog and shows the error; a failed load-more gives its
            // page back, so the next one asks for it again.
            @Override
            public void onError(String errorMsg, Exception e) {
                dialog.dismiss();
                if (type != 0) page--;
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginOut() {

            }
        });
    }


    /**
     * Adapter for a row's label grid: each cell shows the DataBean's second value as an image URL
     * and its first value as text. getItem and getItemId return a fixed null and 0, so only
     * positions carry meaning.
     */
    private class GridViewlistAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;
        List<DataBean> stationfw;

        GridViewlistAdapter(Context context, List<DataBean> stationfw) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.stationfw = stationfw;
        }

        public int getCount() {
            return stationfw.size();
        }

        public Object getItem(int item) {
            return null;
        }

        public long getItemId(int id) {
            return 0;
        }

        /**
         * Inflates a new cell on every call without reusing v, and inflates it without a parent.
         */
        public View getView(int position, View v, ViewGroup parent) {

            View dropdownView = layoutInflater.inflate(R.layout.gridview_item_homelist, null);
            MyImageView imageView = (MyImageView) dropdownView.findViewById(R.id.iv1);
            TextView textView = (TextView) dropdownView.findViewById(R.id.tv1);
            imageView.setImageURL(stationfw.get(position).getSecond());
            textView.setText(stationfw.get(position).getFirst());
            return dropdownView;
        }
    }

}
