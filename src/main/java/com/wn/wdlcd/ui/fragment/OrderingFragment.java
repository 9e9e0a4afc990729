/*
 * Shows a paged, pull-to-refresh list of charge orders requested with chargeSeqStat 2, and opens
 * ChargingActivity with the tapped row's orderSeq. onCreateView binds the views, sets up the list
 * and refresh layout in initView, then loads page 1. A pull-down refresh, a pull-up load-more and
 * onResume all go through initData, which asks Apis.chargeOrderlist_API for rows of ten. The
 * fields page, total and order_list are shared between the refresh listener and the response
 * callback: page is the page to ask for, total is the server's record count and order_list is what
 * the adapter renders. Each 200 reply replaces or extends order_list, toggles the empty-state view
 * and notifies the adapter.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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
import com.wn.wdlcd.ui.activity.ChargingActivity;
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.TimeUtil;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout must contain list_lv, refreshLayout and lin_no_data; ButterKnife.bind in onCreateView
 * fills the three bound fields, so they are null before that call.
 */
public class OrderingFragment extends Fragment {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    /**
     * Rebuilt on each initData(0) call, so after a refresh or onResume the RecyclerView holds a
     * new adapter instance over the same order_list.
     */
    private RCommonAdapter mCommonAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    private View mView;
    private Context mContext;
    /**
     * Backing list for every adapter instance; it is changed in place with clear and add and never
     * reassigned, so the item click lookup by position matches the rows shown.
     */
    private List<DataBean> order_list=new ArrayList<>();
    /**
     * 1-based page number sent with the next request; set to 1 for a full reload, raised before a
     * load-more and lowered again if that load-more fails.
     */
    private int page=1;
    /**
     * Record count from the last 200 reply; load-more compares order_list.size() against it, and
     * it stays 0 until the first such reply arrives.
     */
    private int total=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ordering,container,false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        // onResume runs after onCreateView, so the first display sends two page-1 requests, and
        // each replaces the list when it returns.
        initData(0);
        return mView;
    }

    private void initView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration=new SpacesItemDecoration(32);
        listView.addItemDecoration(spacesItemDecoration);

        // Load-more fires only on an explicit pull-up, and not while the rows fit on the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: total 25 with rows of 10 gives sizes 10, 20 and 25 after pages 1 to 3;
                // at 25 the next pull shows the no-more-data footer. While total is still 0 this
                // branch also reports no more data.
                if (order_list.size()<total){
                    // Ends the footer animation after a 2000 ms delay, whether or not the response
                    // has arrived by then.
                    refreshLayout.finishLoadMore(2000);
                    // Raised before the request so initData sends the next page; the callback
                    // lowers it again on failure.
                    page++;
                    initData(1);
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before initData(0), whose reply clears order_list and refills it from page
                // 1.
                page=1;
                initData(0);
                refreshLayout.finishRefresh(2000);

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
     * onLoadm set to 0 replaces the list with the response; any other value appends the response
     * to it. onLoadm 0 builds a new adapter and click listener and sets it on the RecyclerView;
     * load-more keeps the attached one.
     */
    private void initData(int onLoadm) {
        if (onLoadm == 0) {
            // A new adapter is built over order_list on every full reload; both row binding and
            // item clicks index into order_list.
            mCommonAdapter = new RCommonAdapter<DataBean>(order_list,new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean model,RCommonViewHolder viewHolder,int position,int type) {
                    // DataBean slots as filled during parsing: first stationName, second
                    // startTime, third totalFee, fourth refundFee, fifth totalPower, sixth
                    // settlementPayFee, seventh orderSeq, eighth chargeSeqStat, ninth the elapsed
                    // time from TimeUtil.
                    viewHolder.setText(R.id.text_order_title,model.getFirst());
                    viewHolder.setText(R.id.text_order_time,model.getSecond());
                    // chargeSeqStat must parse as an int, or NumberFormatException is thrown while
                    // the row is bound; 2 and 4 get their own labels and any other value gets the
                    // third.
                    int status=Integer.parseInt(model.getEighth());
                    viewHolder.setText(R.id.text_order_status,status==2?"进行中":
                            status==4?"已结束":"其他");
                    viewHolder.setText(R.id.text_order_du,model.getFourth());
                    viewHolder.setText(R.id.text_order_tk,
                            "退款：¥"+model.getFourth()+",预存：¥"+model.getThird());
                    viewHolder.setText(R.id.text_order_money,
                            "实付：¥"+model.getSixth());
                    viewHolder.setText(R.id.text_order_start,model.getNinth()+"分");
                    viewHolder.setText(R.id.text_order_du,model.getFifth()+"度");

                }

                @Override
                public int getLayoutId(int type) {
                    return R.layout.item_order;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder viewHolder,Void model,int position) {
                }
            };
            // Attached before the request is sent, so the list shows this adapter while the
            // response is still pending.
            listView.setAdapter(mCommonAdapter);
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, ChargingActivity.class);
                    // position indexes order_list directly; the seventh slot carries orderSeq to
                    // the next screen.
                    intent.putExtra("orderSeq",order_list.get(position).getSeventh());
                    startActivity(intent);

                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page",page+"");
        // Server-side filter for this list: only chargeSeqStat 2 is requested.
        params.put("chargeSeqStat","2");
        // Page size 10; together with total it decides when load-more stops.
        params.put("rows","10");
        // The callbacks capture onLoadm, so each reply applies the mode of the call that sent it,
        // even if another request started in between.
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrderlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response,"data");
                String records = GsonUtil.GsonStringKey(data,"records");
                // Only code 200 is handled; any other code, and every error or logout callback,
                // leaves the list and views unchanged; a failed load-more asks for the same page
                // next time.
                if (code==200){
                    // Refreshed on every 200 reply, including a full reload, so load-more compares
                    // against the latest count.
                    total = GsonUtil.GsonintKey(data,"total");
                    if (onLoadm==0){
                        // Cleared only once the reply is in, so the old rows stay visible during a
                        // refresh.
                        order_list.clear();
                    }
                    try {
                        // A missing field or a non-array records value raises JSONException, which
                        // ends parsing and keeps any rows already added.
                        JSONArray array=new JSONArray(records);
                        for (int i = 0;i <array.length();i++){
                            JSONObject object=(JSONObject) array.get(i);
                            String startTime = object.getString("startTime");
                            String endTime = object.getString("endTime");
                            // org.json's getString returns the text "null" for a JSON null, so an
                            // order without endTime is measured from startTime to updateTime.
                            String time="null".equals(endTime)?object.getString("updateTime"):object.getString("endTime");
                            String stayTime= TimeUtil.getTimeExpend(startTime,time);
                            DataBean dataBean=new DataBean(object.getString("stationName"),
                                    startTime,object.getString("totalFee"),
                                    object.getString("refundFee"),object.getString("totalPower"),
                                    object.getString("settlementPayFee"),
                                    object.getString("orderSeq"),object.getString("chargeSeqStat"),stayTime);
                            order_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty-state view follows the list size after this reply, so a full
                    // reload that returns no records shows it.
                    if (order_list.size()>0){
                        lin_no_data.setVisibility(View.GONE);
                    }else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    mCommonAdapter.notifyDataSetChanged();
                } else if (onLoadm != 0) {
                    page--;
                }
            }

            @Override
            public void onError(String error, Exception e) {
                if (onLoadm != 0) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from page 1, and the reply drops rows loaded by
        // earlier load-more calls.
        page=1;
        initData(0);
    }

}
