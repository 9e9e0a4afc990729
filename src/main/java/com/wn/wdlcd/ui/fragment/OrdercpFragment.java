/*
 * Shows charging orders from Apis.chargeOrderlist_API, sending chargeSeqStat 4 with each request,
 * one page at a time in a pull-to-refresh RecyclerView. onCreateView binds the views, and initView
 * wires the refresh and load-more listeners, which drive initData through the shared page and
 * total fields. initData(0) builds a new adapter and replaces order_list when the response
 * arrives; any other type appends the next page. Tapping any row opens OrderDetialActivity for
 * that order, and onResume reloads page 1.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.wn.wdlcd.ui.activity.OrderDetialActivity;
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

public class OrdercpFragment extends Fragment {

    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    private View mView;
    /**
     * Each new adapter is built with this list, and the click handler reads it by position. It is
     * cleared only when a reset response succeeds.
     */
    private List<DataBean> order_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    private Context mContext;
    /**
     * Page number sent with each request. It goes up before load-more and back down when that
     * request fails.
     */
    private int page =1;
    /**
     * data.total from the last successful response. For example, with total 25 and 10 rows per
     * page, load-more is allowed at 10 and 20 rows and stops at 25.
     */
    private int total =0;
    public OrdercpFragment() {
        // Required empty public constructor
    }

    /**
     * The views must be bound before initView runs, and then page 1 is loaded. onResume, which
     * follows in the lifecycle, loads it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ordercp, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        initData(0);
        return mView;
    }

    private void initView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);     //创建布局管理
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        // Load-more runs only when the user pulls the footer, and never while the rows don't fill
        // the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // More is requested only while fewer rows are held than total; otherwise the
                // footer shows no more data.
                if(order_list.size()<total){
                    // The 2000 ms close delay is set before the request goes out, so the footer
                    // closing does not depend on the response.
                    refreshlayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                }else{
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A reset from page 1 makes the response replace order_list instead of appending
                // to it.
                page=1;
                initData(0);
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }
    /**
     * type 0 replaces the list and attaches a new adapter; any other value appends to it and keeps
     * the attached adapter.
     */
    private void initData(final int type){
        if (type == 0) {
            // A new adapter over order_list is created on every reset, and the listener binds each
            // DataBean into item_order.
            mCommonAdapter = new RCommonAdapter<DataBean>(order_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, int type, int position) {
                    //设置站点名称
                    viewHolder.setText(R.id.text_order_title, model.getFirst());
                    viewHolder.setText(R.id.text_order_time, model.getSecond());
                    int status=Integer.parseInt(model.getEighth());
                    // Only 2 and 4 get their own label. Any other parsed value, 1 included, gets
                    // the fallback label.
                    viewHolder.setText(R.id.text_order_status, status==2? "进行中":status==4?"已结束":"其他");
                    viewHolder.setText(R.id.text_order_du, model.getFourth());
                    viewHolder.setText(R.id.text_order_tk, "退款："+"¥"+model.getFourth()+",预存：¥" + model.getThird());
                    viewHolder.setText(R.id.text_order_money, "实付：¥" + model.getSixth());
                    viewHolder.setText(R.id.text_order_start, model.getNinth()+"分");
                    viewHolder.setText(R.id.text_order_du, model.getFifth()+"度");
                }

                @Override
                public int getLayoutId(int position) {
                    return R.layout.item_order;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Every row opens OrderDetialActivity with getSeventh as the orderSeq extra,
                    // whatever its status.
                    Intent intent = new Intent(mContext, OrderDetialActivity.class);
                    intent.putExtra("orderSeq",order_list.get(position).getSeventh());
                    startActivity(intent);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        // chargeSeqStat 4 goes with every page request, for refresh and load-more alike. 4 is also
        // the status the binder gives the ended label.
        params.put("chargeSeqStat", "4");
        params.put("rows", "10");
        // The callbacks capture type, so each response is treated as a reset or an append
        // according to the call that sent it.
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrderlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                // Only code 200 updates total, the list and the views.
                if (code == 200) {
                    total = GsonUtil.GsonintKey(data, "total");
                    if(type==0){
                        // Clearing waits for a successful reset, so a failed refresh keeps the old
                        // rows.
                        order_list.clear();
                    }
                    DataBean bean;
                    try {
                        JSONArray jsonArray = new JSONArray(records);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                            String stime=jsonObject.getString("startTime");
                            // When endTime reads as the text "null", startTime is passed as both
                            // ends of the duration.
                            String etime="null".equals(jsonObject.getString("endTime"))?jsonObject.getString("startTime"):jsonObject.getString("endTime");
                            String times= TimeUtil.getTimeExpend(stime,etime);
                            bean = new DataBean(jsonObject.getString("stationName"), stime, jsonObject.getString("totalFee"), jsonObject.getString("refundFee"),
                                    jsonObject.getString("totalPower"), jsonObject.getString("settlementPayFee"), jsonObject.getString("orderSeq"), jsonObject.getString("chargeSeqStat"),times);
                            order_list.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view follows the rows held, also when a record fails to parse.
                    if(order_list.size()>0){
                        lin_no_data.setVisibility(View.GONE);
                    }else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // All rows are redrawn after a reset or an append, since no changed range is
                    // passed.
                    mCommonAdapter.notifyDataSetChanged();

                } else if (type != 0) {
                    // A failed load-more asks for the same page next time.
                    page--;
                }
            }

            @Override
            public void onError(String msg, Exception e) {
                // Same rollback as a non-200 load-more. A failed reset leaves page at 1.
                if (type != 0) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        page =1;
        initData(0);
    }
}
