/*
 * Shows a paged list of balance entries for one order, loaded from the deposit journal endpoint
 * using the order number passed in the launching intent. onCreate builds the title bar, binds the
 * views, wires the refresh layout and loads page 1. Pull-to-refresh resets the page to 1 and
 * replaces the list. Pulling up past the end asks for the next page and appends it. The fields
 * page, total and card_list carry paging state between these callbacks and the network response,
 * and the adapter reads card_list directly, so each change is followed by notifyDataSetChanged.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCardDetailedActivity extends BaseActivity {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    private Context mContext;

    /**
     * The adapter is given this same list object, so the list is filled and cleared in place
     * rather than reassigned.
     */
    private List<DataBean> card_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    /**
     * One-based page number sent with each request. Load-more advances it and refresh resets it to
     * 1.
     */
    private int page = 1;
    /**
     * Row count the server reports for the whole journal. Load-more compares card_list.size() with
     * it, so until a first successful response arrives it stays 0 and no further page is
     * requested.
     */
    private int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_card_detailed);
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("动力卡明细");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        mContext = this;
        // Binding must come before initView, which uses listView and refreshLayout. Binding fills
        // those fields from the layout set just above.
        ButterKnife.bind(this);
        initView();
        // The first page is loaded with isload 0, so the list starts from empty.
        initData(0);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(0));
        // With auto load-more off, the next page is requested only when the user pulls the footer
        // up. The second flag keeps the footer from being pulled while the rows do not fill the
        // screen.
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
                // Example: with 10 rows a page and a total of 25, pulls fetch pages 2 and 3. After
                // page 3 the list holds 25 rows, so the next pull closes the footer with no more
                // data.
                if (card_list.size() < total) {
                    // The footer animation is closed after 2000 ms, whether or not the request has
                    // returned by then.
                    refreshlayout.finishLoadMore(2000);
                    // The page is advanced before the request; a failed request steps it back, so
                    // the next pull asks for that page again.
                    page++;
                    initData(1);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Only the page number is reset here. The list is cleared later, in the success
                // branch, so the old rows stay visible until the new page arrives, and they remain
                // if the request fails.
                page = 1;
                initData(0);
                // The header closes after 2000 ms, independent of the response.
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    // isload 0 replaces the list with the loaded page, 1 appends it
    private void initData(int isload) {
        // The adapter is set once; later loads only notify it, so the list keeps its place.
        if (mCommonAdapter == null) {
            mCommonAdapter = new RCommonAdapter<DataBean>(card_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, final int type, int position) {
                    MyImageView myImageView = (MyImageView) viewHolder.getView(R.id.img_icon);
                    myImageView.setImageURL(model.getFirst());
                    viewHolder.setText(R.id.item_rechargepay_title, model.getSecond());
                    viewHolder.setText(R.id.item_rechargepay_time, model.getThird());
                    viewHolder.setText(R.id.item_rechargepay_balance, "余额：" + model.getFifth());
                    // The sixth value must be a numeric string. Entries whose sixth value is 6 get
                    // a minus sign before the fourth value and all others get a plus; for example,
                    // sixth "6" and fourth "30" show "-30".
                    if (Integer.parseInt(model.getSixth()) == 6) {
                        viewHolder.setText(R.id.item_rechargepay_money, "-" + model.getFourth());
                    } else {
                        viewHolder.setText(R.id.item_rechargepay_money, "+" + model.getFourth());
                    }

                }

                @Override
                public int getLayoutId(int position) {
                    return R.layout.item_rechargepay_detailed;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                }
            });
        }
        // The query carries the current page, a fixed page size of 10 and the order number from
        // the launching intent.
        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("rows", "10");
        map.put("orderNo", intent.getStringExtra("orderNo"));
        OkGoManager.INSTANCE.get(mContext, Apis.depositjournalList_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // The code, data and records values are all read before the code check, but the
                // records array is parsed only when the code is 200.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    // This endpoint reports the overall count under totalCount.
                    total = GsonUtil.GsonintKey(data, "totalCount");
                    if (isload == 0) {
                        // Clearing happens only after a successful response, so a failed refresh
                        // keeps the rows already shown.
                        card_list.clear();
                    }
                    try {
                        // If a row lacks one of the six keys, parsing stops at that row. Rows
                        // added before it stay in the list, later rows of that page are dropped,
                        // and the empty view and the adapter are still updated below.
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            // The six fields are passed to the constructor in this order, and the
                            // last three slots are left empty.
                            DataBean dataBean = new DataBean(obj.getString("logo"), obj.getString("remark"), obj.getString("createTime"), obj.getString("amount"), obj.getString("balanceAfter"), obj.getString("type"), "", "", "");
                            card_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view is shown whenever the list ends up with no rows, including
                    // after a refresh that returns an empty page.
                    if (card_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    }else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    mCommonAdapter.notifyDataSetChanged();
                } else if (isload == 1) {
                    // A refused load-more steps the page back. A refused refresh leaves the page
                    // at 1 and the list unchanged.
                    page--;
                }
            }

            @Override
            public void onError(String res, Exception e) {
                if (isload == 1) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

}
