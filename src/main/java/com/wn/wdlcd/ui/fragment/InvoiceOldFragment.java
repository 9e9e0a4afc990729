/*
 * Shows the history of submitted invoices in a RecyclerView with pull-to-refresh and
 * drag-to-load-more, 10 records per page. initData(0) attaches a fresh adapter over invoice_list
 * and reloads page 1; initData(1) requests the next page and appends to the list. page, total and
 * invoice_list are shared by the refresh callbacks and the response handler. Each response turns
 * every record into a DataBean carrying prefixed label text.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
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

public class InvoiceOldFragment extends Fragment {

    private Context mContext;
    private View mView;
    private RCommonAdapter mCommonAdapter;

    @BindView(R.id.list_lv)
    RecyclerView listView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    /**
     * Rows shown by the adapter. A 200 response to a state 0 request clears it; other responses
     * append to it.
     */
    private List<DataBean> invoice_list = new ArrayList<>();
    /**
     * One-based page sent with each request; onLoadMore raises it and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    /**
     * Record count from the latest 200 response, compared with invoice_list.size() in onLoadMore.
     */
    private int total = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_invoice_old, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        // onResume calls initData(0) right after this, so first display sends two page-1 requests.
        initData(0);
        return mView;
    }

    private void initView() {
        LinearLayoutManager linerLayoutManager = new LinearLayoutManager(mContext);
        // RecyclerView lays out no rows until it has a layout manager.
        listView.setLayoutManager(linerLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));

        // With these two settings, load-more starts only when the user drags the footer, and only
        // when the rows fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                //下拉
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {
                //释放
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {
                //动画开始

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
                //刷新完成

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
                //加载完成
            }


            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                if (invoice_list.size() < total) {
                    // The footer closes after 2000 ms, whether or not the response has arrived by
                    // then.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                initData(0);
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
    }

    /**
     * state 0 builds and attaches a new adapter before the request, so rows bound to invoice_list
     * stay visible while it runs; load-more keeps the attached adapter and the scroll position.
     */
    private void initData(int state) {
        if (state == 0) {
            mCommonAdapter = new RCommonAdapter<DataBean>(invoice_list, new RCommonAdapter.OnBindDataListener<DataBean>() {
                @Override
                public void onBindViewHolder(DataBean bean, RCommonViewHolder holder, int type, int position) {

                    // Only the status text depends on whether getSixth() equals "2"; both branches
                    // hide item_invoice_sh.
                    if (bean.getSixth().equals("2")) {
                        holder.getView(R.id.item_invoice_sh).setVisibility(View.GONE);
                        holder.setText(R.id.item_invoice_status, "个人");
                    } else {
                        holder.getView(R.id.item_invoice_sh).setVisibility(View.GONE);
                        holder.setText(R.id.item_invoice_status, "企业");
                    }
                    // Text is copied straight from the bean, so the prefixes added when each
                    // DataBean is built appear on screen.
                    holder.setText(R.id.item_invoice_title, bean.getFirst());
                    holder.setText(R.id.item_invoice_sh, bean.getSecond());
                    holder.setText(R.id.item_invoice_email, bean.getThird());
                    holder.setText(R.id.item_invoice_time, bean.getFourth());
                    holder.setText(R.id.item_invoice_money, bean.getFifth());

                }

                @Override
                public int getLayoutId(int type) {
                    // Every row uses the same layout, whatever its type.
                    return R.layout.item_oldinvoice;
                }
            }) {
                @Override
                protected void onBindViewHolder(RCommonViewHolder itemHolder, Void itemData, int position) {

                }
            };
            listView.setAdapter(mCommonAdapter);
        }

        Map<String, String> params = new HashMap<String, String>();
        // Unlike InvoiceFragment, no companyId is sent; history is requested by page and limit
        // only.
        params.put("page", page + "");
        params.put("limit", "10");
        OkGoManager.INSTANCE.post(mContext, Apis.findInvoiceHistory_API
                , params
                , false
                , new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        String data = GsonUtil.GsonStringKey(response, "data");
                        String records = GsonUtil.GsonStringKey(data, "records");
                        if (code == 200) {
                            total = GsonUtil.GsonintKey(data, "total");
                            // Here the list is cleared before records is parsed, so a malformed
                            // records string leaves an empty list and shows the empty-state
                            // layout.
                            if (state == 0) {
                                invoice_list.clear();
                            }
                            try {
                                JSONArray stu_arr = new JSONArray(records);
                                for (int i = 0; i < stu_arr.length(); i++) {
                                    JSONObject info = (JSONObject) stu_arr.get(i);
                                    // Title, time and category are kept as received, while number,
                                    // mail and money get label prefixes; the last three arguments
                                    // are empty strings.
                                    DataBean bean = new DataBean(info.getString("invoiceTitle"),
                                            "税号:" + info.getString("number"),
                                            "邮箱:" + info.getString("mail"),
                                            info.getString("createTime"),
                                            "开票金额:" + info.getString("money"),
                                            info.getString("category"),
                                            "",
                                            "",
                                            "");
                                    invoice_list.add(bean);
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            if (invoice_list.size() > 0) {
                                lin_no_data.setVisibility(View.GONE);
                            } else {
                                lin_no_data.setVisibility(View.VISIBLE);
                            }
                            // mCommonAdapter comes from the most recent state 0 call, which
                            // onCreateView and onResume make before any load-more can run.
                            mCommonAdapter.notifyDataSetChanged();
                        } else if (state != 0) {
                            // A failed load-more asks for the same page next time.
                            page--;
                        }
                    }

                    @Override
                    public void onLoginOut() {

                    }

                    @Override
                    public void onError(String error, Exception e) {
                        // Same rollback as for a non-200 code; a failed refresh leaves page at 1.
                        if (state != 0) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the adapter and reloads page 1.
        page = 1;
        initData(0);
    }
}
