/*
 * Runs the settings screen, where each row either opens another screen, opens the dialer, shows a
 * dialog or talks to the server. onCreate sets the layout, wires the header's back arrow and binds
 * the views, and only then calls iniView, which attaches every click listener to those bound
 * fields. changePassword and intUpdata each send one request through OkGoManager and read "code",
 * "msg" and "data" from the JSON reply, where 200 means success. Sign-out is the one action that
 * changes shared state: it blanks the stored token and the static login fields in Constant before
 * restarting MainActivity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.APKVersionInfoUtils;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.util.updata.AppUpdateUtils;
import com.wn.wdlcd.util.updata.UpdateFragment;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.io.File;
import java.util.HashMap;

/**
 * 设置
 * Service phone, change password, points explanation, font size, agreement, version check and sign out.
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.Rel_setting_sericephone)
    RelativeLayout Rel_setting_sericephone;   //客服电话
    @BindView(R.id.Rel_setting_changezfpassword)
    RelativeLayout Rel_setting_changezfpassword;  //修改密码
    @BindView(R.id.Rel_setting_jfsm)
    RelativeLayout Rel_setting_jfsm;  //积分说明
    /**
     * Bound by the binding; no action in the app goes with this row, so the layout hides it.
     */
    @BindView(R.id.Rel_setting_zx)
    RelativeLayout Rel_setting_zx;
    @BindView(R.id.text_agree)
    TextView text_agree;  //用户协议
    @BindView(R.id.text_setting_updata)
    TextView text_setting_updata;  //版本
    @BindView(R.id.btn_setting_signout)
    Button btn_setting_signout;   //退出登录

    /**
     * 客服电话 (placeholder number; replace with the real service line)
     */
    private static final String SERVICE_TEL = "400-000-0000";
    /**
     * Holds the activity itself, so the anonymous listeners below can build intents, toasts and
     * dialogs; inside them "this" would be the listener.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before TopMenuHeader is built, because the header finds its views in the decor
        // view that this layout fills.
        setContentView(R.layout.activity_setting);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("设置");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must run before iniView, because every listener there is set on a bound field that is
        // still null until binding.
        ButterKnife.bind(this);
        iniView();
    }

    private void iniView() {
        // Shows the installed version name with a "V" in front, so "1.2.0" shows as V1.2.0.
        text_setting_updata.setText("V" + APKVersionInfoUtils.getVersionName(mContext));
        Rel_setting_sericephone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the dialer with the number filled in; the user still places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + SERVICE_TEL));
                startActivity(dialIntent);
            }
        });
        Rel_setting_changezfpassword.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                changePassword();
            }
        });
        Rel_setting_jfsm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, IntegralActivity.class));
            }
        });
        // This row has no bound field, so it is found directly in the layout each time iniView
        // runs.
        findViewById(R.id.Rel_setting_font).setOnClickListener(new NoDoubleClickListener() {  //字体大小
            @Override
            public void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, FontSizeActivity.class));
            }
        });
        text_agree.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("title", "用户协议");
                // The agreement page is opened in WebActivity, with its title and address passed
                // under the keys "title" and "url".
                intent.putExtra("url", Constant.YHXY);
                startActivity(intent);
            }
        });
        text_setting_updata.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                intUpdata();
            }
        });
        btn_setting_signout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The token is cleared in both places it is kept, so neither this process nor the
                // next launch is signed in. The empty literals keep the == "" checks elsewhere true.
                // A fresh MainActivity (task cleared) starts every tab signed out.
                SPUtils.put(mContext, "token", "");
                Constant.DEFAULT_TOKEN = "";
                Constant.DEFAULT_USERID = "";
                // The membership flag goes back to "0" together with the token and user id, so the
                // next account does not inherit the old account's flag.
                Constant.ISVIP = "0";
                Toast.makeText(mContext, "已退出登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }
        });
    }

    /**
     * 修改密码：原密码和新密码发到 /change/password
     */
    private void changePassword() {
        // Inflated with no parent because the dialog supplies its own container once setView adds
        // this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_password, null);
        final EditText edit_old_password = view.findViewById(R.id.edit_old_password);
        final EditText edit_new_password = view.findViewById(R.id.edit_new_password);
        new android.app.AlertDialog.Builder(mContext)
                .setTitle("修改密码")
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (TextUtils.isEmpty(edit_old_password.getText())) {
                        Toast.makeText(mContext, "请输入原密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_new_password.getText())) {
                        Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, Object> params = new HashMap<>();
                    // Both passwords are sent exactly as typed, without trimming, under the keys
                    // oldPassword and newPassword.
                    params.put("oldPassword", edit_old_password.getText().toString());
                    params.put("newPassword", edit_new_password.getText().toString());
                    OkGoManager.INSTANCE.post(mContext, Apis.API_change_password, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String body) {
                            // Only the code decides the toast: 200 shows 修改成功; any other code, for
                            // example 400, shows whatever text the server put in msg.
                            int code = GsonUtil.GsonValueFromKey(body, "code");
                            String msg = GsonUtil.GsonStringKey(body, "msg");
                            Toast.makeText(mContext, code == 200 ? "修改成功" : msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(String msg, Exception e) {
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                })
                .show();
    }

    /**
     * 版本更新：服务器版本号更高时弹出更新，否则提示已是最新版本
     */
    private void intUpdata() {
        // The version query carries no parameters, so the map stays empty.
        HashMap<String, String> paramMap = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.API_app_version, paramMap, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                // The "data" object is read out as a JSON string and parsed again below for its
                // version fields.
                String data = GsonUtil.GsonStringKey(response, "data");
                String msg = GsonUtil.GsonStringKey(response, "msg");
                if (code == 200) {
                    int versionCode = GsonUtil.GsonintKey(data, "versionCode");
                    String downloadUrl = GsonUtil.GsonStringKey(data, "downloadUrl");
                    String versionDescribed = GsonUtil.GsonStringKey(data, "versionDescribed");
                    int updateForce = GsonUtil.GsonintKey(data, "updateForce");
                    // Compares the installed version code with the server's: installed 5 and
                    // server 6 opens the update dialog, while 6 against 6 falls to the
                    // already-latest toast.
                    if (APKVersionInfoUtils.getVersionCode(mContext) < versionCode) {
                        //设置apk下载目录
                        AppUpdateUtils.APP_UPDATE_DOWN_APK_PATH = "apk" + File.separator + "downApk";
                        //updateForce为2时强制更新
                        // The app's label stands as the apk name UpdateFragment shows.
                        String apkName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                        // updateForce == 2 becomes the boolean passed to UpdateFragment, so a
                        // value of 1 passes false and 2 passes true.
                        UpdateFragment.showFragment(SettingActivity.this, updateForce == 2, downloadUrl, apkName, versionDescribed, "com.wn.wdlcd", null);
                    } else {
                        Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-200 reply shows the server's own msg instead of a version result.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String msg, Exception exc) {

            }

            @Override
            public void onLoginOut() {
            }
        });
    }
}
