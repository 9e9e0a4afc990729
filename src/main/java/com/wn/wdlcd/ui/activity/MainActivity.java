/*
 * Hosts the app's four bottom-tab screens and the actions around them. On creation it reads a
 * saved font scale, binds views, asks for location permission, wires the tab group and scan
 * button, checks for an update and shows the first tab. Tab changes go through initFragment, which
 * creates each fragment once, hides every created one and shows the chosen one in a single frame.
 * The update check either opens an update dialog or, when the installed build is current, moves on
 * to the notice request, whose read ids are kept in shared preferences between launches. A scan
 * result becomes request parameters for a station-status query whose success opens the recharge
 * screen.
 */
package com.wn.wdlcd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.ui.bean.DataBean;
import com.wn.wdlcd.ui.fragment.HomeFragment;
import com.wn.wdlcd.ui.fragment.InformationFragment;
import com.wn.wdlcd.ui.fragment.MarketFragment;
import com.wn.wdlcd.ui.fragment.MyFragment;
import com.wn.wdlcd.util.APKVersionInfoUtils;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.util.UIUtils;
import com.wn.wdlcd.util.UrlUtil;
import com.wn.wdlcd.util.updata.AppUpdateUtils;
import com.wn.wdlcd.util.updata.UpdateFragment;
import com.wn.wdlcd.widget.view.InfoDialog;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity {

    private FrameLayout frameLayout;
    /**
     * Looked up in initViews, where each gets a 20 dp top icon; mRbHome is checked in onCreate to
     * select the first tab.
     */
    private RadioButton mRbHome, mRbMap, mRbInformation, mRbMe;
    private RadioGroup mRbGroup;
    // 自定义的Fragment
    private HomeFragment homeFragment;
    /**
     * Like homeFragment and myFragment, this stays null until its tab is first chosen, and
     * hideFragment skips null entries, so only tabs opened so far are ever hidden.
     */
    private MarketFragment mapFragment;
    private InformationFragment informationFragment;
    /**
     * Set to this in onCreate before any request is sent; serves as the context for requests,
     * dialogs, toasts and preferences.
     */
    private Context mContext;
    /**
     * 扫码页面的请求码
     */
    private static final int REQUEST_CODE_SCAN = 0x0000;
    /**
     * 扫码结果在Intent中的键
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long mExitTime;          //记录第一次点击时的时间
    private MyFragment myFragment;

    /**
     * Both must be held before the scanner opens; they are requested with code 1 from
     * getPermission.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requested from onCreate with the same code 1 as the camera set, so
     * onRequestPermissionsResult reports both the same way.
     */
    private String[] permissionslocation = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Bound by ButterKnife.bind in onCreate and null until then; initListener relies on that call
     * having run first.
     */
    @BindView(R.id.lin_scan)
    LinearLayout lin_scan;
    /**
     * Passed to the update dialog as the app name.
     */
    private static final String apkName = "蔚动力充电";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the layout is inflated, so the first layout pass already uses the saved
        // font; values at or below 0.5 are ignored by getResources.
        fontSizeScale = (float) SPUtils.get(MainActivity.this, "字体大小调整", 0f);
        setContentView(R.layout.activity_main);
        mContext = this;
        // Must follow setContentView, because the bindings are resolved against the inflated
        // layout.
        ButterKnife.bind(this);
        //申请地图扫码权限
        getPermissionlocation();
        initViews();
        // Registers the tab listener before mRbHome.setChecked below, so checking it already fires
        // initFragment(0); the explicit initFragment(0) afterwards finds homeFragment built and
        // only hides and shows it again in a second transaction.
        initListener();
        //版本更新
        intUpdata();
        // 设置初始的选择按钮
        mRbHome.setChecked(true);
        // 设置初始的Fragment
        initFragment(0);
    }


    /**
     * 版本更新事件
     */
    private void intUpdata() {
        // Sent with no parameters; when the server reports a newer build, the same endpoint is
        // queried a second time.
        HashMap<String, String> paramMap = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.API_app_version, paramMap, false,
                new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // A reply without code 200 ends the chain here, so neither the update
                        // dialog nor the notices are requested.
                        int code = GsonUtil.GsonValueFromKey(data, "code");
                        String datab = GsonUtil.GsonStringKey(data, "data");
                        if (code == 200) {
                            // Example: an installed version code of 5 against a server versionCode
                            // of 6 takes the update branch; 6 against 6, or any lower server
                            // value, goes to proclamation instead.
                            int versionCode = GsonUtil.GsonintKey(datab, "versionCode");
                            // Only the version code is checked here; a second identical
                            // request is made and its response decides whether the dialog is
                            // shown.
                            if (APKVersionInfoUtils.getVersionCode(mContext) < versionCode) {
                                // 有新版本时再次请求版本信息并弹出更新
                                HashMap<String, String> paramMap = new HashMap<>();
                                OkGoManager.INSTANCE.get(mContext, Apis.API_app_version, paramMap, false,
                                        new OkGoManager.OnRequestCallBack<String>() {
                                            @Override
                                            public void onSuccess(String data) {
                                                int code = GsonUtil.GsonValueFromKey(data, "code");
                                                String datab = GsonUtil.GsonStringKey(data, "data");
                                                if (code == 200) {
                                                    int versionCode = GsonUtil.GsonintKey(datab, "versionCode");
                                                    String downloadUrl = GsonUtil.GsonStringKey(datab, "downloadUrl");
                                                    String versionDescribed = GsonUtil.GsonStringKey(datab, "versionDescribed");
                                                    int updateForce = GsonUtil.GsonintKey(datab, "updateForce");
                                                    // Rechecked against the second response, so the
                                                    // dialog appears only if that reply also reports a
                                                    // newer build.
                                                    if (APKVersionInfoUtils.getVersionCode(mContext) < versionCode) {
                                                        //设置apk下载目录
                                                        AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk";
                                                        //updateForce为2时强制更新
                                                        UpdateFragment.showFragment(MainActivity.this, updateForce == 2, downloadUrl, apkName, versionDescribed, "com.wn.wdlcd", null);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(String msg, Exception exc) {

                                            }

                                            @Override
                                            public void onLoginOut() {
                                                //登录状态失效.请重新登录!
                                            }
                                        });
                            } else {
                                proclamation();

                            }
                        }
                    }

                    // A failed version request is silent and also skips the notice step, because
                    // proclamation is only reached from onSuccess.
                    @Override
                    public void onError(String msg, Exception exc) {

                    }

                    @Override
                    public void onLoginOut() {
                        //登录状态失效.请重新登录!
                    }
                });
    }

    /**
     * 公告
     */
    private void proclamation() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        // The stored value is a list's toString, for example "[3, 7]"; when nothing has been saved
        // the empty default takes the else branch.
        String showDialog = SPUtils.get(mContext, "showdialog", "").toString();
        // Seeded with the ids already read, so the list saved after the dialog holds old and new
        // ids together.
        List<String> listid = new ArrayList<>();
        if (showDialog != null && showDialog != "") {
            // Strips the brackets: "[3, 7]" becomes "3, 7", which is sent as readIds with its
            // spaces kept.
            String readIds = showDialog.substring(1, showDialog.length() - 1);
            stringHashMap.put("readIds", readIds);
            // Split on "," and trimmed, so "3, 7" gives "3" and "7".
            for (int i = 0; i < readIds.split(",").length; i++) {
                listid.add(readIds.split(",")[i].trim());
            }
        } else {
            stringHashMap.put("readIds", "");
        }
        // The reply's data is read as a JSON array whose items carry url, title, content and id.
        OkGoManager.INSTANCE.get(mContext, Apis.noticepush_API, stringHashMap, false,
                new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        int code = GsonUtil.GsonValueFromKey(data, "code");
                        String datab = GsonUtil.GsonStringKey(data, "data");
                        if (code == 200) {
                            List<String> listurl = new ArrayList<>();
                            List<DataBean> mList = new ArrayList<>();
                            try {
                                // A parse error is caught and keeps whatever items were read
                                // before it; if listurl is still empty, no dialog is shown.
                                JSONArray jsonArray = new JSONArray(datab);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                    listurl.add(jsonObject1.get("url").toString());
                                    // Only url, title and content are filled; the other six
                                    // DataBean arguments are empty strings.
                                    mList.add(new DataBean(jsonObject1.get("url").toString(), jsonObject1.get("title").toString(), jsonObject1.get("content").toString(), "", "", "", "", "", ""));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The dialog appears only when at least one notice url was parsed.
                            if (listurl.size() > 0) {
                                // Ids are recorded only in the button handler; until it runs, the
                                // stored readIds stay as they were.
                                new InfoDialog.Builder(mContext).setList(mList).setButton("知道了", (view) -> {
                                    try {
                                        // Parses the same data again and appends every returned id
                                        // to listid.
                                        JSONArray jsonArray = new JSONArray(datab);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
                                            listid.add(jsonObject1.get("id").toString());
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Saved as the list's toString, for example "[3, 7, 9]", which
                                    // is the bracketed form the stripping step expects on the next
                                    // call.
                                    SPUtils.put(mContext, "showdialog", listid.toString());
                                }).create().show();
                            }
                        }
                    }

                    @Override
                    public void onError(String msg, Exception exc) {

                    }

                    @Override
                    public void onLoginOut() {
                        //登录状态失效.请重新登录!
                    }
                });
        }


    /**
     * Fragment加载
     */
    private void initFragment(int index) {
        // 开启Fragment事务
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        // Each branch adds its fragment on first use only, hides every created fragment, the new
        // one included, and then shows the chosen one, all in one transaction. Example: Home, then
        // Map adds Map, hides Home and Map, and shows Map; returning to Home adds nothing and only
        // flips visibility. An index outside 0 to 3 commits an empty transaction.
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                // 往界面添加Fragment
                mTransaction.add(R.id.main_frame_layout, homeFragment);
            }
            hideFragment(mTransaction);
            mTransaction.show(homeFragment);

        } else if (index == 1) {
            if (mapFragment == null) {
                mapFragment = new MarketFragment();
                mTransaction.add(R.id.main_frame_layout, mapFragment);
            }
            hideFragment(mTransaction);
            mTransaction.show(mapFragment);

        } else if (index == 2) {
            if (informationFragment == null) {
                informationFragment = new InformationFragment();
                mTransaction.add(R.id.main_frame_layout, informationFragment);
            }
            hideFragment(mTransaction);
            mTransaction.show(informationFragment);

        } else if (index == 3) {
            if (myFragment == null) {
                myFragment = new MyFragment();
                mTransaction.add(R.id.main_frame_layout, myFragment);
            }
            hideFragment(mTransaction);
            mTransaction.show(myFragment);

        }
        //提交任务
        mTransaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Hiding a fragment that was added earlier in the same transaction is fine, because the
        // show that follows in initFragment runs after it.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    private void initListener() {
        // 设置RadioGroup的监听
        mRbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the four tab buttons fall to default and change nothing.
                switch (checkedId) {
                    case R.id.rb_home:
                        // 点击首页
                        initFragment(0);
                        break;
                    case R.id.rb_map:
                        // 点击地图
                        initFragment(1);
                        break;
                    case R.id.rb_information:
                        // 点击信息
                        initFragment(2);
                        break;
                    case R.id.rb_me:
                        // 点击我的
                        initFragment(3);
                        break;
                    default:
                        break;
                }
            }
        });

        lin_scan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A non-empty token counts as logged in and goes on to the camera check; otherwise
                // the login screen opens and no scan starts.
                if (Constant.DEFAULT_TOKEN != null && Constant.DEFAULT_TOKEN != "") {
                    getPermission();
                } else {
                    //未登录
                    mContext.startActivity(new Intent(mContext,
                            LoginActivity.class));

                }
            }
        });
    }

    /**
     * 地图权限
     */
    private void getPermissionlocation() {
        // Nothing more happens when both are held; a request's outcome only comes back to
        // onRequestPermissionsResult as log lines and a toast.
        if (EasyPermissions.hasPermissions(this, permissionslocation)) {

        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的位置使用权限", 1, permissionslocation);
        }
    }

    /**
     * 摄像头权限
     */
    private void getPermission() {
        // The scanner opens only when both permissions are held; after a request the user must tap
        // scan again, because onRequestPermissionsResult does not open it.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            // 二维码扫码
            Intent intent = new Intent(MainActivity.this, ScanActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);

        } else {
            EasyPermissions.requestPermissions(this, "需要获取您的相册、照相使用权限", 1, permissions);
        }
    }

    /**
     * 动态申请权限
     *
     * @param requestCode  请求码
     * @param permissions  请求的权限
     * @param grantResults 请求的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is shared by the location and camera requests, so both are reported here alike.
        if (requestCode == 1) {
            // 检查是否拥有所需要的权限
            if (grantResults.length > 0) {
                //grantResults数组与权限列表相对应，结果是PERMISSION_GRANTED或是PERMISSION_DENIED。
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                            // 用户选择了禁止不再询问
                            Log.i("WY", permissions[i] + " 未授权且不再询问");
                            Toast.makeText(mContext, "请去设置中心开启对应权限", Toast.LENGTH_SHORT).show();
                        } else {
                            // 用户拒绝了该权限，没有选中禁止不再询问
                            Log.i("WY", permissions[i] + " 未授权");
                        }
                    } else {
                        // 同意了该权限
                        Log.i("WY", permissions[i] + " 已授权");
                    }
                }
            }
        }
    }

    /**
     * 扫码结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                //扫一扫回调
                scancode(content);

            }
        }
    }

    /**
     * 扫一扫
     */
    private void scancode(String content) {
        //loading加载
        ZLoadingDialog dialog = new ZLoadingDialog(this);
        // Shown before the request and dismissed in its success and error paths.
        dialog.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
                .setLoadingColor(getResources().getColor(R.color.Theme_color))
                .setHintText("加载中").show();
        HashMap<String, String> hashMap = new HashMap<>();
        //截取URL尾部参数
        UrlUtil.UrlEntity urlParamInfo;
        // content is the raw scanned text; a null extra makes the indexOf calls below throw.
        urlParamInfo = UrlUtil.parse(content);
        // The content is matched by substring in this order; a later match overwrites connectorId
        // and operatorId, and text that matches none sends an empty map.
        if (content.indexOf("ksd") != -1) {
            // The two parameters are joined as text, so terminal_number "12" and gun_number "01"
            // give connectorId "1201".
            hashMap.put("connectorId", urlParamInfo.params.get("terminal_number") + urlParamInfo.params.get("gun_number"));
            hashMap.put("operatorId", "MA2D94CF1");
        }
        if (content.indexOf("/wl/") != -1) {
            hashMap.put("connectorId", urlParamInfo.params.get("connectorId"));
            hashMap.put("operatorId", "MA4KUHJ97");
        }
        if (content.indexOf("/sc/") != -1) {
            hashMap.put("connectorId", urlParamInfo.params.get("connectorId"));
            hashMap.put("operatorId", "MA1MY0GF9");
        }
        //请求充电站状态信息
        OkGoManager.INSTANCE.get(mContext, Apis.query_station_status_API, hashMap, false,
                new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // Every field is parsed before the code check; on a non-200 reply only msg
                        // is used.
                        int code = GsonUtil.GsonValueFromKey(data, "code");
                        String datab = GsonUtil.GsonStringKey(data, "data");
                        String stationInfo = GsonUtil.GsonStringKey(datab, "stationInfo");
                        String msg = GsonUtil.GsonStringKey(data, "msg");
                        if (code == 200) {
                            dialog.dismiss();
                            // The global isVip comes from data as a string, while the intent's
                            // isVip is read as an int from stationInfo.
                            Constant.ISVIP = GsonUtil.GsonStringKey(datab, "isVip");
                            Intent intent = new Intent(mContext,
                                    RechargeActivity.class);
                            intent.putExtra("companyId", GsonUtil.GsonStringKey(datab, "companyId"));
                            intent.putExtra("connectorId", GsonUtil.GsonStringKey(datab, "connectorId"));
                            intent.putExtra("operatorId", GsonUtil.GsonStringKey(datab, "operatorId"));
                            intent.putExtra("stationid", GsonUtil.GsonStringKey(datab, "stationid"));
                            intent.putExtra("stationName", GsonUtil.GsonStringKey(stationInfo, "stationName"));
                            intent.putExtra("timeDescribe", GsonUtil.GsonStringKey(stationInfo, "timeDescribe"));
                            intent.putExtra("sevicePrice", GsonUtil.GsonStringKey(stationInfo, "sevicePrice"));
                            intent.putExtra("elecPrice", GsonUtil.GsonStringKey(stationInfo, "elecPrice"));
                            intent.putExtra("vipDiscountPrice", GsonUtil.GsonStringKey(stationInfo, "vipDiscountPrice"));
                            intent.putExtra("vipPrice", GsonUtil.GsonStringKey(stationInfo, "vipPrice"));
                            intent.putExtra("totalPrice", GsonUtil.GsonStringKey(stationInfo, "totalPrice"));
                            intent.putExtra("isVip", GsonUtil.GsonintKey(stationInfo, "isVip"));
                            mContext.startActivity(intent);

                        } else {
                            // On a rejected code the scanner reopens with the same request code,
                            // so its next result comes back through onActivityResult and scancode
                            // again.
                            dialog.dismiss();
                            Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SCAN);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(String msg, Exception exc) {
                        // A network error only shows the message and, unlike a rejected code, does
                        // not reopen the scanner.
                        dialog.dismiss();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoginOut() {
                        //登录状态失效.请重新登录!
                    }
                });
    }

    private void initViews() {
        frameLayout = (FrameLayout) findViewById(R.id.main_frame_layout);
        mRbHome = (RadioButton) findViewById(R.id.rb_home);
        mRbMap = (RadioButton) findViewById(R.id.rb_map);
        mRbInformation = (RadioButton) findViewById(R.id.rb_information);
        mRbMe = (RadioButton) findViewById(R.id.rb_me);
        mRbGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // 设置底部菜单图标大小
        Drawable drawable = getResources().getDrawable(R.drawable.selector_icon_menu_home);
        // Fixes each tab icon at 20 by 20 dp converted to pixels; setCompoundDrawables uses these
        // bounds as given and puts the icon above the label.
        drawable.setBounds(0, 0, UIUtils.dipTopx(this, 20), UIUtils.dipTopx(this, 20));
        mRbHome.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.drawable.selector_icon_menu_map);
        drawable.setBounds(0, 0, UIUtils.dipTopx(this, 20), UIUtils.dipTopx(this, 20));
        mRbMap.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.drawable.selector_icon_menu_information);
        drawable.setBounds(0, 0, UIUtils.dipTopx(this, 20), UIUtils.dipTopx(this, 20));
        mRbInformation.setCompoundDrawables(null, drawable, null, null);

        drawable = getResources().getDrawable(R.drawable.selector_icon_menu_my);
        drawable.setBounds(0, 0, UIUtils.dipTopx(this, 20), UIUtils.dipTopx(this, 20));
        mRbMe.setCompoundDrawables(null, drawable, null, null);

    }


    /*双击返回键退出*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: presses at 10000 ms and 11500 ms exit, since 1500 is not over 2000; presses
        // 2500 ms apart only show the hint again and restart the window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();

            } else {
                // Ends the whole process rather than only finishing this activity.
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never finishes
            // the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //界面字体大小设置
    private float fontSizeScale;


    /**
     * Until onCreate reads the saved value the field is 0, so the configuration's current font
     * scale is left as it is.
     */
    @Override
    public Resources getResources() {
        //按保存的字体大小调整缩放
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        // Example: a saved 1.2 sets fontScale to 1.2, while 0.5 or 0 keeps the existing value.
        if (fontSizeScale > 0.5) {
            configuration.fontScale =  fontSizeScale;
        }
        // Applied on every call, so the scale takes effect on whatever resources are fetched next.
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }
}
