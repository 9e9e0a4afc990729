/*
 * Shows a paged, pull-to-refresh list of charge orders requested with chargeSeqStat 1 or 5, and
 * opens OrderDetialActivity with the tapped row's orderSeq. onCreateView binds the views, sets up
 * the list and refresh layout in initView, then loads page 1. Pull-down refresh, pull-up load-more
 * and onResume all call initData, which asks Apis.chargeOrderlist_API for rows of ten. page, total
 * and order_list are shared between the refresh listener and the response callback, and each 200
 * reply replaces or extends order_list, toggles the empty-state view and notifies the adapter.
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

/**
 * Needs list_lv, refreshLayout and lin_no_data in fragment_orderother; ButterKnife.bind fills
 * these fields, so they are null before onCreateView binds them.
 */
public class OrderotherFragment extends Fragment {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    /**
     * Rebuilt on each initData(0) call; load-more reuses whichever instance is attached.
     */
    private RCommonAdapter mCommonAdapter;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    private View mView;
    private Context mContext;
    /**
     * Shared by every adapter instance and the click handler; it is changed in place and never
     * reassigned.
     */
    private List<DataBean> order_list=new ArrayList<>();
    /**
     * 1-based page for the next request: 1 on a full reload, raised before load-more and lowered
     * if that load-more fails.
     */
    private int page=1;
    /**
     * Record count from the last 200 reply; while it is 0 load-more reports no more data.
     */
    private int total=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_orderother,container,false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        // onResume follows onCreateView, so the first display sends page 1 twice and the later
        // reply replaces the list.
        initData(0);
        return mView;
    }

    private void initView() {
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration=new SpacesItemDecoration(32);
        listView.addItemDecoration(spacesItemDecoration);

        // Load-more starts only on an explicit pull-up, and not while the rows fit on the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: total 12 with rows of 10 loads 10 rows on page 1 and 12 after page 2;
                // the next pull then shows the no-more-data footer.
                if (order_list.size()<total){
                    // The footer closes after 2000 ms whatever the state of the request.
                    refreshLayout.finishLoadMore(2000);
                    // Raised before the request so initData asks for the next page.
                    page++;
                    initData(1);
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Full reload: page 1, and the reply clears order_list before refilling it.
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
     * onLoadm set to 0 replaces the rows and creates a fresh adapter and item click listener; any
     * other value appends them to the attached adapter.
     */
    private void initData(int onLoadm) {
        if (onLoadm == 0) {
            // Each full reload wraps order_list in a new adapter and attaches a new click
            // listener.
            mCommonAdapter = new RCommonAdapter<DataBean>(order_list,new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean model,RCommonViewHolder viewHolder,int position,int type) {
                    // Slots follow the parse order: stationName, startTime, totalFee, refundFee,
                    // totalPower, settlementPayFee, orderSeq, chargeSeqStat, then the elapsed
                    // time.
                    viewHolder.setText(R.id.text_order_title,model.getFirst());
                    viewHolder.setText(R.id.text_order_time,model.getSecond());
                    // A non-numeric chargeSeqStat throws NumberFormatException while binding; with
                    // the requested states 1 and 5, a row gets the third label unless the server
                    // returns 2 or 4.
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
            // Attached before the request is sent, so the list shows this adapter while the reply
            // is pending.
            listView.setAdapter(mCommonAdapter);
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, OrderDetialActivity.class);
                    // position is used directly as an index into order_list to fetch orderSeq.
                    intent.putExtra("orderSeq",order_list.get(position).getSeventh());
                    startActivity(intent);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page",page+"");
        // Server-side filter for this list: states 1 and 5 in one comma-separated value.
        params.put("chargeSeqStat","1,5");
        // Page size 10, which sets how many rows each load-more adds.
        params.put("rows","10");
        // The callbacks capture onLoadm, so each reply applies the mode of the call that sent it.
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrderlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response,"data");
                String records = GsonUtil.GsonStringKey(data,"records");
                // Codes other than 200 and errors leave the current rows as they are; a failed
                // load-more asks for the same page next time.
                if (code==200){
                    // Taken from every 200 reply, so load-more compares against the latest count.
                    total = GsonUtil.GsonintKey(data,"total");
                    if (onLoadm==0){
                        // Cleared only when the reply arrives, so a refresh keeps the old rows on
                        // screen until then.
                        order_list.clear();
                    }
                    try {
                        // A missing field or a non-array records value throws JSONException, which
                        // ends parsing and keeps the rows added before it.
                        JSONArray array=new JSONArray(records);
                        for (int i = 0;i <array.length();i++){
                            JSONObject object=(JSONObject) array.get(i);
                            String startTime = object.getString("startTime");
                            String endTime = object.getString("endTime");
                            // A JSON null endTime reads as the text "null"; startTime is then
                            // passed as both ends of the span given to TimeUtil.getTimeExpend.
                            String time="null".equals(endTime)?object.getString("startTime"):object.getString("endTime");
                            String stayTime= TimeUtil.getTimeExpend(startTime,time);
                            DataBean dataBean=new DataBean(object.getString("stationName"),
                                    startTime,object.getString("totalFee"),
                                    object.getString("refundFee"),object.getString("totalPower"),
                                    object.getString("settlementPayFee"),
                                    object.getString("orderSeq"),object.getString("chargeSeqStat")
                            ,stayTime);
                            order_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty-state view tracks the list after this reply, so an empty first
                    // page shows it.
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
        // Each return to the fragment reloads from page 1, and the reply drops rows added by
        // load-more.
        page=1;
        initData(0);
    }

}
