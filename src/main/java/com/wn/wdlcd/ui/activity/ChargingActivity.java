/*
 * Shows a live charging session for the order whose orderSeq comes in the launching intent.
 * onCreate binds the views and posts a Runnable on mHandler that calls initData every 5 seconds.
 * Each successful answer updates the dial, the progress bar, the text fields and a four-cell grid;
 * that grid's GridViewAdapter reads the HomeName array that the same answer rebuilds. Polling ends
 * when the server reports a state other than "2", or when the user confirms the stop dialog and
 * the stop request returns code 200. Both paths copy the order number to the clipboard, open
 * WebActivity on Constant.luck and finish, and onDestroy clears every pending callback on
 * mHandler.
 */
package com.wn.wdlcd.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.TimeUtil;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.ClockView2;
import com.wn.wdlcd.widget.view.HorizontalProgressView;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/*充电页面*/
public class ChargingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced on each successful poll by four value strings. GridViewAdapter reads it by position
     * together with Hometitle and Homesrc, so the three arrays must keep the same length and
     * order.
     */
    private String[] HomeName = new String[]{"我的发票", "我的收藏", "我的车辆", "我的客服"};
    private String[] Hometitle={"充电时长","充电度数","实时电压","实时电流"};
    private Integer[] Homesrc = new Integer[]{R.mipmap.img_me_invoice, R.mipmap.img_me_collection, R.mipmap.img_me_mycar, R.mipmap.img_me_service,};
    /**
     * ButterKnife.bind in onCreate fills these fields, so none of these views may be touched
     * before that call.
     */
    @BindView(R.id.btn_charging_stop)
    Button btn_charging_stop;

    @BindView(R.id.horizontalProgressBar)
    HorizontalProgressView horizontalProgressBar;

    @BindView(R.id.text_charging_ye)
    TextView text_charging_ye;
    @BindView(R.id.text_charging_bc)
    TextView text_charging_bc;
    @BindView(R.id.text_charging_power)
    TextView text_charging_power;
    @BindView(R.id.text_charging_time)
    TextView text_charging_time;
    @BindView(R.id.text_charging_kw)
    TextView text_charging_kw;
    @BindView(R.id.text_charging_a)
    TextView text_charging_a;
    @BindView(R.id.text_charging_v)
    TextView text_charging_v;
    @BindView(R.id.text_station_name)
    TextView text_station_name;

    @BindView(R.id.clock_view2)
    ClockView2 clock_view2;
    @BindView(R.id.gv1)
    MyGridView gridView;

    private Context mContext;
    private AlertDialog myDialog;
    /**
     * Read again from the intent on every poll and sent as the key of the stop request.
     */
    private String orderSeq;

    /**
     * Last soc text shown. Because it starts empty, the first answer with a non-empty soc always
     * redraws the dial and the bar.
     */
    private String soc = "";
    private String time = "";
    private String totalPower = "";
    private String voltageA ="";
    private String currentA = "";
    private String yc ="";
    private String xf ="";
    /**
     * Order number from the latest successful poll, copied to the clipboard on hand-off; it stays
     * null until a poll with code 200 arrives.
     */
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        mContext = this;
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("充电中");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must come before the click listener and the first poll, since both use bound views.
        ButterKnife.bind(this);
        myDialog = new AlertDialog(this).builder();
        // First poll after 100 ms; r then keeps rescheduling itself.
        mHandler.postDelayed(r,100);
        btn_charging_stop.setOnClickListener(this);
        mRandom = new Random();
    }
    // Polls the order status every 5 seconds
    Runnable r = new Runnable() {
        @Override
        public void run() {
            initData();
            // Rescheduled right after the request is sent, not when its answer comes, so a slow
            // server does not stretch the 5 s spacing.
            mHandler.postDelayed(this,5000);
        }
    };
    private void initData() {
        orderSeq = getIntent().getStringExtra("orderSeq");
        HashMap<String, String> params = new HashMap<>();
        params.put("orderSeq", orderSeq);
        OkGoManager.INSTANCE.get(mContext, Apis.chargeOrdergetById_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String resp) {
                // With a code other than 200 every view stays as it is and polling continues;
                // onError and onLoginOut also do nothing.
                int code = GsonUtil.GsonValueFromKey(resp, "code");
                String data = GsonUtil.GsonStringKey(resp, "data");
                String chargingOrderInfo = GsonUtil.GsonStringKey(data, "chargingOrderInfo");
                if (code == 200) {
                    String startChargeSeqStat = GsonUtil.GsonStringKey(chargingOrderInfo, "startChargeSeqStat");
                    orderNum = GsonUtil.GsonStringKey(data,"orderNum");
                    // Any state other than "2" counts as ended. Polling stops before the delayed
                    // hand-off, so the 1500 ms wait cannot overlap another poll that would queue a
                    // second hand-off. A poll answered after the screen has finished (for example
                    // after a stop) hands off nothing.
                    if(!startChargeSeqStat.equals("2") && !isFinishing()){
                        mHandler.removeCallbacks(r);
                        // Posted on mHandler, so onDestroy cancels it if the activity is closed
                        // during the 1500 ms wait.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                Toast.makeText(mContext,"订单已结束！",Toast.LENGTH_SHORT).show();
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(orderNum);
                                Toast.makeText(mContext,"订单号复制成功",Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("title", "订单抽奖");
                                intent.putExtra("url", Constant.luck);
                                startActivity(intent);
                                finish();
                            }
                        }, 1500);

                    }
                    // The dial and bar redraw only when the soc text changes. For example, going
                    // from "44" to "45" gives the dial 45 and the bar 45 / 100 = 0.45, and the
                    // text shows 45; a repeated equal reading skips start().
                    if (!soc.equals(GsonUtil.GsonStringKey(chargingOrderInfo, "soc"))) {
                        clock_view2.setCompleteDegree(Float.parseFloat(GsonUtil.GsonStringKey(chargingOrderInfo, "soc")));
                        soc = GsonUtil.GsonStringKey(chargingOrderInfo, "soc");
                        double soc_d = Double.parseDouble(soc) / 100;
                        horizontalProgressBar.setNum(soc_d);
                        horizontalProgressBar.start();
                        text_charging_power.setText(soc);
                    }
                    String startTimeSt = GsonUtil.GsonStringKey(chargingOrderInfo, "startTime");
                    String endTimeSt = GsonUtil.GsonStringKey(chargingOrderInfo, "endTime");
                    // When the order has no end time yet, the elapsed time runs to now.
                    if("null".equals(endTimeSt)) {
                        // Formatted with TimeUtil.FORMAT, the same pattern getTimeExpend receives
                        // for startTime.
                        endTimeSt = new SimpleDateFormat(TimeUtil.FORMAT).format(new Date());
                    }
                    String timeExpend = TimeUtil.getTimeExpend(startTimeSt,endTimeSt);
                    // For example, a duration of 30, totalPower 12.5, voltageA 220 and currentA 16
                    // give the cells 30分, 12.5度, 220伏 and 16安, in the same order as the Hometitle
                    // labels.
                    HomeName = new String[]{timeExpend+"分",
                            GsonUtil.GsonStringKey(chargingOrderInfo, "totalPower")+"度",
                            GsonUtil.GsonStringKey(chargingOrderInfo,"voltageA")+"伏",
                            GsonUtil.GsonStringKey(chargingOrderInfo,"currentA")+"安"};
                    text_station_name.setText(GsonUtil.GsonStringKey(data, "stationName"));
                    text_charging_time.setText(timeExpend+"分钟");
                    text_charging_kw.setText(GsonUtil.GsonStringKey(chargingOrderInfo,"totalPower"));
                    text_charging_a.setText(GsonUtil.GsonStringKey(chargingOrderInfo,"currentA"));
                    text_charging_v.setText(GsonUtil.GsonStringKey(chargingOrderInfo,"voltageA"));
                    // A new adapter on each poll makes the grid read the freshly rebuilt HomeName.
                    gridView.setAdapter(new GridViewAdapter(mContext));
                    // totalFee comes from the outer data object, while totalMoney comes from
                    // chargingOrderInfo.
                    text_charging_ye.setText(GsonUtil.GsonStringKey(data, "totalFee")+"元");
                    text_charging_bc.setText(GsonUtil.GsonStringKey(chargingOrderInfo, "totalMoney")+"元");
                }
            }

            @Override
            public void onError(String resp, Exception e) {
            }

            @Override
            public void onLoginOut() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the stop button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_charging_stop:
                stop();
                break;
        }
    }

    /**
     * Asks for confirmation first. Only the positive button sends the stop request; cancelling
     * leaves polling running.
     */
    private void stop() {
        myDialog
                .setGone()
                .setTitle("提示")
                .setMsg("是否停止充电！")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("orderSeq", orderSeq);
                        OkGoManager.INSTANCE.post(mContext, Apis.query_stop_charge_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                            @Override
                            public void onSuccess(String resp) {
                                int code = GsonUtil.GsonValueFromKey(resp, "code");
                                // On code 200 the hand-off runs at once, without the 1500 ms delay
                                // of the poll path. Any other code or an error leaves the screen
                                // and the polling as they are.
                                if (code == 200) {
                                    // Removed first so no further poll starts. A poll already in
                                    // flight then finds the activity finishing and skips its own
                                    // hand-off.
                                    mHandler.removeCallbacks(r);
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(orderNum);
                                    Toast.makeText(mContext,"订单号复制成功",Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent(mContext, WebActivity.class);
                                    intent.putExtra("title", "订单抽奖");
                                    intent.putExtra("url", Constant.luck);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String resp, Exception e) {

                            }

                            @Override
                            public void onLoginOut() {

                            }
                        });

                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the polling loop and any delayed hand-off, so neither runs against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created with the no-argument constructor while the activity is built on the main thread.
     * Every posted Runnable therefore runs on the UI thread and may update views.
     */
    final Handler mHandler = new Handler();
    private Random mRandom;

    /**
     * Builds four cells, each an icon, a value and a label taken from the same index of Homesrc,
     * HomeName and Hometitle.
     */
    private class GridViewAdapter extends BaseAdapter {
        Context context;
        LayoutInflater layoutInflater;

        GridViewAdapter(Context c) {
            context = c;
            layoutInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // HomeName holds four entries both before and after each poll, so the grid always has
            // four cells.
            return HomeName.length;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; cells are built only from the arrays.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is ignored, so each redraw
            // rebuilds all four cells.
            convertView = layoutInflater.inflate(R.layout.item_charging, null);

            ImageView iv = (ImageView) convertView.findViewById(R.id.iv1);
            TextView tv = (TextView) convertView.findViewById(R.id.tv1);
            TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
            tv.setText(HomeName[position]);
            tv2.setText(Hometitle[position]);
            iv.setImageResource(Homesrc[position]);

            return convertView;
        }
    }

}
