/*
 * Shows a paged grid of shop products filtered by a category selector. onCreateView binds the
 * views and requests the category list. That response fills the selector and type_list, sets
 * categoryId to the first category's id, registers the listeners and loads page 1. Every product
 * load goes through initData, which sends categoryId and page; flag 0 replaces goods_list and any
 * other value appends to it. GridViewAdapter reads goods_list directly, so the grid shows whatever
 * that list holds when it is notified. Refresh and a new selection reload page 1, while load-more
 * advances page as long as fewer than total items are held.
 */
package com.wn.wdlcd.ui.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.wn.wdlcd.R;
import com.wn.wdlcd.ui.activity.LoginActivity;
import com.wn.wdlcd.ui.activity.MarketDetialsActivity;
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
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketFragment extends Fragment implements MarketSelector.OnSelectListener {


    private View mView;

    private Context mContext;

    /**
     * Sent with every product request. The value 5 also selects type 0 for the detail screen; any
     * other value selects type 1.
     */
    private int categoryId;

    @BindView(R.id.gv1)
    MyGridView gridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.multi_selector)
    MarketSelector multi_selector;
    private RCommonAdapter mCommonAdapter;


    private List<DataBean> goods_list = new ArrayList<>();
    private List<DataBean> type_list = new ArrayList<>();
    /**
     * One-based page number sent with the next product request. Load-more increments it before the
     * request, and a failed append steps it back.
     */
    private int page = 1;
    /**
     * Total item count from the latest product response, which load-more compares with
     * goods_list.size().
     */
    private int total = 0;
    /**
     * Stays true until the first initData call. While it is true, onSelect always picks the first
     * category in type_list.
     */
    private Boolean ISFIRST = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with the activity's inflater and is not attached, so the fragment
        // manager attaches it.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_market, container, false);
        mContext = mView.getContext();
        TopMenuHeader header = new TopMenuHeader(mView);
        header.topMenuTitle.setText("商城");
        header.topMenuLeft.setVisibility(View.GONE);
        // Binding must happen before the category response arrives, because its callback uses
        // multi_selector and gridView.
        ButterKnife.bind(this, mView);
        inittypeData();
        return mView;


    }

    /**
     * Called after the categories load and again after every product page. On the grid,
     * setOnItemClickListener replaces the previous listener rather than adding another.
     */
    private void initView() {
        multi_selector.setOnSelectListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A non-null, non-empty token counts as logged in; without one, the tap opens
                // login instead of the detail screen.
                if (Constant.DEFAULT_TOKEN != null && !"".equals(Constant.DEFAULT_TOKEN)) {
                    Intent intent = new Intent(mContext, MarketDetialsActivity.class);
                    // The fifth DataBean slot holds the product id, as filled in by initData.
                    intent.putExtra("id", goods_list.get(position).getFifth());
                    intent.putExtra("type", categoryId == 5 ? 0 : 1);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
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
                // More pages remain while fewer items are held than total reports. For example,
                // with total 25 and 20 items held, page becomes 3 and the results are appended.
                // finishLoadMore(2000) closes the footer after 2000 ms, whether or not the request
                // has finished.
                if (goods_list.size() < total) {
                    refreshLayout.finishLoadMore(2000);
                    page++;
                    initData(1);
                } else {
                    // Puts the footer into its no-more-data state once every reported item is
                    // held.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the header after 2000 ms, resets to page 1 and replaces the list.
                refreshlayout.finishRefresh(2000);
                page = 1;
                initData(0);

            }

            @Override
            public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

            }
        });

    }


    /**
     * The option list and the option group are captured by the callback. They produce a single
     * selector group listing category names, with the first one selected.
     */
    private void inittypeData() {
        List<String> options1 = new ArrayList<String>();
        BaseOption baseOption1 = new BaseOption();
        List<BaseOption> baseOptions = new ArrayList<>();
        HashMap<String, String> iparams = new HashMap<>();
        iparams.put("userId", Constant.DEFAULT_USERID);
        OkGoManager.INSTANCE.get(mContext, Apis.goodsCategory_API, iparams, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String datas = GsonUtil.GsonStringKey(result, "data");
                if (code == 200) {
                    try {
                        JSONArray jsonArray = new JSONArray(datas);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jy = (JSONObject) jsonArray.get(i);
                            // Every iteration reads element 0, so categoryId always ends up as the
                            // first category's id. On an empty array it keeps its previous value,
                            // which is 0 on first load, and initData still runs with it.
                            JSONObject first = (JSONObject) jsonArray.get(0);
                            categoryId = first.getInt("id");

                            options1.add(jy.getString("goodsCategoryName"));

                            // A category is stored with its id in the first slot and its name in
                            // the second; onSelect matches on the name.
                            DataBean bean = new DataBean(jy.getString("id"), jy.getString("goodsCategoryName"), "", "", "", "", "", "", "");
                            type_list.add(bean);

                        }
                        baseOption1.options(options1).select(0);
                        baseOptions.add(baseOption1);
                        multi_selector.addBaseOptions(baseOptions);


                        // The listeners are registered before the first product request, so
                        // refresh, load-more and taps work once data arrives.
                        initView();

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
            public void onError(String msg, Exception e) {
                // Only a transport error shows a message; a response whose code is not 200 changes
                // nothing.
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Joins all selected values into one string, which is the single chosen name when there is one
     * option group, and matches it against the category names. For example, choosing "A" sets
     * categoryId from the first slot of the entry named "A". If no name matches, categoryId is
     * left unchanged.
     */
    @Override
    public void onSelect(List<String> selectedValues) {

        StringBuilder s = new StringBuilder();

        for (String value : selectedValues) {
            s.append(value);

        }
        for (int i = 0; i < type_list.size(); i++) {
            if (type_list.get(i).getSecond().equals(s.toString())) {

                if (ISFIRST) {
                    categoryId = Integer.parseInt(type_list.get(0).getFirst());
                } else {
                    categoryId = Integer.parseInt(type_list.get(i).getFirst());
                }


            }
        }

        // A new selection reloads from page 1.
        page = 1;
        initData(0);

    }


    /**
     * Clears ISFIRST on every call, so only selections made before the first product request fall
     * back to the first category.
     */
    private void initData(int flag) {
        ISFIRST = false;
        HashMap<String, String> iparams = new HashMap<>();
        iparams.put("categoryId", categoryId + "");
        iparams.put("limit", "10");
        iparams.put("page", page + "");
        OkGoManager.INSTANCE.get(mContext, Apis.goodsProducts_API, iparams, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int code = GsonUtil.GsonValueFromKey(result, "code");
                String data = GsonUtil.GsonStringKey(result, "data");

                String datas = GsonUtil.GsonStringKey(data, "records");
                if (code == 200) {
                    try {
                        // total is replaced on every successful response. On a refresh the old
                        // items are cleared before the new ones are added.
                        total = GsonUtil.GsonintKey(data, "total");
                        // flag 0 replaces the list, otherwise the page is appended
                        if (flag == 0) {
                            goods_list.clear();
                        }
                        JSONArray jsonArray = new JSONArray(datas);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jy = (JSONObject) jsonArray.get(i);
                            // Slot order is cover image, name, coin price, graphic details, id,
                            // VIP coin price and sales price; the adapter and the click listener
                            // read these slots by position. get().toString() accepts either
                            // numbers or strings.
                            DataBean bean = new DataBean(jy.getString("coverImg"), jy.getString("productName"), jy.get("coinPrice").toString(), jy.get("graphicDetails").toString(), jy.get("id").toString(), jy.get("vipCoinPrice").toString(), jy.get("salesPrice").toString(), "", "");
                            goods_list.add(bean);
                        }

                        initView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The adapter is set on the first response and notified on later ones, so an
                    // appended page keeps the grid where it was.
                    if (gridView.getAdapter() == null) {
                        gridView.setAdapter(new GridViewAdapter(mContext));
                    } else {
                        ((GridViewAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onLoginOut() {

            }

            @Override
            public void onError(String msg, Exception e) {
                // A failed next page is asked for again on the next pull.
                if (flag != 0) page--;
            }
        });

    }


    /**
     * Reads the enclosing fragment's goods_list live, so the item count and contents follow that
     * list after each notifyDataSetChanged.
     */
    private class GridViewAdapter extends BaseAdapter {


        Context context;
        LayoutInflater layoutInflater;


        GridViewAdapter(Context context) {
            this.context = context;

            layoutInflater = LayoutInflater.from(context);

        }


        @Override
        public int getCount() {

            return goods_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null and 0, so anything calling the grid's getItemAtPosition gets null; the
            // click listener indexes goods_list itself instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call instead of reusing convertView. Because of that,
            // a strike-through flag set on tv_5 for one item never carries over to another.
            convertView = layoutInflater.inflate(R.layout.gridview_item_market, null);

            MyImageView img_cover = (MyImageView) convertView.findViewById(R.id.iv1);
            ImageView img2 = (ImageView) convertView.findViewById(R.id.img2);
            ImageView img3 = (ImageView) convertView.findViewById(R.id.img3);

            TextView tv_1 = convertView.findViewById(R.id.tv1);
            TextView tv_2 = convertView.findViewById(R.id.tv2);
            TextView tv_3 = convertView.findViewById(R.id.tv3);
            TextView tv_4 = convertView.findViewById(R.id.tv4);
            TextView tv_5 = convertView.findViewById(R.id.tv5);


            img_cover.setImageURL(goods_list.get(position).getFirst());
            tv_1.setText(goods_list.get(position).getSecond());

            // The coin price is shown in two places: plainly in tv_2 for non-VIP users and struck
            // through in tv_5 for VIP users.
            tv_2.setText(goods_list.get(position).getThird());
            tv_5.setText(goods_list.get(position).getThird());

            tv_3.setText(goods_list.get(position).getSixth());
            // The sales price is shown with a yuan sign and always struck through.
            tv_4.setText("￥" + goods_list.get(position).getSeventh());
            tv_4.getPaint().setFlags(tv_4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

            // When ISVIP is "0", the coin price is shown with img2 and the VIP price is hidden.
            // Any other value shows the VIP price with img3 and the coin price struck through.
            if (Constant.ISVIP.equals("0")) {
                tv_2.setVisibility(View.VISIBLE);
                img2.setVisibility(View.VISIBLE);
                tv_3.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                tv_5.setVisibility(View.GONE);
            } else {
                tv_5.setVisibility(View.VISIBLE);
                tv_5.getPaint().setFlags(tv_5.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
                tv_2.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                tv_3.setVisibility(View.VISIBLE);
                img3.setVisibility(View.VISIBLE);
            }


            return convertView;
        }
    }
}
