/*
 * Shows the coupons the server returns for usageStatus "0" as a paged, pull-to-refresh list.
 * onCreateView binds the views, sets up the list and refresh listener, then loads page one.
 * onResume reloads page one each time the fragment comes back. A pull up requests the next page
 * and appends it. initData and the listener share page, total and coupon_list: page picks the
 * request, and total caps load-more. Tapping a coupon returns its remark and id over EventBus, but
 * only when the host activity was started with isback 1.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponWaitFragment extends Fragment {
    private View mView;
    private Context mContext;
    /**
     * Rows shown by the adapter, which is built on this list once; initData clears and refills it
     * in place, then notifies.
     */
    private List<DataBean> coupon_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * 1-based page sent with each request; set to 1 by refresh and resume, raised by load-more.
     */
    private int page = 1;
    /**
     * Server's total coupon count, copied from data.total on every 200 reply. It stays 0 until
     * then, so a pull up before any reply finishes with no more data.
     */
    private int total = 0;
    /**
     * ButterKnife.bind must run before initView and initData, because both use listView and
     * refreshLayout.
     */
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon_wait, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        initData(0);
        return mView;
    }

    /**
     * Sets up the layout manager and spacing, turns off automatic load-more, and wires pull-down
     * to onRefresh and pull-up to onLoadMore; the other listener callbacks are empty.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        refreshLayout.setEnableAutoLoadMore(false);  //是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//列表内容不满一页时时候可以上拉加载更多
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {

            }

            @Override public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

            }

            @Override public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                // Stops when every counted coupon is held. Example: total 23 and 10 per page, so
                // after pages 1 and 2 the size is 20 and page 3 is asked for. After that the size
                // is 23 and the next pull ends with no more data.
                if (coupon_list.size() >= total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();  //将不会再次触发加载更多事件
                } else {
                    // Closes the footer after 2000 ms whether or not the reply has arrived.
                    refreshLayout.finishLoadMore(2000);
                    // Increments before the request and steps back if it fails, so the next pull
                    // asks for that page again.
                    page++;
                    initData(1);
                }
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // Set before initData so the request asks for page one; type 0 clears the rows
                // only once a 200 reply is in.
                page = 1;
                initData(0);
                // The header closes after 2000 ms, with no link to the request's outcome.
                refreshLayout.finishRefresh(2000);
            }

            @Override public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * type 0 clears coupon_list before appending the reply, and any other value appends to it.
     * The adapter is set once per list view and only notified afterwards, so the list keeps its
     * place.
     */
    private void initData(final int type) {
        //设置适配器
        if (listView.getAdapter() == null) {
            // The adapter reads each row from coupon_list through this bind listener, and every
            // row uses item_coupons.
            mCommonAdapter = new RCommonAdapter<DataBean>(coupon_list,new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override public void onBindViewHolder(final DataBean item, final RCommonViewHolder helper, int type, int positon) {
                    helper.setText(R.id.item_coupons_name, item.getFirst());
                    helper.setText(R.id.item_coupons_money, item.getThird());
                    helper.setText(R.id.item_coupons_conditions, "满" + item.getSecond() + "可用");
                    // split(" ")[0] keeps the text before the first space, so a start or end value
                    // holding a date and a time shows only its date part. A value with no space is
                    // shown whole.
                    helper.setText(R.id.item_coupons_time, item.getFourth().split(" ")[0] + "至" + item.getFifth().split(" ")[0]);

                    // couponType "0", "1" and "2" each map to a label; any other value leaves the
                    // type text empty.
                    helper.setText(R.id.item_coupons_coupontype, item.getSixth().equals("0") ? "满减券" : (item.getSixth().equals("1") ? "免单券" : (item.getSixth().equals("2") ? "洗车券" : "")));

                    // isVerification "0" hides the code marker, and any other value shows it.
                    if (item.getNinth().equals("0")){
                        helper.getView(R.id.text_coupons_code).setVisibility(View.GONE);
                    }else {
                        helper.getView(R.id.text_coupons_code).setVisibility(View.VISIBLE);
                    }
                    helper.getView(R.id.lin_coupons).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // isback defaults to 0, so a plain launch ignores the tap. With isback
                            // 1 the event text is "卡券:", the remark, "-", then the coupon id, and
                            // the activity then closes.
                            if (getActivity().getIntent().getIntExtra("isback",0) == 1) {
                                EventBus.getDefault().post(new StringEvent("卡券:" + item.getFirst()  + "-" + item.getSeventh()));
                                getActivity().finish();
                            }
                        }
                    });
                    // A recycled row starts with its remark panel closed.
                    helper.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);
                    helper.getView(R.id.text_coupons_describe).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Toggles this row's remark. The state sits on the recycled view, not on
                            // the item, so the bind above closes it again.
                            if (helper.getView(R.id.lin_coupons_remark).getVisibility() == View.GONE){
                                helper.getView(R.id.lin_coupons_remark).setVisibility(View.VISIBLE);
                            }else {
                                helper.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override public int getLayoutId(int type) {
                    return R.layout.item_coupons;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void item, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
        }

        // limit 10 is the page size that total is checked against in onLoadMore.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", "" + page);
        //0表示可用 1表示已使用 2 表示已过期
        map.put("usageStatus", "0");
        map.put("limit", "10");
        OkGoManager.INSTANCE.get(mContext, Apis.couponInf_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override public void onSuccess(String response) {
                // Parses the reply before checking code; a non-200 reply leaves the list and the
                // empty view unchanged.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String coups = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    total = GsonUtil.GsonintKey(data, "total");
                    try {
                        // The clear sits inside the 200 branch, so a failed refresh keeps the rows
                        // already shown.
                        if (type == 0) {
                            coupon_list.clear();
                        }
                        // A bad records value or a record missing any key throws here. Rows parsed
                        // before the throw stay in the list, and the rest of that page is dropped.
                        JSONArray arr = new JSONArray(coups);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = (JSONObject) arr.get(i);
                            DataBean bean = new DataBean(obj.getString("remark"),obj.getString("conditions"),obj.getString("money"),obj.getString("startTime"),obj.getString("failureTime")
                                    ,obj.getString("couponType"),obj.getString("id"),"",obj.getString("isVerification"));
                            coupon_list.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Shows the empty view only when no rows are held after this reply.
                    if (coupon_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // Redraws every row, because a refresh replaces the whole list.
                    mCommonAdapter.notifyDataSetChanged();
                } else if (type == 1) {
                    page--;
                }
            }

            @Override public void onLoginOut() {

            }

            // A failed refresh or first load changes nothing: page is already 1, and the rows and
            // empty view stay as they were.
            @Override public void onError(String response, Exception e) {
                if (type == 1) {
                    page--;
                }
            }
        });
    }

    /**
     * 返回页面时重新加载第一页
     */
    @Override public void onResume() {
        super.onResume();
        // Fragments get onResume right after onCreateView too, so the first display sends two
        // page-one requests; each 200 reply clears the list and refills it.
        page = 1;
        initData(0);
    }
}
