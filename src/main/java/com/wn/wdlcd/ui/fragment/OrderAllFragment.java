/*
 * Shows charging orders from Apis.chargeOrderlist_API, one page at a time, in a RecyclerView
 * inside a SmartRefreshLayout. onCreateView binds the views, initView wires the pull listeners,
 * and initData sends the request, fills order_list in the callback and notifies the adapter. The
 * pull listeners, the request callbacks and the row click handler all share page, total and
 * order_list. A reset (type 0) goes back to page 1 with a new adapter, and load-more only moves to
 * the next page while fewer rows are held than the last reported total.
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
import com.wn.wdlcd.ui.activity.ChargingActivity;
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

public class OrderAllFragment extends Fragment {

    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * Each new adapter is built with this list, and the click handler reads it by the clicked
     * position. It is only cleared inside a successful reset response.
     */
    private List<DataBean> order_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    private Context mContext;
    private View mView;
    /**
     * Page number sent as the page parameter, starting at 1. It goes up before a load-more request
     * and back down if that request fails.
     */
    private int page =1;
    /**
     * Record count from data.total of the last successful response. With 10 rows per page and
     * total 25, load-more is allowed at 10 and 20 rows and stops at 25.
     */
    private int total =0;
    public OrderAllFragment() {
        // Required empty public constructor
    }

    /**
     * The views must be bound before initView touches them. A page-1 reset is then started here,
     * and onResume, which follows in the lifecycle, starts another.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_all, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        initData(0);
        return mView;
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);     //创建布局管理
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        // Load-more runs only when the user pulls the footer, and not while the rows are too few
        // to fill the list.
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
                // The server is only asked for more while order_list holds fewer rows than the
                // last total; otherwise the footer switches to its no-more-data state.
                if(order_list.size()<total){
                    // The 2000 ms close delay is set here, before the request is sent, so the
                    // footer closing does not wait for the response.
                    refreshlayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                }else{
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with type 0, so the response replaces order_list
                // instead of appending to it.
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
     * type 0 clears order_list before adding the response rows and builds and attaches a new
     * adapter; any other value appends them to the attached adapter, so the list keeps its place.
     */
    private void initData(final int type){
        if (type == 0) {
            // A new adapter over order_list is made on each reset. The listener below writes the
            // DataBean getters into the item_order views.
            mCommonAdapter = new RCommonAdapter<DataBean>(order_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean model, RCommonViewHolder viewHolder, int type, int position) {
                    //设置站点名称
                    viewHolder.setText(R.id.text_order_title, model.getFirst());
                    viewHolder.setText(R.id.text_order_time, model.getSecond());
                    // The status text comes from getEighth parsed as an int. The values 2, 1 and 4
                    // each get their own label, and any other value gets the fallback label.
                    int status=Integer.parseInt(model.getEighth());
                    if(status==2){
                        viewHolder.setText(R.id.text_order_status, "进行中");
                    }else if(status==1){
                        viewHolder.setText(R.id.text_order_status,"启动中");
                    }else if(status==4){
                        viewHolder.setText(R.id.text_order_status,"已结束");
                    }else{
                        viewHolder.setText(R.id.text_order_status,"其他");
                    }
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
                    // Taps branch on the status string. "2" opens ChargingActivity, "1" does
                    // nothing, and any other value opens OrderDetialActivity; both screens get
                    // getSeventh as the orderSeq extra.
                    if(order_list.get(position).getEighth().equals("2")){
                        Intent intent = new Intent(mContext, ChargingActivity.class);
                        intent.putExtra("orderSeq",order_list.get(position).getSeventh());
                        startActivity(intent);
                    }else{
                        if(!order_list.get(position).getEighth().equals("1")){
                            Intent intent = new Intent(mContext, OrderDetialActivity.class);
                            intent.putExtra("orderSeq",order_list.get(position).getSeventh());
                            startActivity(intent);
                        }
                    }
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "10");
        // Both callbacks capture type, so each response is handled as a reset or an append
        // according to the call that sent it.
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrderlist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // Only code 200 changes total, order_list or the views; other codes only roll back
                // a load-more.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    total = GsonUtil.GsonintKey(data, "total");
                    if(type==0){
                        // The list is cleared only when a reset response succeeds, so a failed
                        // refresh leaves the previous rows on screen.
                        order_list.clear();
                    }
                    DataBean bean;
                    try {
                        JSONArray jsonArray = new JSONArray(records);
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                            String stime=jsonObject.getString("startTime");
                            // When endTime reads as the text "null", updateTime is used as the end
                            // of the duration instead.
                            String etime="null".equals(jsonObject.getString("endTime"))?jsonObject.getString("updateTime"):jsonObject.getString("endTime");
                            String times= TimeUtil.getTimeExpend(stime,etime);
                            // Arguments go in this order: station name, start time, totalFee,
                            // refundFee, totalPower, settlementPayFee, orderSeq, chargeSeqStat,
                            // then the computed duration.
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
                    // All rows are redrawn after both a reset and an append, because no changed
                    // positions are passed to the adapter.
                    mCommonAdapter.notifyDataSetChanged();

                } else if (type != 0) {
                    // A failed load-more asks for the same page next time.
                    page--;
                }
            }

            @Override
            public void onError(String msg, Exception e) {
                // Same rollback as a non-200 load-more. A failed reset leaves page at 1 and
                // order_list as it was.
                if (type != 0) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Coming back to this screen reloads page 1 as a reset, so extra pages loaded earlier are
     * dropped once the response arrives.
     */
    @Override
    public void onResume(){
        super.onResume();
        page=1;
        initData(0);
    }

}
