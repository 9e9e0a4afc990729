/*
 * Lists coupons usable for the amount in the "money" intent extra and reports the one the user
 * taps over EventBus before closing. onCreate sets up the header, binds the views, configures the
 * list and pull-to-refresh in initView, then calls initData(0) for the first load. Each initData
 * call builds a new adapter over the shared coupon_list and sends a GET request. On a 200 response
 * it either replaces (type 0) or appends to (type 1) that list, then toggles the empty-state view.
 * Refresh and load-more gestures call back into initData, and the page and total fields carry
 * state between those calls.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 : 选择优惠券
 */
public class CouponSelectActivity extends BaseActivity {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * Backing list shared by every adapter instance; cleared only when a type 0 response arrives,
     * otherwise appended to.
     */
    private List<DataBean> coupon_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    /**
     * page is reset to 1 on refresh and incremented on load-more; total holds the count read from
     * the last successful response and is compared with coupon_list.size() to decide whether more
     * can be loaded.
     */
    private int page = 1,total = 0;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_select);
        mContext = this;
        TopMenuHeader topMenu = new TopMenuHeader(getWindow().getDecorView());
        topMenu.topMenuTitle.setText("选择优惠劵");
        topMenu.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding must follow setContentView so the views exist, and must precede initView, which
        // immediately uses listView and refreshLayout.
        ButterKnife.bind(this);
        initView();
        initData(0);
    }


    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        // Load-more fires only on an explicit pull of the footer, and not at all while the items
        // do not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) { }
            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) { }
            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) { }
            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) { }
            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) { }
            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) { }
            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) { }
            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) { }
            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) { }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with total 25 and 10 coupons loaded, page becomes 2 and initData(1)
                // appends the next response; once 25 are held, the footer switches to
                // no-more-data. finishLoadMore(2000) closes the footer after 2000 ms whether or
                // not the request has returned.
                if (coupon_list.size() < total){
                    refreshLayout.finishLoadMore(2000);
                    page += 1;
                    initData(1);
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // initData(0) makes the next successful response replace the list;
                // finishRefresh(2000) ends the header animation on a fixed 2000 ms delay, not when
                // the data arrives.
                page = 1;
                initData(0);
                refreshLayout.finishRefresh(2000);
            }
        });

    }

    private void initData(int type) {
        // A fresh adapter is created and attached on every call, but it wraps the same
        // coupon_list, so positions in click callbacks index that list directly.
        mCommonAdapter = new RCommonAdapter(coupon_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
            @Override
            public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, int type, int position) {
                viewHolder.setText(R.id.item_coupons_name, model.getFirst());
                viewHolder.setText(R.id.item_coupons_money, model.getThird());
                viewHolder.setText(R.id.item_coupons_conditions, "满" + model.getSecond() + "可用");
                // split(" ")[0] keeps only the text before the first space of the start and end
                // values, so a day-and-time value shows just its day part.
                viewHolder.setText(R.id.item_coupons_time, model.getFourth().split(" ")[0] + "-" + model.getFifth().split(" ")[0]);
                // couponType "0", "1" and "2" map to full-reduction, free-order and car-wash
                // labels; any other value shows an empty label.
                viewHolder.setText(R.id.item_coupons_coupontype, model.getSixth().equals("0") ? "满减券" : model.getSixth().equals("1") ? "免单券" : model.getSixth().equals("2") ? "洗车券" : "");
                // Both branches set visibility because view holders are recycled; isVerification
                // "0" hides the code label and any other value shows it.
                if (model.getNinth().equals("0")) {
                    viewHolder.getView(R.id.text_coupons_code).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.text_coupons_code).setVisibility(View.VISIBLE);
                }
                // The click listener is replaced on each bind so it toggles the remark panel of
                // the holder currently showing this item.
                viewHolder.getView(R.id.text_coupons_describe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (viewHolder.getView(R.id.lin_coupons_remark).getVisibility() == View.GONE) {
                            viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.item_coupons;
            }
        }) {
            // This overload of onBindViewHolder stays empty; item content is filled through the
            // OnBindDataListener above.
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void v, int position) { }
        };
        listView.setAdapter(mCommonAdapter);
        mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The event text is "卡券:" + first + "-" + seventh + "-满" + second + "减" + third;
                // for example first "X", seventh "7", second "100" and third "10" give
                // "卡券:X-7-满100减10".
                EventBus.getDefault().post(new StringEvent("卡券:"+coupon_list.get(position).getFirst()+"-"+coupon_list.get(position).getSeventh()+"-满"+coupon_list.get(position).getSecond() + "减"+coupon_list.get(position).getThird()));
                finish();
            }
        });
        // Defaults to 0 when the extra is absent; it is sent as its string form, e.g. 35.5 becomes
        // "35.5".
        Double payMoney = getIntent().getDoubleExtra("money",0);

        Map<String, String> params = new HashMap<>();
        params.put("payMoney", payMoney+"");
        OkGoManager.INSTANCE.get(mContext, Apis.couponcharge_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Only code 200 updates the screen; onError and onLoginOut do nothing, so a failed
                // request leaves the current list and empty view as they were.
                int code = GsonUtil.GsonValueFromKey(data, "code");
                String mData = GsonUtil.GsonStringKey(data, "data");
                if (code == 200) {
                    total = GsonUtil.GsonintKey(mData,"total");
                    // Clearing happens only once the response is in hand, so the old items stay
                    // visible until the new ones replace them.
                    if (type == 0) {
                        coupon_list.clear();
                    }
                    try {
                        // Each array element becomes one DataBean; getString throws JSONException
                        // on a missing key, which ends the loop with earlier elements already
                        // added and skips the visibility update and notifyDataSetChanged.
                        JSONArray jsonArray = new JSONArray(mData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            DataBean dataBean = new DataBean(jsonObject.getString("remark"), jsonObject.getString("conditions"), jsonObject.getString("money"), jsonObject.getString("startTime"), jsonObject.getString("failureTime"), jsonObject.getString("couponType"), jsonObject.getString("id"), "",jsonObject.getString("isVerification"));
                            coupon_list.add(dataBean);
                        }
                        // The empty-state view depends on the whole accumulated list, not just
                        // this response's items.
                        if (coupon_list.size() > 0){
                            lin_no_data.setVisibility(View.GONE);
                        }else {
                            lin_no_data.setVisibility(View.VISIBLE);
                        }
                        mCommonAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
