/*
 * Shows a paged, pull-to-refresh news list with a "动态" header whose left control is hidden.
 * onCreateView binds the views, sets up the list, then loads page one; a pull up appends the next
 * page, and a pull down reloads page one. initData and the listener share page, total and
 * news_list. Tapping a row opens InformationActivity with that row's title and newsDetails. Any
 * failed load shows a "网络异常" toast and keeps the rows already shown.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.InformationActivity;
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationFragment extends Fragment {
    private View mView;
    private Context mContext;
    /**
     * Rows behind the adapter and the click handler; initData clears and refills this same list,
     * so positions in both index it.
     */
    private List<DataBean> news_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    /**
     * 1-based page sent with each request; 1 after refresh, raised by load-more, lowered again
     * when that load fails.
     */
    private int page = 1;
    /**
     * Server's total news count from data.total, set on each 200 reply; while it is 0, a pull up
     * ends with no more data.
     */
    private int total = 0;
    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_information, container, false);
        mContext = mView.getContext();
        // TopMenuHeader works on the inflated view directly, apart from the ButterKnife fields.
        TopMenuHeader head = new TopMenuHeader(mView);
        head.topMenuTitle.setText("动态");
        head.topMenuLeft.setVisibility(View.GONE);
        ButterKnife.bind(this, mView);
        initView();
        initData(0);
        return mView;
    }

    /**
     * Sets up the list with zero spacing, turns off automatic load-more, and wires onRefresh and
     * onLoadMore; the other callbacks are empty.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(0));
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
                // Example: total 15 and 10 per page, so after page 1 the size is 10 and page 2 is
                // fetched. After that the size is 15 and the next pull ends with no more data.
                if (news_list.size() >= total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();  //将不会再次触发加载更多事件
                } else {
                    // The footer closes after 2000 ms, with no link to the reply.
                    refreshLayout.finishLoadMore(2000);
                    // Rolled back if the request fails, so the next pull asks for that page again.
                    page++;
                    initData(1);
                }
            }

            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // The header is scheduled to close before the request is sent; the 2000 ms delay
                // does not wait for the reply.
                refreshLayout.finishRefresh(2000);
                page = 1;
                initData(0);
            }

            @Override public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * type 0 replaces news_list and any other value appends to it. The adapter and click
     * listener are set on the first call only; later replies notify that adapter, so an appended
     * page keeps the list where the user scrolled it.
     */
    private void initData(final int type) {
        //设置适配器
        if (listView.getAdapter() == null) {
            // Each bind fills the title, remark and time texts and loads picUrl into the row
            // image.
            mCommonAdapter = new RCommonAdapter<DataBean>(news_list,new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override public void onBindViewHolder(DataBean item, RCommonViewHolder helper, int type, int positon) {
                    helper.setText(R.id.text_title, item.getFirst());
                    helper.setText(R.id.text_second, item.getSecond());
                    helper.setText(R.id.text_time, item.getThird());
                    MyImageView img = (MyImageView) helper.getView(R.id.img_detial);
                    // Glide loads asynchronously; binding a recycled row starts a new load into
                    // the same image view.
                    Glide.with(mContext).load(item.getFourth()).into(img);
                }

                @Override public int getLayoutId(int type) {
                    return R.layout.listview_item_information;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder holder, Void item, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
            // The position indexes news_list, which must match what the adapter shows; a clear
            // running alongside a bind could make it point at another item.
            mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener(){
                @Override public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, InformationActivity.class);
                    // First and fifth fields hold title and newsDetails, as set when each record
                    // is parsed.
                    intent.putExtra("title", news_list.get(position).getFirst());
                    intent.putExtra("newsDetails", news_list.get(position).getFifth());
                    startActivity(intent);
                }
            });
        }
        // limit 10 is the page size that total is compared against in onLoadMore.
        Map<String, String> map = new HashMap<String, String>();
        map.put("limit", "10");
        map.put("page", "" + page);
        OkGoManager.INSTANCE.get(mContext, Apis.newsList_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    total = GsonUtil.GsonintKey(data, "total");
                    try {
                        // Cleared only after a 200 reply, so a failed refresh leaves the old rows.
                        if (type == 0) {
                            news_list.clear();
                        }
                        // A bad records value or a missing key throws here. Rows added before the
                        // throw stay, and the rest of that page is skipped.
                        JSONArray arr = new JSONArray(records);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = (JSONObject) arr.get(i);
                            // Order matters for the getters: title, remark, createTime, picUrl,
                            // newsDetails; the last four fields are empty.
                            DataBean bean = new DataBean(obj.getString("title"),obj.getString("remark"),obj.getString("createTime"),obj.getString("picUrl"),obj.getString("newsDetails"),"","","","");
                            news_list.add(bean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view shows only when no rows are held.
                    if (news_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // Redraws every row, since a refresh replaces the whole list.
                    mCommonAdapter.notifyDataSetChanged();
                } else {
                    // Any code other than 200 shows a toast and leaves the list unchanged; a failed
                    // next page is rolled back.
                    Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    if (type != 0) page--;
                }
            }

            @Override public void onLoginOut() {

            }

            @Override public void onError(String response, Exception e) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                // type 0 leaves page alone because it is already 1.
                if (type != 0) page--;
                // The empty view follows the rows still held after a failed load.
                lin_no_data.setVisibility(news_list.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
