/*
 * Shows the detail screen for one charging station, whose id comes from the launching intent's
 * "id" extra. initView wires the views and click handlers, and initData fetches the station
 * details through OkGoManager. On a 200 code, initData fills the prices, address, distance,
 * connector counts, service-label grid, image banner and collection state. The DC/AC tabs re-read
 * connector counts from JSON strings saved by initData and reload the embedded page with orderType
 * 2 or 1. The scan button starts ScanActivity for a result, and onActivityResult hands the decoded
 * text to scancode, which queries the connector's status and on success opens RechargeActivity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.BigDecimalUtils;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.OpenMapUtil;
import com.wn.wdlcd.util.UrlUtil;
import com.wn.wdlcd.widget.view.ActionSheetDialog;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate and passed to dialogs, the adapter, intents and every
     * OkGoManager request.
     */
    private Context mContext;
    //直流站
    @BindView(R.id.rel_station_zl)
    LinearLayout rel_station_zl;
    //交流站
    @BindView(R.id.rel_station_jl)
    LinearLayout rel_station_jl;
    //交流
    @BindView(R.id.text_station_jl)
    TextView text_station_jl;
    //直流
    @BindView(R.id.text_station_zl)
    TextView text_station_zl;
    //直流站
    @BindView(R.id.lin_station_zl)
    LinearLayout lin_station_zl;
    //交流站
    @BindView(R.id.lin_station_jl)
    LinearLayout lin_station_jl;
    /**
     * Loads the station's H5 page with the station id and an orderType of 2 for the DC tab or 1
     * for the AC tab.
     */
    @BindView(R.id.web_station_url)
    WebView web_station_url;
    //导航
    @BindView(R.id.lin_navigation)
    LinearLayout lin_navigation;
    //电话
    @BindView(R.id.lin_station_phone)
    LinearLayout lin_station_phone;

    //开通VIP
    @BindView(R.id.lin_open_vip)
    LinearLayout lin_open_vip;

    //加号跳转扫码页
    @BindView(R.id.lin_station_scan)
    LinearLayout lin_station_scan;

    //vip显示0
    @BindView(R.id.lin_station_vip_0)
    LinearLayout lin_station_vip_0;

    //vip显示1
    @BindView(R.id.lin_station_vip_1)
    LinearLayout lin_station_vip_1;
    //服务项
    @BindView(R.id.gv1)
    MyGridView gv1;

    //场站图片
    @BindView(R.id.banner_normal)
    MZBannerView mzBannerView;
    //填充地址
    @BindView(R.id.btn_address)
    TextView btn_address;
    //填充距离
    @BindView(R.id.text_distance)
    TextView text_distance;
    //场站名
    @BindView(R.id.text_number)
    TextView text_number;
    //收藏
    @BindView(R.id.lin_station_collection)
    LinearLayout lin_station_collection;
    //收藏
    @BindView(R.id.img_sc)
    ImageView img_sc;
    //收藏
    @BindView(R.id.text_sc)
    TextView text_sc;
    //快充可用
    @BindView(R.id.text_station_kx)
    TextView text_station_kx;
    //快充占用
    @BindView(R.id.text_station_zy)
    TextView text_station_zy;
    //快充充电中
    @BindView(R.id.text_station_cdz)
    TextView text_station_cdz;
    //快充离网
    @BindView(R.id.text_station_lw)
    TextView text_station_lw;
    //快充故障
    @BindView(R.id.text_station_gz)
    TextView text_station_gz;
    /**
     * Shows totalPrice. Members see it struck through; non-members see it at 27sp in black.
     */
    @BindView(R.id.originalprice)
    TextView originalprice;
    @BindView(R.id.originalprice0)
    TextView originalprice0;
    @BindView(R.id.originalprice1)
    TextView originalprice1;
    /**
     * This view and text_jg_2 both receive the same vipPrice value from the detail response.
     */
    @BindView(R.id.text_jg)
    TextView text_jg;
    @BindView(R.id.text_jg_2)
    TextView text_jg_2;
    @BindView(R.id.lin_station_jgxq)
    LinearLayout lin_station_jgxq;
    /**
     * The station id from the intent. It goes into the detail query and the web URLs, and
     * Long.parseLong reads it for the collect request, so it must be a numeric string there.
     */
    private String id;
    /**
     * Raw JSON object of DC connector counts, saved from the detail response so that a tab switch
     * can refill the counts without a new request.
     */
    private String fastConnectorInfo;
    /**
     * Raw JSON object of AC connector counts, read only when the AC tab is tapped.
     */
    private String trickleConnectorInfo;
    //服务电话
    private String serviceTel;
    /**
     * Loading dialog shown in onCreate and dismissed by a timer after 2000 ms, whether or not
     * initData has finished.
     */
    private ZLoadingDialog dialog;
    /**
     * Boxed coordinates taken from stationLat and stationLng in the detail response. They stay
     * null until the response arrives and are handed to the map navigation calls.
     */
    private Double lat;
    private Double lon;
    @BindView(R.id.text_open_vip)
    TextView text_open_vip;
    //弹出框
    private AlertDialog myDialog;
    @BindView(R.id.text_open_vipdetial)
    TextView text_open_vipdetial;
    /**
     * Read from each detail response. It picks the branch of the collection click handler and the
     * icon and text shown.
     */
    private int isCollect;//是否收藏 0-不收藏，1-收藏

    /**
     * Matched in onActivityResult to recognise the result coming back from ScanActivity.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra key under which the scan result carries the decoded text.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";

    /**
     * Handles both tabs. Each case bolds its own label, gives its strip the 2966FF colour, fills
     * the five count views from its saved JSON and reloads the page. For example, tapping AC shows
     * trickleConnectorInfo's freeAmount, occupyAmount and the rest, and loads the page with
     * orderType=1.
     */
    @OnClick({R.id.rel_station_zl, R.id.rel_station_jl})
    public void onClickEx(View view) {
        switch (view.getId()) {
            case R.id.rel_station_zl:
                //切换直流站
                text_station_zl.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
                text_station_jl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置正常体
                lin_station_zl.setBackground(getDrawable(R.color.color_2966FF));
                lin_station_jl.setBackground(getDrawable(R.color.white));
                // Uses the same five keys as initData, so returning to DC shows the counts from
                // the last detail load.
                text_station_kx.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "freeAmount"));
                text_station_zy.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "occupyAmount"));
                text_station_cdz.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "rechargeAmount"));
                text_station_lw.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "offGridAmount"));
                text_station_gz.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "faultAmount"));
                // orderType=2 matches the initial load in initView, so the DC tab and the first
                // page agree.
                web_station_url.loadUrl("https://web.station-app.example/h5/index.html?id=" + id + "&orderType=2");
                break;

            case R.id.rel_station_jl:
                //切换交流站
                text_station_zl.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//设置正常体
                text_station_jl.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置粗体
                lin_station_zl.setBackground(getDrawable(R.color.white));
                lin_station_jl.setBackground(getDrawable(R.color.color_2966FF));
                text_station_kx.setText(GsonUtil.GsonStringKey(trickleConnectorInfo, "freeAmount"));
                text_station_zy.setText(GsonUtil.GsonStringKey(trickleConnectorInfo, "occupyAmount"));
                text_station_cdz.setText(GsonUtil.GsonStringKey(trickleConnectorInfo, "rechargeAmount"));
                text_station_lw.setText(GsonUtil.GsonStringKey(trickleConnectorInfo, "offGridAmount"));
                text_station_gz.setText(GsonUtil.GsonStringKey(trickleConnectorInfo, "faultAmount"));
                web_station_url.loadUrl("https://web.station-app.example/h5/index.html?id=" + id + "&orderType=1");
                break;
        }
    }

    /**
     * The order matters. The layout is set, then ButterKnife binds the fields, then initView uses
     * them, then the loader is shown, then initData starts the request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        mContext = this;
        myDialog = new AlertDialog(this).builder();
        /*
            使用顶部头部类
         */
        TopMenuHeader header = new TopMenuHeader(getWindow().getDecorView());
        header.topMenuTitle.setText("场站详情");
        header.topMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must run before initView, because every @BindView field stays unset until this binds it.
        ButterKnife.bind(this);
        initView();

        //加载动画
        dialog = new ZLoadingDialog(mContext);
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                .setHintText("加载中")
                .show();
        // The delay is fixed and not tied to any response, so the loader may close before or after
        // the data appears.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000);

        initData();

    }

    /**
     * Sets the VIP wording, reads the station id, configures the WebView and attaches all button
     * listeners. Handlers that use serviceTel, lat, lon or isCollect read whatever the latest
     * initData response stored.
     */
    private void initView() {

        text_open_vipdetial.setText(Html.fromHtml("开通VIP享优惠，最高可享<font color=\"#FE6026\">94折</font>"));
        //判断是不是VIP
        if (Constant.ISVIP.equals("0")) {
            text_open_vip.setText("开通VIP");
            lin_station_scan.setBackground(getDrawable(R.drawable.btn_station_scan));
        } else {
            //会员
            text_open_vip.setText("续费VIP");
            lin_station_scan.setBackground(getDrawable(R.drawable.btn_vip_bg));
        }
        // Must be read before the loadUrl below, which puts it into the page's query string.
        id = getIntent().getStringExtra("id");

        // JavaScript is enabled for the H5 page, and its own scrolling and scrollbars are turned
        // off.
        web_station_url.getSettings().setJavaScriptEnabled(true);
        web_station_url.setScrollContainer(false);
        web_station_url.setVerticalScrollBarEnabled(false);
        web_station_url.setHorizontalScrollBarEnabled(false);
        web_station_url.loadUrl("https://web.station-app.example/h5/index.html?id=" + id + "&orderType=2");
        // 链接在当前 WebView 内打开
        web_station_url.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // Offers three map apps in an action sheet. Each item passes the station coordinates and
        // the name shown in text_number to OpenMapUtil.
        lin_navigation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //底部地图选择
                new ActionSheetDialog(mContext).builder()
                        .setTitle("地图选择").setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("高德地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                OpenMapUtil.openGaoDeNavi(mContext, 0, 0, null, lat, lon, text_number.getText().toString());
                            }
                        })
                        .addSheetItem("腾讯地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                OpenMapUtil.openTencentMap(mContext, 0, 0, null, lat, lon, text_number.getText().toString());
                            }
                        })
                        .addSheetItem("百度地图", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                OpenMapUtil.openBaiDuNavi(mContext, 0, 0, null, lat, lon, text_number.getText().toString());
                            }
                        }).show();
            }
        });

        // The sheet's only item is labelled with serviceTel. Tapping it opens the dialer with
        // "tel:" plus that number filled in; ACTION_DIAL does not place the call itself.
        lin_station_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //底部拨打电话选择
                new ActionSheetDialog(mContext).builder()
                        .setTitle("客服电话").setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem(serviceTel, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + serviceTel);
                                dialIntent.setData(data);
                                startActivity(dialIntent);
                            }
                        }).show();
            }
        });

        // The scan result comes back through onActivityResult under REQUEST_CODE_SCAN.
        lin_station_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, ScanActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
        });
        lin_open_vip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, OpenvipActivity.class);
                startActivity(intent);
            }
        });
        // Both branches post contentId (the station id as a long) and type 0 to the collect API.
        // Whatever code comes back, the msg is toasted and initData re-fetches, so isCollect and
        // the icon follow the server. Network errors and logout do nothing.
        lin_station_collection.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isCollect == 0) {
                    //收藏
                    HashMap<String, Object> map = new HashMap<>();
                    // Long.parseLong throws NumberFormatException if id is not a plain integer
                    // string.
                    map.put("contentId", Long.parseLong(id));
                    map.put("type", 0);
                    OkGoManager.INSTANCE.post(mContext, Apis.postcollect_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            int str_code = GsonUtil.GsonValueFromKey(result, "code");
                            String str_msg = GsonUtil.GsonStringKey(result, "msg");
                            if (str_code == 200) {
                                Toast.makeText(mContext, str_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, str_msg, Toast.LENGTH_SHORT).show();
                            }
                            // Re-running the detail query is what updates isCollect, so the next
                            // tap picks the other branch.
                            initData();
                        }

                        @Override
                        public void onError(String msg, Exception e) {
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                } else {
                    //取消收藏
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("contentId", Long.parseLong(id));
                    map.put("type", 0);
                    OkGoManager.INSTANCE.post(mContext, Apis.postcollect_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            int str_code = GsonUtil.GsonValueFromKey(result, "code");
                            String str_msg = GsonUtil.GsonStringKey(result, "msg");
                            if (str_code == 200) {
                                Toast.makeText(mContext, str_msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, str_msg, Toast.LENGTH_SHORT).show();
                            }
                            initData();
                        }

                        @Override
                        public void onError(String msg, Exception e) {
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                }
            }
        });
    }

    /**
     * GETs the station details with the default coordinates, station id and user id. Only code 200
     * changes the screen; other codes, network errors and logout leave it as it was.
     */
    private void initData() {
        //场站详情
        HashMap<String, String> map = new HashMap<>();
        // The coordinates sent here are the origin for the distance in the response, which is then
        // shown in km.
        map.put("latitude", Constant.DEFAULT_Latitude);
        map.put("longitude", Constant.DEFAULT_Longitude);
        map.put("id", id);
        map.put("userId", Constant.DEFAULT_USERID);
        OkGoManager.INSTANCE.get(mContext, Apis.ChargingDetails_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int str_code = GsonUtil.GsonValueFromKey(result, "code");
                String str_data = GsonUtil.GsonStringKey(result, "data");

                if (str_code == 200) {
                    // Non-members get layout vip_1 and an enlarged, black original price. Members
                    // get layout vip_0 and the original price struck through.
                    if (Constant.ISVIP.equals("0")) {
                        //普通
                        lin_station_vip_0.setVisibility(View.GONE);
                        lin_station_vip_1.setVisibility(View.VISIBLE);

                        originalprice.setTextSize(27);
                        originalprice.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        //会员
                        lin_station_vip_0.setVisibility(View.VISIBLE);
                        lin_station_vip_1.setVisibility(View.GONE);
                        // ORing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags. Repeating
                        // it on a refresh sets the same bit again.
                        originalprice.getPaint().setFlags(originalprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    text_number.setText(GsonUtil.GsonStringKey(str_data, "stationName"));
                    text_jg.setText(GsonUtil.GsonStringKey(str_data, "vipPrice"));
                    text_jg_2.setText(GsonUtil.GsonStringKey(str_data, "vipPrice"));
                    originalprice.setText(GsonUtil.GsonStringKey(str_data, "totalPrice") + "");
                    btn_address.setText(GsonUtil.GsonStringKey(str_data, "address"));//填充地址
                    String distance = GsonUtil.GsonStringKey(str_data, "distance");
                    // Converts metres to km to 2 decimal places. For example, "1534" becomes 1.534
                    // and is shown as 1.53KM.
                    distance = BigDecimalUtils.div(distance, "1000", 2, true);
                    text_distance.setText(distance + "KM");//填充距离
                    // Saved for onClickEx, so switching tabs needs no new request.
                    fastConnectorInfo = GsonUtil.GsonStringKey(str_data, "fastConnectorInfo");
                    trickleConnectorInfo = GsonUtil.GsonStringKey(str_data, "trickleConnectorInfo");
                    //服务电话
                    serviceTel = GsonUtil.GsonStringKey(str_data, "serviceTel");
                    // The first counts shown are DC counts, matching the DC tab that is selected
                    // by default.
                    text_station_kx.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "freeAmount"));//快充可用
                    text_station_zy.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "occupyAmount"));//快充占用
                    text_station_cdz.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "rechargeAmount"));//快充充电中
                    text_station_lw.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "offGridAmount"));//快充离网
                    text_station_gz.setText(GsonUtil.GsonStringKey(fastConnectorInfo, "faultAmount"));//快充故障
                    // A count of zero or less hides the AC tab. Nothing here shows it again on
                    // later refreshes.
                    int trickleChargeCount = GsonUtil.GsonintKey(str_data, "trickleChargeCount");
                    if (trickleChargeCount <= 0) {
                        //隐藏交流站模块
                        rel_station_jl.setVisibility(View.GONE);
                    }
                    lat = GsonUtil.GsonDoubleKey(str_data, "stationLat");
                    lon = GsonUtil.GsonDoubleKey(str_data, "stationLng");
                    //服务项
                    List<DataBean> stationfw = new ArrayList<>();
                    try {
                        // "label" is a JSON array of objects with labelName and pictureUrl. Each
                        // becomes a DataBean with the name first and the URL second. A
                        // JSONException stops the loop, but the items already added are kept.
                        JSONArray jsonArray = new JSONArray(GsonUtil.GsonStringKey(str_data, "label"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject Json = (JSONObject) jsonArray.get(i);
                            String labelName = Json.get("labelName").toString();//名字
                            String pictureUrl = Json.get("pictureUrl").toString();//图片
                            stationfw.add(new DataBean(labelName, pictureUrl, "", "", "", "", "", "", ""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A new adapter is built on every refresh, so the grid always shows the latest
                    // label list.
                    gv1.setAdapter(new GridViewlistAdapter(mContext, stationfw));
                    //去掉首尾的方括号和每项首尾的引号
                    String stationImages = GsonUtil.GsonStringKey(str_data, "stationImages");
                    // Removes the outer brackets of the JSON array text. For example, ["a","b"]
                    // becomes "a","b", then the loop splits it on commas and removes each pair of
                    // quotes, giving a and b. This relies on no image URL containing a comma.
                    stationImages = stationImages.substring(1, stationImages.length() - 1);
                    List<String> imageUrls = new ArrayList<>();
                    // The list is split anew on every pass and for the loop bound; the result
                    // depends only on stationImages, which does not change inside the loop. An
                    // empty array leaves nothing to split and no images.
                    for (int i = 0; !stationImages.isEmpty() && i < stationImages.split(",").length; i++) {
                        String imageUrl = stationImages.split(",")[i];
                        // Drops the first and last character of each piece, which are the quotes
                        // around each URL.
                        imageUrl = imageUrl.substring(1, imageUrl.length() - 1);
                        imageUrls.add(imageUrl);
                    }

                    // Every banner page uses a BannerViewHolder, which loads its URL into a
                    // MyImageView.
                    mzBannerView.setPages(imageUrls, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                    // Stored for the collection handler. Zero means not collected; any other value
                    // shows the collected icon, text and red colour.
                    isCollect = GsonUtil.GsonintKey(str_data, "isCollect");
                    if (isCollect == 0) {
                        //未收藏
                        img_sc.setImageResource(R.mipmap.img_station_wsc);
                        text_sc.setText("收藏");

                    } else {
                        //已收藏
                        img_sc.setImageResource(R.mipmap.img_station_collection);
                        text_sc.setText("已收藏");
                        text_sc.setTextColor(Color.parseColor("#FF5151"));
                    }


                }
            }

            @Override
            public void onError(String msg, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });


    }

    /**
     * Acts only when the scan request returns RESULT_OK with non-null data; cancelled or empty
     * scans are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                scancode(content);
            }
        }
    }

    /**
     * Maps a scanned code to a connectorId and operatorId, then queries the connector status. It
     * shows its own local loader, separate from the field, and dismisses it on a reply or an
     * error.
     */
    private void scancode(String content) {
        //加载动画
        ZLoadingDialog dialog = new ZLoadingDialog(mContext);
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.Theme_color))//颜色
                .setHintText("加载中")
                .show();
        HashMap<String, String> map = new HashMap<>();
        UrlUtil.UrlEntity urlEntity = UrlUtil.parse(content);
        // The three checks are independent rather than else-if. If the text matches more than one,
        // a later branch overwrites the earlier keys, with /sc/ over /wl/ over ksd. If none match,
        // the map is empty and the request is still sent.
        if (content.indexOf("ksd") != -1) {
            // Builds the connector id by joining two URL parameters. For example, terminal_number
            // "123" and gun_number "01" give "12301".
            map.put("connectorId", urlEntity.params.get("terminal_number") + "" + urlEntity.params.get("gun_number"));
            map.put("operatorId", "MA2D94CF1");
        }
        if (content.indexOf("/wl/") != -1) {
            map.put("connectorId", urlEntity.params.get("connectorId"));
            map.put("operatorId", "MA4KUHJ97");
        }
        if (content.indexOf("/sc/") != -1) {
            map.put("connectorId", urlEntity.params.get("connectorId"));
            map.put("operatorId", "MA1MY0GF9");
        }

        // On code 200 the scanned connector is ready to charge, and its ids and prices are
        // forwarded to the charging screen. Any other code, or a network error, toasts the message
        // instead.
        OkGoManager.INSTANCE.get(mContext, Apis.query_station_status_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                int str_code = GsonUtil.GsonValueFromKey(result, "code");
                String str_data = GsonUtil.GsonStringKey(result, "data");
                String stationInfo = GsonUtil.GsonStringKey(str_data, "stationInfo");
                String str_msg = GsonUtil.GsonStringKey(result, "msg");

                // The loader is dismissed before leaving, so it does not stay on this screen.
                if (str_code == 200) {
                    //可以进行充电
                    dialog.dismiss();
                    Intent intent = new Intent(mContext, RechargeActivity.class);
                    // These four extras come from the top level of data; the ones below come from
                    // its nested stationInfo object.
                    intent.putExtra("companyId", GsonUtil.GsonStringKey(str_data, "companyId"));
                    intent.putExtra("connectorId", GsonUtil.GsonStringKey(str_data, "connectorId"));//枪位的id
                    intent.putExtra("operatorId", GsonUtil.GsonStringKey(str_data, "operatorId"));
                    intent.putExtra("stationid", GsonUtil.GsonStringKey(str_data, "stationid"));
                    intent.putExtra("stationName", GsonUtil.GsonStringKey(stationInfo, "stationName"));//场站名
                    intent.putExtra("timeDescribe", GsonUtil.GsonStringKey(stationInfo, "timeDescribe"));
                    intent.putExtra("sevicePrice", GsonUtil.GsonStringKey(stationInfo, "sevicePrice"));//服务费
                    intent.putExtra("elecPrice", GsonUtil.GsonStringKey(stationInfo, "elecPrice"));//电费价格
                    intent.putExtra("vipDiscountPrice", GsonUtil.GsonStringKey(stationInfo, "vipDiscountPrice"));//VIP电费价格
                    intent.putExtra("vipPrice", GsonUtil.GsonStringKey(stationInfo, "vipPrice"));//用户电费+服务费
                    intent.putExtra("totalPrice", GsonUtil.GsonStringKey(stationInfo, "totalPrice"));//原电费+服务费
                    intent.putExtra("isVip", GsonUtil.GsonStringKey(stationInfo, "isVip"));//是否是VIP(0--否,1--是)
                    startActivity(intent);

                } else {
                    dialog.dismiss();
                    Toast.makeText(mContext, str_msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg, Exception e) {
                dialog.dismiss();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginOut() {
            }
        });
    }


    /*
    服务项适配器
     */
    private class GridViewlistAdapter extends BaseAdapter {
        /**
         * Builds the service-label grid from the DataBean list made in initData. Only getCount and
         * getView carry data.
         */
        Context context;
        LayoutInflater layoutInflater;
        List<DataBean> stationfw;

        GridViewlistAdapter(Context context, List<DataBean> stationfw) {
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
            this.stationfw = stationfw;
        }

        @Override
        public int getCount() {
            // The grid shows exactly one cell per parsed label; an empty list gives an empty grid.
            return stationfw.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call instead of reusing convertView.
            convertView = layoutInflater.inflate(R.layout.gridview_item_homelist, null);
            MyImageView iv1 = (MyImageView) convertView.findViewById(R.id.iv1);
            TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);

            // getSecond holds the picture URL and getFirst the label name, in the order initData
            // built them.
            iv1.setImageURL(stationfw.get(position).getSecond());
            tv1.setText(stationfw.get(position).getFirst());
            return convertView;
        }
    }

    /**
     * 网络图片加载实例
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Set in createView and used in onBind, so the banner must create a holder's view before
         * binding it.
         */
        private MyImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (MyImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            mImageView.setImageURL(data.replaceAll("\\\\", ""));
        }
    }

}
