/*
 * Shows a paged list of coupons requested with usageStatus 2, ten per request. onCreateView binds
 * the views, initView sets up the list and the pull callbacks, and initData installs the adapter
 * the first time and fetches one page. These calls share three fields. coupon_list is the
 * adapter's data, page is the page number to request, and total is the server's record count that
 * limits load-more. A pull down or onResume resets page to 1 and replaces the list. A pull up
 * increments page and appends to the list.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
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
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券已失效
 */

public class CouponOverFragment extends Fragment {
    @BindView(R.id.list_lv)
    RecyclerView listView;//可滚动列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新控件
    private Context mContext;
    private View mView;
    /**
     * Built once in initData over coupon_list, so later changes to the list appear only after
     * notifyDataSetChanged.
     */
    private RCommonAdapter mCommonAdapter;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * Only cleared and appended to, never reassigned, and the adapter is built from this instance.
     */
    private List<DataBean> coupon_list = new ArrayList<>();
    private int page = 1;//页码
    /**
     * Stays 0 until a successful response. Before that, a pull up finds 0 < 0 false and shows the
     * no-more-data footer.
     */
    private int total = 0;//总条数

    /**
     * ButterKnife.bind must run before initView and initData, because both use the bound views.
     * onResume then reloads page 1 again, so the first display sends two requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        initData(0);
        return mView;
    }

    private void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(manager);
        listView.addItemDecoration(new SpacesItemDecoration(32));//添加item间距
        //刷新控件
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//设置内容当前内容小于1页时是否自动加载
        // Only onLoadMore and onRefresh do any work; the other callbacks are empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {//自定义刷新监听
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
            public void onLoadMore(RefreshLayout refreshLayout) {//上拉加载
                // Example: total 25 and ten per page. Pages 1 and 2 hold 20 rows, so the next pull
                // asks for page 3. After it adds the last 5 rows, 25 < 25 is false and the next
                // pull shows the no-more-data footer.
                if (coupon_list.size() < total){//已加载条数小于返回总条数
                    // The footer closes after the fixed 2-second delay, whether or not the
                    // response has arrived.
                    refreshLayout.finishLoadMore(2000);//加载中动画，2秒
                    // The page is advanced before the request; if it fails, it is stepped back
                    // so the next pull asks for that page again.
                    page = page +1;
                    initData(1);
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//刷新全部结束，并显示全部加载完成
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                // Setting page back to 1 before initData(0) makes the request fetch the first
                // page, and its result replaces the list.
                page = 1;
                initData(0);
                // As with load-more, the header closes after 2 seconds regardless of the response.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

        });
    }

    /**
     * type 0 replaces coupon_list with the response and any other value appends to it. The adapter
     * is set once per list view and only notified afterwards, so the list keeps its place.
     */
    private void initData(final int type) {
        if (listView.getAdapter() == null) {
            mCommonAdapter = new RCommonAdapter<DataBean>(coupon_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(final DataBean model, final RCommonViewHolder viewHolder, int type, final int position) {
                    viewHolder.setText(R.id.item_coupons_name, model.getFirst());
                    viewHolder.setText(R.id.item_coupons_money, model.getThird());
                    viewHolder.setText(R.id.item_coupons_conditions,"满"+model.getSecond()+"可用");
                    // Only the text before the first space of each time string is kept, so a date
                    // followed by a clock time shows as the date alone.
                    viewHolder.setText(R.id.item_coupons_time,model.getFourth().split(" ")[0]+"至"+model.getFifth().split(" ")[0]);

                    // couponType "0", "1" and "2" map to the three labels, and any other value
                    // shows an empty label.
                    viewHolder.setText(R.id.item_coupons_coupontype,model.getSixth().equals("0")?"满减券":model.getSixth().equals("1")?"免单券":model.getSixth().equals("2")?"洗车券":"");

                    // A recycled row starts with its remark panel closed.
                    viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);
                    // Each bind sets a new listener in place of the recycled view's old one. The
                    // new listener holds this bind's viewHolder.
                    viewHolder.getView(R.id.text_coupons_describe).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The remark panel's visibility is toggled on the recycled view itself.
                            if (viewHolder.getView(R.id.lin_coupons_remark).getVisibility() == View.GONE){
                                viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.VISIBLE);
                            }else {
                                viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);
                            }
                        }
                    });
                }
                @Override
                public int getLayoutId(int type) {
                    // This is the same row layout the unused-coupon list uses, but this list
                    // leaves the img_coup image as the layout defines it.
                    return R.layout.item_couponsover;

                }

            }) {
                // Rows are filled by the OnBindDataListener passed above, and this override of the
                // adapter's own hook has no body.
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
        }
        //请求参数
        Map<String, String> params = new HashMap<>();
        // page is read at this point, so on a load-more call it already holds the incremented
        // number.
        params.put("page", "" + page);
        // The two coupon lists call the same endpoint, and this status value is what separates
        // them; the unused list sends "1".
        params.put("usageStatus", "2");
        params.put("limit", "10");
        // The callback captures type, so it knows whether to replace or append and whether to roll
        // page back.
        OkGoManager.INSTANCE.get(mContext, Apis.couponInf_API, params, false, new OkGoManager.OnRequestCallBack<String>() {//请求获取优惠券
            @Override
            public void onSuccess(String data) {
                int code = GsonUtil.GsonValueFromKey(data, "code");//响应编码
                String content = GsonUtil.GsonStringKey(data, "data");//返回内容
                String result = GsonUtil.GsonStringKey(content, "records");//信息内容
                // Any code other than 200 leaves the list, total and empty view as they were.
                if (code == 200) {
                    // total is refreshed on every successful response, appends included.
                    total = GsonUtil.GsonintKey(content,"total");
                    if (type == 0){
                        // The list is cleared only after a 200 response, so a failed refresh keeps
                        // the old rows on screen.
                        coupon_list.clear();
                    }
                    // The catch sits outside the loop. A record missing any key read below throws
                    // JSONException, which stops parsing at that record but keeps the rows added
                    // before it, and the empty view and adapter are still updated.
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for(int i=0;i<jsonArray.length();i++){
                            // Every element must be a JSON object for this cast. The seventh
                            // DataBean argument stays empty here, while the unused list fills it
                            // with the record's id.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            //remark : 优惠券名字                       conditions : 字段说明满15可用                        money : 优惠金额
                            //startTime : 开始时间                      failureTime : 到期时间                               couponType: 类别0满减1免单2洗车
                            DataBean dataBean = new DataBean(jsonObject.getString("remark"), jsonObject.getString("conditions"), jsonObject.getString("money"),jsonObject.getString("startTime"),jsonObject.getString("failureTime"),jsonObject.getString("couponType"),"","",jsonObject.getString("isVerification"));
                            coupon_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view depends on the whole list, not on this page, so an append
                    // that adds nothing still keeps the earlier rows showing.
                    if (coupon_list.size() > 0){//显示暂无有效的优惠券
                        lin_no_data.setVisibility(View.GONE);
                    }else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // This redraws every row, and each bind hides its remark panel, so any open
                    // panel closes.
                    mCommonAdapter.notifyDataSetChanged();
                } else if (type == 1) {
                    page--;
                }
            }
            @Override
            public void onError(String error, Exception e) {
                // Only an append rolls page back. A failed refresh leaves page at 1.
                if (type == 1) {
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
        // Each resume resets to page 1 and replaces the list, which drops any pages appended
        // before.
        page = 1;
        initData(0);
    }
}
