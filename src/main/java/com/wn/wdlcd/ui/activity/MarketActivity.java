/*
 * Shows a paged grid of shop products filtered by category. onCreate asks the server for the
 * category list. On success it fills the selector, registers the grid and pull-to-refresh
 * listeners through initView and loads page 1 of the first category. Every product request goes
 * through initData, which reads categoryId and page and then either replaces or appends to
 * goods_list before refreshing the grid adapter, so both fields must be set before it is called.
 * Selecting a category, pulling down and pulling up each reset or advance page and call initData,
 * and tapping a cell opens the details screen for that product.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.wn.wdlcd.ui.adapter.RCommonAdapter;
import com.wn.wdlcd.ui.bean.BaseOption;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.MarketSelector;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the selector's listener in initView, so category choices arrive through onSelect
 * only after the category list has loaded.
 */
public class MarketActivity extends BaseActivity implements MarketSelector.OnSelectListener {
    private Context mContext;
    private RCommonAdapter mCommonAdapter;
    @BindView(R.id.gv1)
    MyGridView gridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multi_selector)
    MarketSelector multi_selector;
    /**
     * Products shown in the grid, in server order. Each DataBean holds cover image, name, coin
     * price, graphic details, id, VIP coin price and sales price in its first seven fields, and
     * the adapter and click handler read them by those positions.
     */
    private List<DataBean> goods_list = new ArrayList<>();
    /**
     * Categories from the server, each holding its id as a string in the first field and its name
     * in the second; onSelect matches choices against the second field.
     */
    private List<DataBean> type_list = new ArrayList<>();
    /**
     * Category sent with every product request. It starts at 0 and is set to the first category's
     * id when the categories arrive.
     */
    private int categoryId;
    /**
     * 1-based page number sent with each request, at 10 products per page.
     */
    private int page = 1;
    /**
     * This is the server's total record count for the current category. Load-more stops once
     * goods_list.size() reaches it.
     */
    private int total = 0;
    /**
     * True until initData first runs; onSelect checks it to map any matching choice to the first
     * category.
     */
    private Boolean ISFIRST = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market);
        this.mContext = this;
        TopMenuHeader mTopMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        mTopMenuHeader.topMenuTitle.setText("商城");
        mTopMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding must happen before inittypeData, because its callback touches the selector and
        // then the grid and refresh layout.
        ButterKnife.bind(this);
        // Starts the load chain: categories first, then listeners, then the first product page.
        inittypeData();

    }

    /**
     * Wires the selector, grid clicks and pull gestures. It runs after the categories load and
     * again after each parsed product page, setting the same listeners each time.
     */
    private void initView() {
        multi_selector.setOnSelectListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The details screen gets the product id from the fifth field and a type flag.
                // Category id 5 sends 0, which that screen answers with a purchase confirmation
                // dialog; any other category sends 1, which routes to the select screen.
                Intent intent = new Intent(mContext, MarketDetialsActivity.class);
                intent.putExtra("id", goods_list.get(position).getFifth());
                intent.putExtra("type", categoryId == 5 ? 0 : 1);
                startActivity(intent);
            }
        });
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With total 25 and 10 per page, pulls load page 2 (size 20) and page 3 (size 25);
                // the next pull finds 25 not below 25 and shows no more data.
                if (goods_list.size() < total) {
                    // Closes the footer after 2000 ms whatever the response.
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    // Argument 1 appends to goods_list instead of clearing it.
                    initData(1);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Pull-down reloads page 1 and replaces the list; the header also closes after
                // 2000 ms regardless of the request.
                refreshLayout.finishRefresh(2000);
                page = 1;
                initData(0);
            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });
    }

    /**
     * Loads categories for the default user. A non-200 code or a JSON error leaves the selector
     * empty, so no products load.
     */
    private void inittypeData() {
        final List<String> item = new ArrayList<>();
        BaseOption baseOption = new BaseOption();
        List<BaseOption> baseOptionList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Constant.DEFAULT_USERID);
        OkGoManager.INSTANCE.get(mContext, Apis.goodsCategory_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                if (code == 200) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = (JSONObject) jsonArray.get(i);
                            JSONObject first = (JSONObject) jsonArray.get(0);
                            // Read on each pass but always from element 0, so categoryId ends as
                            // the first category's id. An empty array never enters the loop and
                            // leaves it at 0.
                            categoryId = first.getInt("id");
                            item.add(json.getString("goodsCategoryName"));
                            // Categories use only id and name; the other fields stay empty.
                            DataBean bean = new DataBean(json.getString("id"), json.getString("goodsCategoryName"), "", "", "", "", "", "", "");
                            type_list.add(bean);
                        }
                        // Marks the first name as selected, matching the categoryId set above.
                        baseOption.options(item).select(0);
                        baseOptionList.add(baseOption);
                        multi_selector.addBaseOptions(baseOptionList);
                        // Listeners go on before the first product request, so refresh and clicks
                        // work as soon as products arrive.
                        initView();
                        initData(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String data, Exception e) {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginOut() {

            }
        });

    }


    /**
     * Rebuilds the selected label by joining all items, then finds the category with that exact
     * name. Duplicate names resolve to the last match, and no match keeps the previous categoryId.
     * The new category starts again at page 1.
     */
    @Override
    public void onSelect(List<String> items) {
        // Joins the selected strings with no separator. A single choice "Shoes" gives "Shoes",
        // while two choices form one joined name that matches only a category with exactly that
        // name.
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            sb.append(item);
        }
        for (int i = 0; i < type_list.size(); i++) {
            if (type_list.get(i).getSecond().equals(sb.toString())) {
                // Before any product request, even a match on another name maps to the first
                // category.
                if (ISFIRST) {
                    categoryId = Integer.parseInt(type_list.get(0).getFirst());
                } else {

                    categoryId = Integer.parseInt(type_list.get(i).getFirst());
                }

            }
        }
        // page must be reset before initData(0) clears goods_list, or the new category would start
        // mid-list.
        page = 1;
        initData(0);
    }

    /**
     * Requests one page for categoryId and page. A jiazai of 0 replaces goods_list and any other
     * value appends to it.
     */
    private void initData(int jiazai) {
        // Cleared on the first request, so later selections use the matched category.
        ISFIRST = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId + "");
        params.put("limit", "10");
        params.put("page", page + "");
        OkGoManager.INSTANCE.get(mContext, Apis.goodsProducts_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");

                // Read before the code check; on a non-200 code these values are ignored.
                String records = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    try {
                        // Refreshed from every response, so load-more follows the server's count
                        // for the current category.
                        total = GsonUtil.GsonintKey(data, "total");
                        JSONArray jsonArray = null;
                        // The clear happens only after a successful response, so a failed refresh
                        // keeps the old products on screen.
                        if (jiazai == 0) {
                            goods_list.clear();
                        }
                        jsonArray = new JSONArray(records);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = (JSONObject) jsonArray.get(i);
                            // Non-string fields go through get().toString(), so numbers become
                            // their string form. A missing key throws JSONException and leaves the
                            // page with only the products parsed so far.
                            DataBean bean = new DataBean(json.getString("coverImg"), json.getString("productName"), json.get("coinPrice").toString(), json.get("graphicDetails").toString(), json.get("id").toString(), json.get("vipCoinPrice").toString(), json.get("salesPrice").toString(), "", "");
                            goods_list.add(bean);
                        }
                        initView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is set on the first successful response and notified on later
                    // ones, even when parsing fails, so the grid shows whatever goods_list holds
                    // at that point and an appended page keeps the grid where it was.
                    if (gridView.getAdapter() == null) {
                        gridView.setAdapter(new GridViewAdapter(mContext));
                    } else {
                        ((GridViewAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(String data, Exception e) {
                // A failed next page is asked for again on the next pull.
                if (jiazai != 0) page--;
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Builds one grid cell per entry in goods_list. A fresh view is inflated for every call and
     * convertView is not reused.
     */
    private class GridViewAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        GridViewAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Cells track goods_list directly, so the list must change before notifyDataSetChanged
            // is called.
            return goods_list.size();
        }

        @Override
        public Object getItem(int position) {
            // No item or id is given per position; the click handler reads goods_list itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated without a parent, so the grid does not apply the root layout parameters of
            // the cell layout.
            convertView = inflater.inflate(R.layout.gridview_item_market, null);
            MyImageView img1 = convertView.findViewById(R.id.iv1);
            ImageView img2 = convertView.findViewById(R.id.img2);
            ImageView img3 = convertView.findViewById(R.id.img3);
            TextView tv1 = convertView.findViewById(R.id.tv1);
            TextView tv2 = convertView.findViewById(R.id.tv2);
            TextView tv3 = convertView.findViewById(R.id.tv3);
            TextView tv4 = convertView.findViewById(R.id.tv4);
            // Cover image comes from the first field, name from the second, coin price and VIP
            // coin price from the third and sixth, and sales price from the seventh.
            img1.setImageURL(goods_list.get(position).getFirst());
            tv1.setText(goods_list.get(position).getSecond());
            tv2.setText(goods_list.get(position).getThird());
            tv3.setText(goods_list.get(position).getSixth());
            tv4.setText("￥" + goods_list.get(position).getSeventh());
            // OR-ing keeps the existing paint flags while striking the sales price through.
            tv4.getPaint().setFlags(tv4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            return convertView;
        }
    }
}
