/*
 * Loads a paged product list from goodsProducts_API under a one-group selector. onCreate binds the
 * views, fills the selector, installs the refresh listener and requests page 1. Each successful
 * reply either replaces goods_list (type 0, from start-up or pull-to-refresh) or appends to it
 * (type 1, from load-more). The listener and the request callback share page, total, categoryId
 * and goods_list, and load-more uses total from the latest reply to decide whether another page
 * exists.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.MarketSelector;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists mall orders filtered by a single selector option and loads them page by page into
 * goods_list with pull-to-refresh and load-more.
 */
public class MarketOrderActivity extends BaseActivity implements  MarketSelector.OnSelectListener {
	@BindView(R.id.multi_selector)
	MarketSelector multi_selector;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	private Context mContext;
	/**
	 * Starts at 0, so the first request sends categoryId=0; only onSelect changes it, and the new
	 * value takes effect on the next refresh or load-more.
	 */
	private int categoryId;
	private RCommonAdapter mCommonAdapter;
	/**
	 * Holds every page loaded since the last refresh; its size is compared with total to stop
	 * paging.
	 */
	private List<DataBean> goods_list = new ArrayList<>();
	/**
	 * One-based page number sent with each request; a refresh resets it to 1.
	 */
	private int page=1;
	/**
	 * Stays 0 until a reply arrives, so a load-more before then reports no more data.
	 */
	private int total = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_order);
		mContext = this;
		TopMenuHeader mNevBar = new TopMenuHeader(getWindow().getDecorView());
		mNevBar.topMenuTitle.setText("商城订单");
		mNevBar.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		// Binding has to come before inittypeData and initView, which both use multi_selector.
		ButterKnife.bind(this);
		inittypeData();
		initView();
		initData(0);

	}
	/**
	 * Called at start, so refresh and load-more work before any page has arrived, and again after
	 * every successful load.
	 */
	private void initView() {
		multi_selector.setOnSelectListener(this);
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
				// With limit 10 and total 25, sizes 10 and 20 ask for pages 2 and 3, and at size
				// 25 the footer shows no more data.
				if(goods_list.size()<total){
					// Ends the footer animation 2000 ms later whether or not the reply has come
					// in.
					refreshLayout.finishLoadMore(2000);
					// The page number is bumped before the request and rolled back if it fails.
					page ++;
					initData(1);
				}else{
					refreshLayout.finishLoadMoreWithNoMoreData();
				}



			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				refreshLayout.finishRefresh(2000);
				// Page 1 with type 0 makes the reply replace the list instead of appending to it.
				page = 1;
				initData(0);
			}

			@Override
			public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

			}
		});

	}
	/**
	 * Builds one option group of three labels, with the first preselected, and hands it to the
	 * selector.
	 */
	private void inittypeData() {
		List<String> strs = new ArrayList<>();
		strs.add("全部");
		strs.add("未核销");
		strs.add("已完成");
		BaseOption options = new BaseOption();
		List<BaseOption> items = new ArrayList<>();
		options.options(strs)
				.select(0);
		items.add(options);
		multi_selector.addBaseOptions(items);
	}


	@Override
	public void onSelect(List<String> items) {
		// With a single group there is one selected label, so the concatenation equals that label.
		StringBuilder sb = new StringBuilder();
		for (String select:items
		) {
			sb.append(select);
		}
		// The last matching item wins, no match keeps the old categoryId, and a non-numeric value
		// makes parseInt throw; nothing is reloaded here.
		for(int i=0;i<goods_list.size();i++){
			if(goods_list.get(i).getSecond().equals(sb.toString())){
				categoryId = Integer.parseInt(goods_list.get(i).getFifth());
			}
		}
	}
	/**
	 * A type of 0 clears the list before adding, any other value appends. categoryId,
	 * the fixed limit of 10 and the current page are sent as query parameters.
	 */
	private void initData(int type) {
		HashMap<String, String> params = new HashMap<>();
		params.put("categoryId", categoryId+"");
		params.put("limit", "10");
		params.put("page", ""+page);
		OkGoManager.INSTANCE.get(mContext, Apis.goodsProducts_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				// data and records are pulled out even when code is not 200, and in that case the
				// reply is ignored.
				int code = GsonUtil.GsonValueFromKey(response, "code");
				String data = GsonUtil.GsonStringKey(response, "data");
				String records = GsonUtil.GsonStringKey(data, "records");
				if (code == 200) {
					try {
						total = GsonUtil.GsonintKey(data,"total");
						// a type of 0 means a refresh, so the list starts over
						if(type==0){
							goods_list.clear();
						}
						// A JSONException from any entry ends the loop; entries already added
						// stay, and initView is skipped.
						JSONArray jsonArray = new JSONArray(records);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject typeobj = (JSONObject) jsonArray.get(i);
							// The last two constructor slots are left empty for these records.
							DataBean store = new DataBean(typeobj.getString("coverImg"), typeobj.getString("productName"),
									typeobj.get("coinPrice").toString(), typeobj.get("graphicDetails").toString(),
									typeobj.get("id").toString(), typeobj.get("vipCoinPrice").toString(),
									typeobj.get("salesPrice").toString(), "", "");
							goods_list.add(store);
						}
						initView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(String response, Exception error) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				// Only load-more undoes its page bump; a failed refresh keeps page at 1 and the
				// old list.
				if(type!=0){
					page--;
				}
			}

			@Override
			public void onLoginOut() {

			}
		});
	}
}
