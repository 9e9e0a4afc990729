/*
 * onCreate builds the header from title, binds views, sets up an adapter over order_list and asks
 * for page 1 with initData(0). Pulling down resets page and repeats that call. Pulling up raises
 * page and calls initData(1) to append. Each request sends page, rows and, when set, orderType,
 * and the reply's code, total and records then update the list. Subclasses give title and
 * orderType their values before onCreate runs.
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
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细
 * Lists the wallet bill (/wallet/getWalletOrderList) ten rows per page, with pull-to-refresh and
 * manual load-more until the list holds the server's total.
 */
public class DetailedActivity extends BaseActivity {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    private Context mContext;

    /**
     * Shared with the adapter by reference; cleared or appended in place, never reassigned.
     */
    private List<DataBean> order_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    /**
     * One-based page number; reset to 1 on refresh and increased before each load-more.
     */
    private int page = 1;
    /**
     * Row count the server reports; load-more stops once order_list has this many rows.
     */
    private int total = 0;
    /**
     * 标题和账单的订单类型（空为全部）；退款记录页沿用本页，只改这两项。
     */
    protected String title = "明细";
    protected String orderType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        // title is read once here, so a subclass must assign it in a field initializer or
        // constructor; setting it after super.onCreate leaves the header unchanged.
        topMenuHeader.topMenuTitle.setText(title);
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mContext = this;
        // Binding must precede initView, which dereferences listView and refreshLayout.
        ButterKnife.bind(this);
        initView();
        initData(0);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(0));
        // The adapter gets order_list itself, so rows added or cleared later show up after
        // notifyDataSetChanged.
        mCommonAdapter = new RCommonAdapter<DataBean>(order_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
            @Override
            public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, int type, int position) {
                viewHolder.setText(R.id.item_detailed_title, model.getFirst());
                viewHolder.setText(R.id.item_detailed_time, model.getSecond());
                // The amount text gets 元 appended, so "12.50" shows as 12.50元.
                viewHolder.setText(R.id.item_detailed_money, model.getThird() + "元");
            }

            @Override
            public int getLayoutId(int type) {
                return R.layout.item_detailed;
            }
        }) {
            // Rows are filled by the listener's onBindViewHolder above; this override is empty.
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

            }
        };
        listView.setAdapter(mCommonAdapter);
        // With auto load-more off, a new page loads only when the user drags the footer, and the
        // footer is disabled while the rows don't fill the screen.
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Example: with total 23 and 20 rows loaded, page goes from 2 to 3 and the last 3
                // rows are appended; at 23 rows the next pull shows no more data.
                if (order_list.size() < total) {
                    // The footer closes after 2000 ms, not when the page arrives.
                    refreshlayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // page must be reset before initData builds its query map.
                page = 1;
                initData(0);
                // Closes the header 2000 ms later whatever the request returns.
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    // isload 0 replaces the list with the loaded page, 1 appends it
    private void initData(final int isload) {
        HashMap<String, String> map = new HashMap<>();
        // page is sent as a decimal string, for example "3".
        map.put("page", page + "");
        map.put("rows", "10");
        // An empty orderType leaves the parameter out of the query.
        if (!orderType.isEmpty()) {
            map.put("orderType", orderType);
        }
        OkGoManager.INSTANCE.get(mContext, Apis.getWalletOrderList_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // data and records are read before code is checked, but they are used only on 200.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    // total is refreshed from every successful reply, so onLoadMore compares
                    // against the latest count.
                    total = GsonUtil.GsonintKey(data, "total");
                    // Cleared only after a 200 reply, so a failed refresh keeps the old rows.
                    if (isload == 0) {
                        order_list.clear();
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            // Slots: order type, time, amount, order number.
                            order_list.add(new DataBean(obj.getString("orderType"), obj.getString("createDate"), obj.getString("amount"), obj.getString("orderNo"), "", "", "", "", ""));
                        }
                        // The empty view shows only when the list holds no rows after this reply,
                        // for example when a refresh returns zero records.
                        if (order_list.size() > 0) {
                            lin_no_data.setVisibility(View.GONE);
                        } else {
                            lin_no_data.setVisibility(View.VISIBLE);
                        }
                        mCommonAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String res, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

}
