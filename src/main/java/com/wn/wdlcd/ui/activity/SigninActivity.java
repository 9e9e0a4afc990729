/*
 * Runs the user's check-in screen: a profile header, the current streak, a grid of cells for the
 * days of this week and a button that checks in for today. onCreate starts two independent
 * requests. One loads the profile and points. The other loads the streak and today's flag, then
 * fetches the check-in records, builds one SignDataBean per weekday into SignData_list and calls
 * initView to fill the grid and button. A successful check-in clears the list and repeats both
 * requests, so the screen redraws from server data. Every error and logout callback here is empty,
 * so a failed request leaves the screen as it was.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.bean.SignDataBean;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.BigDecimalUtils;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.util.SearchDate;
import com.wn.wdlcd.widget.view.MyGridView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate; used as the context for requests, image loading and
     * the grid adapter.
     */
    private Context mContext;

    /**
     * Streak length as the server sends it (continueDays), kept as a string. getsignData sets it
     * before getDataList runs; it feeds the header text and the points shown on signed cells.
     */
    private String sign;

    /**
     * Today's check-in flag from getsignData; initView enables the button only when it equals "0".
     */
    private String mag;

    /**
     * Grid model, one entry per weekday cell in Monday-first order. getDataList only ever appends
     * to it, so it has to be cleared before the data is fetched again.
     */
    private List<SignDataBean> SignData_list;
    {
        SignData_list = new ArrayList<>();
    }
    /**
     * Filled by ButterKnife.bind in onCreate; null until that call.
     */
    @BindView(R.id.gv1)
    MyGridView gridView;

    @BindView(R.id.btn_sign_submit)
    Button btn_sign_submit;

    @BindView(R.id.text_sign_day)
    TextView text_sign_day;

    @BindView(R.id.img_sign_userherad)
    CircleImageView img_sign_userherad;

    @BindView(R.id.text_sign_username)
    TextView text_sign_username;

    @BindView(R.id.text_sign_phone)
    TextView text_sign_phone;

    @BindView(R.id.text_sign_integral)
    TextView text_sign_integral;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        mContext = this;
        // The header is built from the decor view, so it needs the layout set on the line above.
        TopMenuHeader menuHeader = new TopMenuHeader(getWindow().getDecorView());
        menuHeader.topMenuTitle.setText("签到");
        menuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding follows setContentView because the generated binder looks up these views in the
        // window's decor view.
        ButterKnife.bind(this);
        // The two requests are independent and may finish in either order; the profile views and
        // the grid do not depend on each other.
        getsignData();
        inigetData();
    }

    /**
     * Fetches the profile with an empty parameter map. On a 200 code it fills the avatar, name,
     * phone and points views; any other code leaves them unchanged.
     */
    private void inigetData() {
        HashMap<String, String> params = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                // code and data are read before the check; data is the nested object that holds
                // the profile fields.
                int code = GsonUtil.GsonValueFromKey(responseStr, "code");
                String data = GsonUtil.GsonStringKey(responseStr, "data");
                if (code == 200) {
                    String headPortrait = GsonUtil.GsonStringKey(data, "headPortrait");//用户头像
                    // skipMemoryCache(true) stops Glide from serving this load from its in-memory
                    // copy of an earlier load.
                    Glide.with(mContext).load(headPortrait).skipMemoryCache(true).into(img_sign_userherad);
                    // The VIP flag is stored both in shared preferences and in the static
                    // Constant.ISVIP, so other screens see the value from this response.
                    SPUtils.put(mContext, "isVip", GsonUtil.GsonStringKey(data, "isVip"));
                    Constant.ISVIP = GsonUtil.GsonStringKey(data, "isVip");
                    text_sign_username.setText(GsonUtil.GsonStringKey(data, "nickname"));
                    text_sign_phone.setText(GsonUtil.GsonStringKey(data, "phone"));
                    text_sign_integral.setText(GsonUtil.GsonStringKey(data, "integral"));
                }
            }

            @Override
            public void onError(String responseStr, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Loads the streak and today's flag. It calls getDataList only on a 200 code, so the grid is
     * built only after sign and mag are set.
     */
    private void getsignData() {
        HashMap<String, Object> params = new HashMap<>();
        OkGoManager.INSTANCE.post(mContext, Apis.findSigndetail_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                int code = GsonUtil.GsonValueFromKey(responseStr, "code");
                String data = GsonUtil.GsonStringKey(responseStr, "data");
                if (code == 200) {
                    String date = GsonUtil.GsonStringKey(data, "date");
                    // The streak is not directly under data; it sits in the object under
                    // data.date.
                    sign = GsonUtil.GsonStringKey(date, "continueDays");
                    mag = GsonUtil.GsonStringKey(data, "mag");//0为今日未签到
                    getDataList();
                }
            }

            @Override
            public void onError(String responseStr, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Requests the check-in records and turns them into cells for Monday through Sunday of the
     * current week. Each cell gets an MM-dd label and a points text. initView is called once the
     * cells are built.
     */
    private void getDataList() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);    // 设置为周一
        c.set(Calendar.HOUR_OF_DAY, 0);        // 控制时
        c.set(Calendar.MINUTE, 0);            // 控制分
        c.set(Calendar.SECOND, 0);            // 控制秒
        c.getTime().toString();
        HashMap<String, Object> params = new HashMap<>();
        OkGoManager.INSTANCE.post(mContext, Apis.signdetaillist_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String responseStr) {
                int code = GsonUtil.GsonValueFromKey(responseStr, "code");
                String data = GsonUtil.GsonStringKey(responseStr, "data");
                // rows is read before the code check. On a 200 code it is parsed as a JSON array
                // of records, each carrying a createTime string.
                String rows = GsonUtil.GsonStringKey(data, "rows");
                if (code == 200) {
                    Calendar cal_1 = Calendar.getInstance();//获取当前日期
                    int year = cal_1.get(Calendar.YEAR);
                    int month_1 = cal_1.get(Calendar.MONTH) + 1;
                    // One pass per weekday; rows is parsed again on every pass.
                    for (int i = 0; i < 7; i++) {
                        SearchDate searchDate = new SearchDate(1);
                        String startTime = searchDate.getStartTime();
                        // A fresh Calendar at the current moment on each pass. Only the day of
                        // week is changed, so startTime_d keeps the hour, minute and second of
                        // now.
                        Calendar c = Calendar.getInstance();
                        c.setFirstDayOfWeek(Calendar.MONDAY);//以周一为首日
                        // Picks day i of the Monday-first week: i = 0 is Monday.
                        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + i);//本周第i天
                        //d为本周该天的日期（MM-dd）
                        String d = new SimpleDateFormat("MM-dd").format(c.getTime());
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Holds this cell's day combined with the current time of day. For
                        // example, a cell later in the week than today yields a timestamp after
                        // now.
                        String startTime_d = format.format(c.getTime());
                        // A JSONException from parsing rows, or from a record that lacks
                        // createTime, drops only this day's cell, so the grid can end up with
                        // fewer than seven cells.
                        try {
                            JSONArray jsonArray = new JSONArray(rows);
                            SignDataBean bean = new SignDataBean();
                            String[] split = startTime.split("-");
                            int tian = Integer.parseInt(split[2]);
                            if (month_1 == 1 || month_1 == 3 || month_1 == 5 || month_1 == 7 || month_1 == 8 || month_1 == 10 || month_1 == 12 || month_1 == 4 || month_1 == 6 || month_1 == 9 || month_1 == 11) {
                            } else if (month_1 == 2 && tian > getMonthOfDay(year, month_1)) {
                                getMonthOfDay(year, month_1);
                            }
                            // Defaults are unsigned with "+1" points; the record loop below may
                            // overwrite both.
                            bean.setData(d);
                            bean.setJf("+1");
                            bean.setSign(false);
                            // Every record is checked against this cell, and a later record can
                            // change what an earlier one set. A cell marked "漏签" by one record
                            // still becomes signed when another record's day matches.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(j);
                                String createTime = jsonObject.getString("createTime");
                                String[] split1 = createTime.split(" ");
                                // Only the day-of-month of createTime is compared, not the month
                                // or year. A record whose day part is "05" parses to 5 and matches
                                // any cell whose label ends in "-05", which parses to 5.0.
                                int dayMonth = Integer.parseInt(split1[0].split("-")[2]);
                                double dd = Double.parseDouble((d.split("-")[1]));
                                if (dd == dayMonth) {
                                    // All signed cells show the same points, derived from today's
                                    // streak rather than the streak on that day. A streak of "0",
                                    // or of 1 to 7, shows "+1".
                                    if (sign.equals("0")) {
                                        bean.setJf("+1");
                                    } else {
                                        int days = Integer.parseInt(sign);
                                        // Only a streak longer than 7 goes through the division.
                                        // The result is held between 1 and 7; for example, a
                                        // streak of 14 is shown as "+2".
                                        if (days > 7) {
                                            String div = BigDecimalUtils.div(days, 7, 0, false);
                                            int weeks = Integer.parseInt(div);
                                            int floored = weeks < 1 ? 1 : weeks;
                                            int reward = floored >= 7 ? 7 : floored;
                                            bean.setJf("+" + reward);
                                        } else {
                                            bean.setJf("+1");
                                        }
                                    }
                                    bean.setSign(true);
                                } else {
                                    // Both strings use the zero-padded "yyyy-MM-dd HH:mm:ss"
                                    // format, so string order matches time order. A negative
                                    // result means the record is later than this cell's moment;
                                    // a day already matched by its own record stays signed.
                                    int compare = new String(startTime_d).compareTo(new String(createTime));
                                    if (compare < 0 && !bean.getSign()) {
                                        //漏签
                                        bean.setJf("漏签");
                                    }
                                }
                            }
                            // Added only when parsing succeeds, so cells stay in weekday order.
                            SignData_list.add(bean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs once per successful response, after all seven passes; initView reads
                    // sign and mag again.
                    initView();
                }
            }

            @Override
            public void onError(String responseStr, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Sets the streak text, attaches a new adapter over SignData_list and sets up the button from
     * mag.
     */
    private void initView() {
        text_sign_day.setText("已连续签到"+sign+"天");
        gridView.setAdapter(new GridViewAdapter(mContext));
        // Any mag other than "0" disables the button, so a check-in can be sent only while today
        // is unsigned.
        if (mag.equals("0")) {
            btn_sign_submit.setText("立即签到");
            btn_sign_submit.setEnabled(true);
        } else {
            btn_sign_submit.setText("今日已签到");
            btn_sign_submit.setEnabled(false);
        }
        // initView runs again after every refresh. The new listener replaces the previous one, so
        // only one check-in handler is attached.
        btn_sign_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                // The check-in POST sends an empty parameter map.
                OkGoManager.INSTANCE.post(mContext, Apis.signdetailgetById_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String responseStr) {
                        int code = GsonUtil.GsonValueFromKey(responseStr, "code");
                        if (code == 200) {
                            // Clearing first keeps the refreshed grid at one week. Without it,
                            // getDataList would append a second set of weekday cells after the old
                            // ones.
                            SignData_list.clear();
                            getsignData();
                            inigetData();
                        }
                    }

                    @Override
                    public void onError(String responseStr, Exception e) {

                    }

                    @Override
                    public void onLoginOut() {

                    }
                });
            }
        });


    }

    /**
     * Grid adapter that reads cells straight from SignData_list by position; getView does not go
     * through getItem or getItemId.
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
            return SignData_list.size();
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
            // Inflates a new cell view on every call instead of reusing convertView, so every cell
            // starts from the layout's unsigned look.
            View view = inflater.inflate(R.layout.gridview_item_sign, null);
            TextView tv1 = view.findViewById(R.id.tv1);
            TextView tv2 = view.findViewById(R.id.tv2);
            LinearLayout lin_sign_bg = view.findViewById(R.id.lin_sign_bg);
            // Only signed cells change style, getting the filled background and white points text;
            // unsigned cells keep the layout defaults.
            if (SignData_list.get(position).getSign()) {
                lin_sign_bg.setBackground(getDrawable(R.drawable.bg_sign_solid_1));
                tv2.setTextColor(getResources().getColor(R.color.white));
            }
            tv1.setText(SignData_list.get(position).getData());
            tv2.setText(SignData_list.get(position).getJf());
            return view;
        }
    }

    //获取月份天数
    public static int getMonthOfDay(int year, int month) {
        // Returns the day count for month in year: 31, 30, or 28/29 for February, and 0 for a
        // month outside 1 to 12. The switch always replaces the -1 start value.
        int monthOfDay = -1;
        boolean isLeapYear = false;
        //计算是否是闰年,如果尾数能被4整除但也能被100整除，则为非闰年
        //如果尾数能被400整除，则为闰年
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            // Worked cases: 1900 is divisible by 100 but not by 400, so it is not leap and
            // February has 28 days; 2000 is divisible by 400, so it is leap and February has 29.
            isLeapYear = true;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                monthOfDay = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                monthOfDay = 30;
                break;
            case 2:
                if (isLeapYear) {
                    monthOfDay = 29;
                } else {
                    monthOfDay = 28;
                }
                break;
            default:
                monthOfDay = 0;
                break;
        }
        return monthOfDay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
