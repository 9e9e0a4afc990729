/*
 * Implements phone-number login with an SMS code: onCreate inflates the layout, wires the header's
 * back button to finish(), binds the view fields, then iniView attaches every other listener. The
 * send-code button and the login button each check their inputs, post a parameter map through
 * OkGoManager, and read "code", "msg" and "data" from the JSON reply with GsonUtil. A successful
 * login stores the returned token in SPUtils and in Constant.DEFAULT_TOKEN before opening
 * MainActivity. The agreement line holds two clickable spans that open a web page with a title and
 * a URL.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.CountDownTimerUtils;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.HashMap;

public class LoginPhoneActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used as the context for every Toast and request,
     * including those fired from callbacks.
     */
    private Context mContext;

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * earlier.
     */
    @BindView(R.id.edit_login_phone)
    EditText edit_login_phone;
    @BindView(R.id.edit_login_code)
    EditText edit_login_code;
    @BindView(R.id.text_agree)
    TextView text_agree;
    @BindView(R.id.text_register)
    TextView text_register;
    @BindView(R.id.text_forget)
    TextView text_forget;
    @BindView(R.id.btn_sendsms)
    Button btn_sendsms;
    @BindView(R.id.checked_agreen)
    CheckBox checked_agreen;
    @BindView(R.id.btn_login)
    Button btn_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        mContext = this;
        // The header looks up its views in the decor view, so it works before ButterKnife.bind;
        // its title is cleared and its left item closes the screen.
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must come before iniView, which dereferences the bound fields to attach listeners.
        ButterKnife.bind(this);
        iniView();
    }

    private void iniView() {
        text_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build(Constant.activity_RegisterActivity).navigation();
            }
        });
        text_forget.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build(Constant.activity_ForgetActivity).navigation();
            }
        });
        btn_sendsms.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                hideKeyBoard();
                if (TextUtils.isEmpty(edit_login_phone.getText())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // The countdown is started on the button before the request is posted, so it
                    // begins even if the send later fails.
                    new CountDownTimerUtils(btn_sendsms, 60000, 1000).start();
                    // The phone text is sent as typed; only emptiness is checked, not its format.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("mobile", edit_login_phone.getText().toString());
                    params.put("codeType", 1);
                    OkGoManager.INSTANCE.post(mContext, Apis.sendSms_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String body) {
                            // The numeric "code" field of the reply decides success, where 200
                            // means success.
                            int code = GsonUtil.GsonValueFromKey(body, "code");
                            String msg = GsonUtil.GsonStringKey(body, "msg");
                            // Both branches show the server's msg, so success and failure read the
                            // same to the user.
                            if (code == 200) {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // A failed send shows its error; forced logout is ignored here.
                        @Override
                        public void onError(String Body, Exception e) {
                            Toast.makeText(mContext, Body, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                }
            }
        });
        // The spans cover character ranges of this text: 6 to 12 is the first bracketed title and
        // 13 to 19 (its full length) the second, so a tap on either title reaches its own
        // ClickableSpan.
        SpannableStringBuilder style = new SpannableStringBuilder("点击查看完整「用户协议」和「隐私政策」");
        style.setSpan(new LoginPhoneActivity.TextAgreementClick(), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new LoginPhoneActivity.TextPrivacyClick(), 13, style.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not send touches to the spans, and the
        // transparent highlight stops a tap from painting a background over the link.
        text_agree.setMovementMethod(LinkMovementMethod.getInstance());
        text_agree.setHighlightColor(getResources().getColor(R.color.transparent));
        text_agree.setText(style);

        // Unlike the other buttons this uses a plain OnClickListener, so each tap that passes
        // validation posts its own login request.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBoard();
                // Checks run in order phone, code, then agreement checkbox, and only the first one
                // that fails shows its prompt.
                if (TextUtils.isEmpty(edit_login_phone.getText())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edit_login_code.getText())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (!checked_agreen.isChecked()) {
                    Toast.makeText(mContext, "请同意并继续", Toast.LENGTH_SHORT).show();
                } else {
                    // Password and pushId are sent as empty strings, and loginType and codeType as
                    // the string "1".
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("code", edit_login_code.getText().toString());
                    params.put("device", "Android");
                    params.put("phone", edit_login_phone.getText().toString());
                    params.put("password", "");
                    params.put("pushId", "");
                    params.put("loginType", "1");
                    params.put("codeType", "1");
                    OkGoManager.INSTANCE.post(mContext, Apis.API_app_accountlogin, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String body) {
                            int code = GsonUtil.GsonValueFromKey(body, "code");
                            String data = GsonUtil.GsonStringKey(body, "data");
                            String msg = GsonUtil.GsonStringKey(body, "msg");
                            if (code == 200) {
                                Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                                // The token is read from the nested "data" object and written both
                                // to SPUtils and to the static Constant.DEFAULT_TOKEN that other
                                // code reads.
                                SPUtils.put(mContext, "token", GsonUtil.GsonStringKey(data, "token"));
                                Constant.DEFAULT_TOKEN = GsonUtil.GsonStringKey(data, "token");
                                Intent intent = new Intent();
                                intent.setClass(mContext, MainActivity.class);
                                // CLEAR_TOP finishes this screen only when a MainActivity already
                                // sits below it in the task; otherwise a new MainActivity opens on
                                // top and this screen stays.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String Body, Exception e) {
                            // Shows the error text passed to the callback; the exception is not
                            // used.
                            Toast.makeText(mContext, Body, Toast.LENGTH_SHORT).show();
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
     * Styles the second span in the theme color with no underline and opens the privacy page in
     * the web activity.
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.Theme_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            //隐私政策
            ARouter.getInstance().build(Constant.activity_WebActivity).withString("title", "隐私政策").withString("url", Constant.YSZC).navigation();
        }
    }

    /**
     * Same styling as TextPrivacyClick, but opens the user-agreement page with its own title and
     * URL.
     */
    private class TextAgreementClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.Theme_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            //用户协议
            ARouter.getInstance().build(Constant.activity_WebActivity).withString("title", "用户协议").withString("url", Constant.YHXY).navigation();
        }
    }

    // 隐藏软键盘
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input manager is active and a focused view with a
        // window token exists; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED
        // open.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
