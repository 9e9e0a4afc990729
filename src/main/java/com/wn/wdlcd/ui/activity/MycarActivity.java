/*
 * Lists the user's cars page by page and lets them add, edit or delete a car, or pick one to pass
 * back to the caller. onCreate sets up the title, the views, a reusable confirmation dialog and
 * the adapter. The data itself is loaded in onResume, so the list is reloaded from page 1 every
 * time the screen comes back, for example after AddcarActivity closes. Pull-to-refresh and
 * load-more share the page, total and car_list fields and the initData loader, and a successful
 * delete also reloads the first page through initData.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.adapter.RCommonViewHolder;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.CarBean;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.SpacesItemDecoration;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MycarActivity extends BaseActivity {
    @BindView(R.id.list_lv)
    RecyclerView listView;
    @BindView(R.id.btn_mycar_submit)
    Button btn_mycar_submit;
    @BindView(R.id.lin_no_data)
    LinearLayout lin_no_data;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private Context mContext;
    /**
     * A single dialog, built in onCreate and reused for every delete confirmation. Each use sets
     * its title, message and buttons again.
     */
    private AlertDialog myDialog;
    private int page = 1;
    /**
     * Car count the server reports. Load-more stops once car_list.size() reaches it, and it stays
     * 0 until the first successful response.
     */
    private int total = 0;
    /**
     * The list given to the adapter. initData changes it in place, and the row click handler reads
     * it by position.
     */
    private List<CarBean> car_list = new ArrayList<>();
    private RCommonAdapter mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycar);
        mContext = this;
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("我的车辆");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ButterKnife.bind(this);
        // The dialog is built after binding and before initView, because the delete handlers
        // created there use it.
        myDialog = new AlertDialog(this).builder();
        // initView creates the adapter before any load. Since onResume runs after onCreate,
        // notifyDataSetChanged in initData always finds the adapter set.
        initView();


    }

    private void initView() {
        // With this flag off, the footer cannot be pulled while the rows do not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiListener(new OnMultiListener() {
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
            public void onLoadMore(RefreshLayout refreshlayout) {
                // More pages are requested only while fewer rows than the reported total are
                // loaded; once car_list.size() reaches total, the footer is closed with no
                // more data.
                if (car_list.size() < total) {
                    // The footer is closed after 2000 ms whatever the request does. The page is
                    // advanced first so the request asks for the next page, and initData steps it
                    // back if that request fails.
                    refreshlayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    refreshlayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh only resets the page. The old rows are replaced when the new first page
                // arrives, and they stay if that request fails.
                page = 1;
                initData(0);
                refreshlayout.finishRefresh(2000);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
        btn_mycar_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isnew 0 opens the add screen without any car fields. The edit button below sends
                // isnew 1 together with the whole car.
                Intent intent = new Intent(mContext, AddcarActivity.class);
                intent.putExtra("isnew", 0);
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        listView.setLayoutManager(linearLayoutManager);
        listView.addItemDecoration(new SpacesItemDecoration(32));
        mCommonAdapter = new RCommonAdapter<CarBean>(car_list, new RCommonAdapter.OnBindDataListener<CarBean>() {
            @Override
            public void onBindViewHolder(CarBean model, RCommonViewHolder viewHolder, final int type, int position) {
                MyImageView img_cbLogo = (MyImageView) viewHolder.getView(R.id.img_cbLogo);
                // Glide loads the logo from cbLogo, tied to this activity's context.
                Glide.with(mContext).load(model.getCbLogo()).into(img_cbLogo);
                viewHolder.setText(R.id.text_title, model.getBrandName());
                viewHolder.setText(R.id.text_second, "品牌类型：" + model.getCarModelName() + model.getCarSeriesName());
                viewHolder.setText(R.id.text_carnum, "车牌号码：" + model.getCarPlateNum());
                // Only isDefault 0 hides the default label, and any other value shows it. Both
                // branches are needed because item views are reused, so setting only one would
                // leave a recycled row with the label's previous visibility.
                if (model.getIsDefault() == 0) {
                    viewHolder.getView(R.id.text_mr).setVisibility(View.GONE);
                } else {
                    viewHolder.getView(R.id.text_mr).setVisibility(View.VISIBLE);
                }
                viewHolder.getView(R.id.lin_car_edit).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // isnew 1 marks an edit. Every field parsed from the list response is
                        // passed along, including the id. When that screen closes, onResume
                        // reloads page 1, so the change appears in the list.
                        Intent intent = new Intent(mContext, AddcarActivity.class);
                        intent.putExtra("isnew", 1);
                        intent.putExtra("carPlateNum", model.getCarPlateNum());
                        intent.putExtra("brandId", model.getBrandId());
                        intent.putExtra("brandName", model.getBrandName());
                        intent.putExtra("produceYear", model.getProduceYear());
                        intent.putExtra("subBrandName", model.getSubBrandName());
                        intent.putExtra("carModelName", model.getCarModelName());
                        intent.putExtra("carSeriesName", model.getCarSeriesName());
                        intent.putExtra("isDefault", model.getIsDefault());
                        intent.putExtra("cbLogo", model.getCbLogo());
                        intent.putExtra("id", model.getId());
                        startActivity(intent);
                    }
                });
                viewHolder.getView(R.id.lin_car_del).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The delete request is sent only from the confirm button's listener.
                        myDialog.setGone().setTitle("提示").setMsg("是否删除该车辆！").setNegativeButton("取消", null)
                                .setPositiveButton("确定", new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        HashMap<String, String> map = new HashMap<>();
                                        // The car is identified by its numeric id, sent as a
                                        // string.
                                        map.put("id", model.getId() + "");
                                        OkGoManager.INSTANCE.post(mContext, Apis.carUserInfodelete_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(String response) {
                                                int code = GsonUtil.GsonValueFromKey(response, "code");
                                                String message = GsonUtil.GsonStringKey(response, "msg");
                                                // On success the whole list is reloaded from page 1
                                                // instead of the row being removed locally, which
                                                // keeps total and paging in step with the server.
                                                // Otherwise the server's msg text is shown.
                                                if (code == 200) {
                                                    page = 1;
                                                    initData(0);
                                                    Toast.makeText(mContext,"删除成功",Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void onError(String res, Exception e) {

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
            public int getLayoutId(int position) {
                return R.layout.listview_item_car;
            }
        }) {
            @Override
            protected void onBindViewHolder(RCommonViewHolder holder, Void model, int position) {

            }
        };
        listView.setAdapter(mCommonAdapter);
        // A row tap does something only when the caller started this screen with isback 1. In that
        // case the plate is posted on the default EventBus with the "车牌:" prefix (plate "X1" posts
        // "车牌:X1") and the screen closes. Otherwise the tap does nothing.
        mCommonAdapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = getIntent();
                int isback = intent.getIntExtra("isback", 0);
                if (isback == 1) {
                    EventBus.getDefault().post(new StringEvent("车牌:" + car_list.get(position).getCarPlateNum()));
                    finish();
                }
            }
        });
    }

    // isload 0 replaces the list with the loaded page, 1 appends it
    private void initData(int isload) {
        HashMap<String, String> map = new HashMap<>();
        // The query carries a fixed page size of 10 and the current one-based page.
        map.put("rows", "10");
        map.put("page", page + "");
        OkGoManager.INSTANCE.get(mContext, Apis.carUserInfolist_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    try {
                        // This endpoint reports the overall count under total. Here, reading total
                        // and clearing the list both happen inside the try block.
                        total = GsonUtil.GsonintKey(data, "total");
                        if (isload == 0) {
                            car_list.clear();
                        }
                        // A missing key, or a non-integer id, brandId or isDefault, throws
                        // JSONException and ends the loop. Cars added before that row stay, the
                        // rest of the page is dropped, and the empty view and the adapter are
                        // still updated.
                        JSONArray jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            CarBean car = new CarBean();
                            car.setBrandName(obj.getString("brandName"));
                            car.setId(obj.getInt("id"));
                            car.setCarModelName(obj.getString("carModelName"));
                            car.setCarPlateNum(obj.getString("carPlateNum"));
                            car.setCarSeriesName(obj.getString("carSeriesName"));
                            car.setBrandId(obj.getInt("brandId"));
                            car.setProduceYear(obj.getString("produceYear"));
                            car.setSubBrandName(obj.getString("subBrandName"));
                            car.setIsDefault(obj.getInt("isDefault"));
                            car.setCbLogo(obj.getString("cbLogo"));
                            car_list.add(car);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The empty view is shown whenever no cars remain after this response, for
                    // example after the last car is deleted.
                    if (car_list.size() > 0) {
                        lin_no_data.setVisibility(View.GONE);
                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                    mCommonAdapter.notifyDataSetChanged();
                } else if (isload == 1) {
                    // Only a refused load-more moves the page back. A refused first-page load
                    // leaves the list as it was.
                    page--;
                }
            }

            @Override
            public void onError(String res, Exception e) {
                if (isload == 1) {
                    page--;
                }
            }

            @Override
            public void onLoginOut() {

            }
        });
    }


    /**
     * Runs on first show and on every return to the screen. Loading page 1 with isload 0 replaces
     * whatever was loaded, so pages fetched earlier by load-more are dropped.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        initData(0);
    }
}
