/*
 * Shows a paged list of refundable orders with the total refundable amount, lets the user tick
 * entries, and after a confirmation dialog posts the chosen entries' ids for a batch refund.
 * onCreate binds the views and calls intView, which wires the detail link and the pull-to-refresh
 * and load-more handlers; onResume then fetches the amount and reloads the first page. iniData
 * requests one page of ten records, rebuilds the adapter over the shared datalist, and
 * re-registers the item-click and refund-button handlers. The page and total fields carry paging
 * state between refresh, load-more and the request callbacks.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.wn.wdlcd.ui.adapter.RefunitemAdapter;
import com.wn.wdlcd.ui.bean.DataHolder;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MyListView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundActivity extends BaseActivity {
    private Context mContext;
    /**
     * Backing list shared by the adapter, the click handlers and the request callbacks; each
     * entry's checked flag records the user's selection.
     */
    private List<DataHolder> datalist = new ArrayList<>();
    @BindView(R.id.list_lv)
    MyListView listView;
    private RefunitemAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lin_refun)
    LinearLayout lin_refun;
    @BindView(R.id.btn_select)
    Button btn_select;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.text_money)
    TextView text_money;

    private String year = "";
    private String month = "";
    /**
     * Number of the last requested page, starting at 1; load-more advances it before requesting
     * and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Record count the server reports for the whole list; it stays 0 until a first successful
     * reply, so load-more reports no more data before that.
     */
    private int total = 0;
    /**
     * Confirmation dialog built once in onCreate and reused for every refund request.
     */
    private AlertDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        mContext = this;
        myDialog = new AlertDialog(this).builder();
        TopMenuHeader header = new TopMenuHeader(getWindow().getDecorView());
        header.topMenuTitle.setText("退款");
        header.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // Binding must follow setContentView so the views exist, and must precede intView, which
        // registers listeners on the bound fields.
        ButterKnife.bind(this);
        intView();
    }

    /**
     * Fetches monthly statistics and shows the canBeRefundAmount of its data in text_money; a
     * reply with another code or a failed request leaves the text unchanged.
     */
    private void inigetMoney() {
        HashMap<String, String> map = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.monthStatistics_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");
                if (code == 200) {
                    text_money.setText(GsonUtil.GsonStringKey(data, "canBeRefundAmount"));
                }
            }

            @Override
            public void onError(String error, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }

        });
    }

    private void intView() {
        lin_refun.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, RefundDetailActivity.class));
            }
        });

        // Only onRefresh and onLoadMore act; the other callbacks of OnMultiListener are left
        // empty.
        refreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //下拉刷新
                page = 1;
                iniData(0);
                // The refresh animation is told to end after 2000 ms whatever the request's
                // outcome, since the request callback never ends it.
                refreshLayout.finishRefresh(2000);

            }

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
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                if (datalist.size() < total) {
                    // Loads another page only while fewer records are held than the server's
                    // total. With total 25 and ten rows per page: after page 1 holds 10 and page 2
                    // holds 20, page 3 is requested; once 25 are held the footer switches to no
                    // more data.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    iniData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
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
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

    }

    /**
     * With type equal to 0 the list is replaced, as on refresh and resume. Any other value appends
     * the page to the list.
     */
    private void iniData(final int type) {
        // Asks for the current page with ten records per page; page is read when the request is
        // built, so callers must set it first.
        HashMap map = new HashMap<>();
        map.put("page", page + "");
        map.put("rows", "10");
        OkGoManager.INSTANCE.get(mContext, Apis.getWalletRefundOrderList_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");
                String records = GsonUtil.GsonStringKey(data, "records");

                if (code == 200) {
                    // total is refreshed from every successful reply, so later load-more checks
                    // use the latest server count.
                    total = GsonUtil.GsonintKey(data, "total");
                    if (type == 0) {
                        // Clearing only after a successful reply keeps the old list on screen when
                        // a refresh fails.
                        datalist.clear();
                    }
                    try {
                        // A malformed record ends the loop, but records already added stay in the
                        // list and are shown.
                        JSONArray accArray = new JSONArray(records);
                        for (int j = 0; j < accArray.length(); j++) {
                            JSONObject acc = (JSONObject) accArray.get(j);
                            // Each holder starts unchecked, so a refresh or resume, which replaces
                            // the list, drops any earlier selection.
                            datalist.add(new DataHolder(acc.getString("orderType"), acc.getString("createDate"), false, acc.getString("canBeRefundAmount"), acc.getString("orderNo")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty-state view follows the size of the whole list after merging, not
                    // the size of this page.
                    if (datalist.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is set after each reply with code 200, so the list always
                    // shows the current contents of datalist.
                    adapter = new RefunitemAdapter(mContext, datalist);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (type != 0) {
                    // A failed load-more asks for the same page next time.
                    page--;
                }
            }

            @Override
            public void onError(String error, Exception e) {
                // Only load-more steps the page back; a failed refresh leaves page at 1.
                if (type != 0) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }

        });

        // These handlers are set again on every iniData call; each setter replaces the previous
        // handler, so only one of each is active.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped entry's checked flag; the adapter redraw then shows the new
                // state.
                if (!datalist.get(position).checked) datalist.get(position).checked = true;
                else datalist.get(position).checked = false;

                adapter.notifyDataSetChanged();
            }
        });
        btn_select.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The selection is gathered when the button is pressed, so the confirm button
                // later sends that snapshot, even if entries are ticked afterwards or none are
                // ticked.
                final List listid = new ArrayList();
                for (int i = 0; i < datalist.size(); i++) {
                    if (datalist.get(i).checked) {
                        listid.add(datalist.get(i).mid);
                    }
                }
                myDialog.setGone().setTitle("提示").setMsg("是否退款！")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {

                                HashMap params = new HashMap<>();
                                // The whole list of checked entries' mid values is sent under the
                                // single key orderNoList.
                                params.put("orderNoList", listid);
                                OkGoManager.INSTANCE.post(mContext, Apis.batchRefund_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(String result) {

                                        int code = GsonUtil.GsonValueFromKey(result, "code");
                                        String msg = GsonUtil.GsonStringKey(result, "msg");

                                        // On success the tips screen opens; otherwise the server's
                                        // msg is shown. A failed request shows nothing.
                                        if (code == 200) {
                                            startActivity(new Intent(mContext, RefundtipsActivity.class));
                                        } else {
                                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onError(String error, Exception e) {

                                    }

                                    @Override
                                    public void onLoginOut() {

                                    }

                                });
                            }
                        }).show();
            }

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so the amount and first page
        // are refetched when the user returns from the refund detail or tips screens.
        inigetMoney();
        /**初始化加载*/
        page = 1;
        // Page is reset just before because iniData reads it when building the request.
        iniData(0);
    }

}
