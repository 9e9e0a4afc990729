/*
 * Shows a paged list of coupons requested with usageStatus 1, ten per request, in its own layout
 * with the used-coupon image on each row. onCreateView binds the views, initView sets up the list
 * and the pull callbacks, and initData installs the adapter once and fetches a page. coupon_list,
 * page and total are shared across these calls. A pull down or onResume restarts at page 1 and
 * replaces the rows, and a pull up appends the next page only while fewer rows than total are
 * loaded.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券未使用
 */

public class CouponUseFragment extends Fragment {
    @BindView(R.id.list_lv)
    RecyclerView listView;//可滚动列表
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//刷新控件
    private Context mContext;
    private View mView;
    /**
     * Created once in initData over coupon_list, so list changes show only after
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
     * Stays 0 until a successful response. A pull up before then shows the no-more-data footer,
     * because 0 < 0 is false.
     */
    private int total = 0;//总条数

    /**
     * ButterKnife.bind must come before initView and initData, which use the bound views. onResume
     * reloads page 1 too, so the first display sends two requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_coupon_use, container, false);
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
        // Only onLoadMore and onRefresh act; every other callback is empty.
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
                // Example: total 12 and ten per page. After page 1 there are 10 rows, so a pull
                // fetches page 2 and adds 2. Then 12 < 12 is false and the next pull shows no more
                // data.
                if (coupon_list.size() < total){//已加载条数小于返回总条数
                    // The footer closes after the fixed 2-second delay, not when the response
                    // arrives.
                    refreshLayout.finishLoadMore(2000);//加载中动画，2秒
                    // The page advances before the request and steps back if it fails, so the
                    // next pull retries that page.
                    page = page +1;
                    initData(1);
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//刷新全部结束，并显示全部加载完成
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                // Setting page to 1 first makes initData(0) fetch the first page, and its result
                // replaces the list.
                page = 1;
                initData(0);
                // The header closes after 2 seconds, whatever the request's outcome.
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }

        });
    }

    /**
     * type 0 replaces the list and any other value appends. The adapter is set once per list view
     * and only notified afterwards, so the list keeps its place.
     */
    private void initData(final int type) {
        if (listView.getAdapter() == null) {
            mCommonAdapter = new RCommonAdapter<DataBean>(coupon_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(final DataBean model, final RCommonViewHolder viewHolder, int type, final int position) {
                    viewHolder.setText(R.id.item_coupons_name, model.getFirst());
                    viewHolder.setText(R.id.item_coupons_money, model.getThird());
                    viewHolder.setText(R.id.item_coupons_conditions,"满"+model.getSecond()+"可用");
                    // Only the text before the first space of each time string is shown, so a date
                    // with a clock time shows as the date alone.
                    viewHolder.setText(R.id.item_coupons_time,model.getFourth().split(" ")[0]+"至"+model.getFifth().split(" ")[0]);

                    // couponType "0", "1" and "2" pick the three labels, and any other value
                    // leaves the label empty.
                    viewHolder.setText(R.id.item_coupons_coupontype,model.getSixth().equals("0")?"满减券":model.getSixth().equals("1")?"免单券":model.getSixth().equals("2")?"洗车券":"");

                    ImageView img_coup = viewHolder.getView(R.id.img_coup);
                    // The image is set on every bind, so a recycled row always shows this list's
                    // image.
                    img_coup.setImageResource(R.mipmap.img_coupons_use);
                    // A recycled row starts with its remark panel closed.
                    viewHolder.getView(R.id.lin_coupons_remark).setVisibility(View.GONE);

                    // NoDoubleClickListener filters repeated taps before onNoDoubleClick runs. A
                    // new listener replaces the old one on each bind and holds this bind's
                    // viewHolder.
                    viewHolder.getView(R.id.text_coupons_describe).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // The toggle reads the recycled view's state, reset above on each bind.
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
                    // This is the expired list's row layout, reused here and changed per row only
                    // through img_coup.
                    return R.layout.item_couponsover;

                }

            }) {
                // Rows are filled by the OnBindDataListener above, and this override of the
                // adapter's own hook is empty.
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
        }
        //请求参数
        Map<String, String> params = new HashMap<>();
        // page is read here, so a load-more request already carries the incremented number.
        params.put("page", "" + page);
        // The two coupon lists call the same endpoint and differ in this value; the expired list
        // sends "2".
        params.put("usageStatus", "1");
        params.put("limit", "10");
        // The callback captures type to choose between replacing and appending, and to decide
        // whether a failure rolls page back.
        OkGoManager.INSTANCE.get(mContext, Apis.couponInf_API, params, false, new OkGoManager.OnRequestCallBack<String>() {//请求获取优惠券
            @Override
            public void onSuccess(String data) {
                int code = GsonUtil.GsonValueFromKey(data, "code");//响应编码
                String content = GsonUtil.GsonStringKey(data, "data");//返回内容
                String result = GsonUtil.GsonStringKey(content, "records");//信息内容
                // Non-200 responses leave the list, total and empty view unchanged.
                if (code == 200) {
                    // total is taken from every successful response, appends included.
                    total = GsonUtil.GsonintKey(content,"total");
                    if (type == 0){
                        // The list is cleared only after a 200 response, so a failed refresh keeps
                        // the old rows visible.
                        coupon_list.clear();
                    }
                    // The catch wraps the whole loop. A record missing any key read below ends
                    // parsing at that record, rows already added stay, and the empty view and
                    // adapter are still updated.
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        for(int i=0;i<jsonArray.length();i++){
                            // Each element is cast to a JSON object. Unlike the expired list, this
                            // list stores the record's id as the seventh DataBean argument.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            //remark : 优惠券名字                       conditions : 字段说明满15可用                        money : 优惠金额
                            //startTime : 开始时间                      failureTime : 到期时间                               couponType: 类别0满减1免单2洗车
                            //id : 信息ID
                            DataBean dataBean = new DataBean(jsonObject.getString("remark"), jsonObject.getString("conditions"), jsonObject.getString("money"),jsonObject.getString("startTime"),jsonObject.getString("failureTime"),jsonObject.getString("couponType"),jsonObject.getString("id"),"",jsonObject.getString("isVerification"));
                            coupon_list.add(dataBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view depends on the whole list, so an append that adds no rows
                    // keeps the earlier ones showing.
                    if (coupon_list.size() > 0){//显示暂无有效的优惠券
                        lin_no_data.setVisibility(View.GONE);
                    }else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // Every row is redrawn, and each bind hides its remark panel, so any open
                    // panel closes.
                    mCommonAdapter.notifyDataSetChanged();
                } else if (type == 1) {
                    page--;
                }
            }
            @Override
            public void onError(String error, Exception e) {
                // Only an append rolls page back; a failed refresh stays on page 1.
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
        // Each resume starts over at page 1 and replaces the list, which discards any pages
        // appended before.
        page = 1;
        initData(0);
    }
}
