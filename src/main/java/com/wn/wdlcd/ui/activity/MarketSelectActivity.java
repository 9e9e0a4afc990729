/*
 * Buys one product, whose id comes from the intent extra "id", for pickup at a chosen station.
 * Tapping the station row requests nearby stations and shows them in a dialog. A sticky
 * StringEvent, whenever it arrives, fills the station panel and sets station_listid. The plus and
 * minus buttons change the quantity text, and the buy button posts that quantity, the product id,
 * fixed money values and the station id, closing the screen on code 200.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.bean.StringEvent;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.wn.wdlcd.widget.view.selectstationDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketSelectActivity extends BaseActivity {
	@BindView(R.id.rel_select_station)
	RelativeLayout rel_select_station;
	@BindView(R.id.lin_station_selectno)
	LinearLayout lin_station_selectno;
	@BindView(R.id.lin_station_select)
	LinearLayout lin_station_select;
	@BindView(R.id.lin_shopselect_getshop)
	LinearLayout lin_shopselect_getshop;
	@BindView(R.id.text_station_title)
	TextView text_station_title;
	@BindView(R.id.text_station_address)
	TextView text_station_address;

	@BindView(R.id.goodsRule_minusRelative)
	View minusView;
	@BindView(R.id.goodsRule_addRelative)
	View addView;
	@BindView(R.id.goodsRule_numTv)
	TextView addCartNumTv;

	/**
	 * Product id from the intent, sent as goodsId both in the station lookup and in the order; it
	 * is null if the extra is absent.
	 */
	private String id;
	private Context mContext;
	/**
	 * Built once in onCreate and reused for every tap on the station row.
	 */
	private selectstationDialog selectstationDialog;
	private List<DataBean> station_list = new ArrayList<>();
	private String station_listid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_market_select);
		mContext = this;
		selectstationDialog = new selectstationDialog(this).builder();
		TopMenuHeader mNevBar = new TopMenuHeader(getWindow().getDecorView());
		mNevBar.topMenuTitle.setText("商品购买");
		mNevBar.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});
		ButterKnife.bind(this);
		// The check prevents a double registration with EventBus; registration is undone in
		// onDestroy. It follows binding, since a sticky event is handed over during register.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		id = getIntent().getStringExtra("id");
		initOnclick();

	}

	private void initOnclick() {
		rel_select_station.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// The lookup sends the fixed default coordinates from Constant, not a measured
				// position.
				HashMap<String, String> params = new HashMap<>();
				params.put("goodsId", id);
				params.put("latitude", Constant.DEFAULT_Latitude);
				params.put("longitude", Constant.DEFAULT_Longitude);
				OkGoManager.INSTANCE.get(mContext, Apis.shopstationinfo_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						int code = GsonUtil.GsonValueFromKey(response, "code");
						String data = GsonUtil.GsonStringKey(response, "data");
						if (code == 200) {
							try {
								JSONArray jsonArray = new JSONArray(data);
								// Cleared before refilling, so repeated taps do not pile up
								// stations from earlier replies.
								station_list.clear();
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject typeobj = (JSONObject) jsonArray.get(i);
									// Each station needs id, stationName, distance and address; a
									// missing key throws a JSONException, which is caught, and the
									// dialog is then not shown.
									DataBean store = new DataBean(typeobj.getString("id"), typeobj.getString("stationName"),
											typeobj.getString("distance"), typeobj.getString("address"),
											"", "", "", "", "");
									station_list.add(store);
								}
								// The positive button gets an empty label and a listener that does
								// nothing.
								selectstationDialog.setGone()
										.setTitle("选择场站")
										.setlist(station_list)
										.setNegativeButton("X", null)
										.setPositiveButton("", new NoDoubleClickListener() {
											@Override
											public void onNoDoubleClick(View v) {
											}
										})
										.show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Network errors are silent here; the dialog just does not open.
					@Override
					public void onError(String response, Exception error) {

					}

					@Override
					public void onLoginOut() {

					}
				});
			}
		});
		lin_shopselect_getshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map holds Object values because goodsList is a JSONArray and payType an int.
				HashMap<String, Object> params = new HashMap<>();
				JSONArray jsonArray = new JSONArray();
				JSONObject jsonObject = new JSONObject();
				try {
					// The order body sends the quantity addCartNumTv shows and fixed money values.
					jsonObject.put("count", addCartNumTv.getText().toString());
					jsonObject.put("goodsId", id);
					jsonArray.put(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// These money and payType values are the same for every order, whatever the
				// quantity.
				params.put("cashMoney", "0");
				params.put("goodsList", jsonArray);
				params.put("integralMoney", "100");
				params.put("payType", 1);
				// station_listid stays null until a StringEvent has arrived; no order goes out
				// before a station is chosen.
				if (station_listid == null) {
					Toast.makeText(mContext, "请选择领取场站", Toast.LENGTH_SHORT).show();
					return;
				}
				params.put("stationid", station_listid);

				// Posted only after the station check has passed.
				OkGoManager.INSTANCE.post(mContext, Apis.shopcreateOrder_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
					@Override
					public void onSuccess(String response) {
						int code = GsonUtil.GsonValueFromKey(response, "code");
						Toast.makeText(mContext, GsonUtil.GsonStringKey(response, "msg"), Toast.LENGTH_SHORT).show();
						// The screen closes only when the order returns code 200.
						if (code == 200) {
							finish();
						}
					}

					// A failed post leaves the screen open with no message.
					@Override
					public void onError(String response, Exception error) {

					}

					@Override
					public void onLoginOut() {

					}
				});
			}
		});
		minusView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// Parses the shown number, so 3 becomes 2; at 1 a toast appears instead, so the
				// quantity never drops below 1.
				int minusNum = Integer.valueOf(addCartNumTv.getText().toString());
				if (minusNum == 1) {
					Toast.makeText(MarketSelectActivity.this, "不能再减了哦", Toast.LENGTH_SHORT).show();
				} else {
					minusNum = minusNum - 1;
					addCartNumTv.setText("" + minusNum);
				}
			}
		});
		addView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				// No upper limit: each tap adds one, so 1 becomes 2.
				int addNum = Integer.valueOf(addCartNumTv.getText().toString());
				addNum = addNum + 1;
				addCartNumTv.setText("" + addNum);
			}
		});
	}

	// the message carries title, address and station id separated by "-"
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void onEventMainThread(StringEvent event) {
		// ThreadMode.POSTING runs this on the posting thread, so these view updates expect the
		// event to be posted from the main thread.
		lin_station_selectno.setVisibility(View.GONE);
		lin_station_select.setVisibility(View.VISIBLE);
		// Splitting on "-" assumes at least three parts, and fewer parts throw
		// ArrayIndexOutOfBoundsException; a title or address containing "-" shifts the texts, so
		// the id is taken after the last "-".
		text_station_title.setText(event.getMsg().split("-")[0]);
		text_station_address.setText(event.getMsg().split("-")[1]);
		// For "A-B-7" the title is "A", the address "B" and station_listid "7".
		station_listid = event.getMsg().substring(event.getMsg().lastIndexOf("-") + 1);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so no events reach a destroyed screen.
		EventBus.getDefault().unregister(this);
	}

}
