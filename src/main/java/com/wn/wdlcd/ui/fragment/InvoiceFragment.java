/*
 * Lists records from the findInvoice endpoint for one company in a ListView, lets the user tick
 * rows, and sends the ticked ones to InvoiceSubActivity. getcompanyList fills the company picker
 * and sets companyId, and initData posts a page request for that company. Each response either
 * replaces datalist or appends to it. datalist, page, total and companyId are shared by the
 * refresh callbacks, the picker, the submit button and both network callbacks. onCreateView sends
 * a first page-1 load while companyId is still 0; the company response then sets the id and loads
 * page 1 again.
 */
package com.wn.wdlcd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.InvoiceSubActivity;
import com.wn.wdlcd.ui.adapter.CommenAdapter;
import com.wn.wdlcd.ui.adapter.ListitemAdapter;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.ui.bean.DataHolder;
import com.wn.wdlcd.ui.bean.ProvinceBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.MyListView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceFragment extends Fragment {

    private Context mContext;
    private View mView;
    private CommenAdapter mCommonAdapter;

    /**
     * Empty until the first successful findInvoice response, so submit, select-all and load-more
     * find no rows before then.
     */
    private List<DataHolder> datalist = new ArrayList<>();

    @BindView(R.id.list_lv)
    MyListView listView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.Spinner01)
    TextView Spinner01;

    @BindView(R.id.btn_invoice_submit)
    Button btn_invoice_submit;

    @BindView(R.id.lin_invoice_company)
    RelativeLayout lin_invoice_company;

    private OptionsPickerView pvOptionstype;
    /**
     * Picker rows, one ProvinceBean per company from getcompanyList; the picker's selected index
     * is a position in this list.
     */
    private ArrayList<ProvinceBean> typeItems = new ArrayList<>();

    private List<DataBean> invoice_list = new ArrayList<>();
    /**
     * One-based page number sent with each findInvoice request; onLoadMore raises it and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    /**
     * Record count reported by the latest 200 response; onLoadMore compares datalist.size()
     * against it to decide whether more pages exist.
     */
    private int total = 0;

    @BindView(R.id.check_invoice_all)
    CheckBox check_invoice_all;

    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;

    /**
     * Replaced by a new ListitemAdapter on every successful findInvoice response, and null before
     * the first one.
     */
    private ListitemAdapter adapter;

    /**
     * Stays 0 until the company list response arrives, and is sent as companyId in every
     * findInvoice request.
     */
    private int companyId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_invoice, container, false);
        mContext = mView.getContext();
        ButterKnife.bind(this, mView);
        initView();
        // Runs before the company list has arrived, so this request carries companyId 0.
        initData(0);
        getcompanyList();
        return mView;
    }

    private void initView() {
        // With these two settings, load-more starts only when the user drags the footer, not on
        // reaching the end of the list, and not while the rows do not fill the screen.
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

                if (datalist.size() < total) {
                    // The footer closes after a 2000 ms delay, whether or not the response has
                    // arrived by then.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1; initData(0) clears the rows only when its
                // response arrives, not here.
                page = 1;
                initData(0);
                refreshLayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });

        lin_invoice_company.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // pvOptionstype is built only after the company list loads, so a tap before then
                // does nothing.
                if (pvOptionstype != null) {
                    pvOptionstype.show();
                }

            }
        });
        btn_invoice_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                List<String> orderNums = new ArrayList<>();
                Double money = 0.0;

                for (int i = 0; i < datalist.size(); i++) {
                    // Only ticked rows count: each adds its mid to orderNums and its mMoney
                    // string, parsed as a double, to the running total.
                    if (datalist.get(i).checked == true) {
                        orderNums.add(datalist.get(i).mid);
                        //拼接金额
                        money += Double.parseDouble(datalist.get(i).mMoney);
                    }
                }
                // When nothing is ticked, or the ticked amounts sum to zero or less, the toast is
                // shown and the next screen is not opened.
                if (money > 0) {
                    Intent intent = new Intent(mContext, InvoiceSubActivity.class);
                    // List.toString gives a bracketed, comma-separated string; for example, mids
                    // A1 and B2 become "[A1, B2]".
                    intent.putExtra("str", orderNums.toString());
                    //传输的值
                    intent.putExtra("money", money);
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "请选择对应发票", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes datalist directly, and the tap flips that row's checked flag.
                // check_invoice_all and its label are left as they were.
                if (datalist.get(position).checked == false) {
                    datalist.get(position).checked = true;
                } else {
                    datalist.get(position).checked = false;
                }
                // 通知适配器进行更新
                adapter.notifyDataSetChanged();
            }
        });

        check_invoice_all.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // By the time this listener runs, isChecked already holds the new state, so every
                // row is set to match it.
                if (check_invoice_all.isChecked()) {
                    for (int i = 0; i < datalist.size(); i++) {
                        datalist.get(i).checked = true;
                        // The label is set inside the loop, so with an empty datalist the box
                        // still toggles but its text does not change.
                        check_invoice_all.setText("取消");
                    }
                } else {
                    for (int i = 0; i < datalist.size(); i++) {
                        datalist.get(i).checked = false;
                        check_invoice_all.setText("全选");
                    }
                }

                // adapter is set with the first successful response.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData(int state) {
        // Each request asks for 10 records of the current page for the current companyId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page + "");
        params.put("companyId", companyId + "");
        params.put("limit", "10");
        // state 0 replaces the list (first load, refresh, company change, resume); any other value
        // appends a load-more page.
        OkGoManager.INSTANCE.post(mContext, Apis.findInvoice_API
                , params
                , false
                , new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // code and data are read before the 200 check. Only a 200 response updates
                        // total and the list; anything else shows no feedback.
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        String data = GsonUtil.GsonStringKey(response, "data");
                        String records = GsonUtil.GsonStringKey(data, "records");
                        if (code == 200) {
                            total = GsonUtil.GsonintKey(data, "total");
                            try {
                                JSONArray stu_arr = new JSONArray(records);
                                // The list is cleared only after records has parsed as an array,
                                // so a malformed records string keeps the previous rows.
                                if (state == 0) {
                                    datalist.clear();
                                }
                                for (int i = 0; i < stu_arr.length(); i++) {
                                    JSONObject info = (JSONObject) stu_arr.get(i);
                                    // Every row is built unticked, so any reload drops earlier
                                    // ticks.
                                    datalist.add(new DataHolder(info.getString("stationName"),info.getString("createTime"), false, info.getString("totalMoney"),info.getString("orderNum")));
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            // The empty-state layout is shown only when datalist holds no rows
                            // after this response.
                            if (datalist.size() > 0) {
                                lin_no_data.setVisibility(View.GONE);
                            } else {
                                lin_no_data.setVisibility(View.VISIBLE);
                            }
                            adapter = new ListitemAdapter(mContext, datalist);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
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

    //获取所有商户
    private void getcompanyList() {
        // Requests the first page of companies, 10 rows.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("companyId", "");
        params.put("rows", "10");
        OkGoManager.INSTANCE.get(mContext, Apis.companyList_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                if (code == 200) {
                    try {
                        JSONArray companies = new JSONArray(data);
                        // The first company is preselected: its name is shown and its id becomes
                        // companyId. An empty array makes get(0) throw a JSONException, caught
                        // below, so the label, companyId and picker all stay unset.
                        JSONObject firstCompany = (JSONObject) companies.get(0);
                        Spinner01.setText(firstCompany.get("companyName").toString());
                        companyId = firstCompany.getInt("id");

                        // typeItems is only appended to here, never cleared.
                        for (int i = 0; i < companies.length(); i++) {
                            JSONObject company = (JSONObject) companies.get(i);
                            typeItems.add(new ProvinceBean(company.getInt("id"), company.get("companyName").toString(), "", ""));
                        }

                        // The picker is built and page 1 of the first company is loaded only after
                        // typeItems is filled.
                        initOptionPicker();//条件选择器初始化
                        initData(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String error, Exception e) {
            }
        });
    }

    //条件选择器初始化
    private void initOptionPicker() {
        // The chosen company is shown and its records are loaded from page 1.
        pvOptionstype = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the position of the chosen company in typeItems.
                String opt1tx = typeItems.get(options1).getPickerViewText();
                Spinner01.setText(opt1tx);
                companyId = typeItems.get(options1).getId();
                page = 1;
                initData(0);
            }
        })
                .setTitleText("")
                .setContentTextSize(20)
                .setDividerColor(Color.DKGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setLabels("", "市", "区")
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();
        // A single-level list, so only options1 carries a choice.
        pvOptionstype.setPicker(typeItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from InvoiceSubActivity, so the list reloads
        // from page 1 with every row unticked. On first display it follows the request already
        // sent from onCreateView.
        page = 1;
        initData(0);
    }
}
