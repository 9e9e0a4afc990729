/*
 * Registers a new account from a phone number, an SMS code and a password. onCreate sets the
 * layout and binds the views, and iniView then wires two buttons. The send-code button needs a
 * phone number; it starts a 60-second lock and posts the number with codeType 3. The register
 * button checks the three fields and posts them. On code 200 it shows a toast and closes;
 * otherwise it shows the server's msg. Network errors and sign-out callbacks do nothing.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.CountDownTimerUtils;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.HashMap;

/**
 * 注册
 * Phone number, SMS code and password go to /account/register; on success the screen closes and
 * the user is back on the sign-in screen that opened it.
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.edit_login_phone)
    EditText edit_login_phone;
    @BindView(R.id.edit_login_code)
    EditText edit_login_code;
    @BindView(R.id.edit_newpassword)
    EditText edit_newpassword;
    @BindView(R.id.btn_sendsms)
    Button btn_sendsms;
    @BindView(R.id.btn_register)
    Button btn_register;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("注册");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must run before iniView, which uses the bound fields.
        ButterKnife.bind(this);
        iniView();
    }

    /**
     * Sets both listeners; each click re-reads the current text fields, so later edits are picked
     * up.
     */
    private void iniView() {
        btn_sendsms.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (TextUtils.isEmpty(edit_login_phone.getText())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is locked for 60 s (1 s ticks) from the tap, whatever the reply.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btn_sendsms, 60000, 1000);
                // The lock starts before the request is sent, so a failed or rejected send still
                // keeps the button disabled for the full minute.
                countDownTimerUtils.start();
                HashMap<String, Object> params = new HashMap<>();
                params.put("mobile", edit_login_phone.getText().toString());
                // codeType per purpose: 1 login, 2 reset password, 3 register.
                params.put("codeType", 3);
                // Only the send itself happens here; the code the user receives is typed into
                // edit_login_code and checked by the server at register.
                OkGoManager.INSTANCE.post(mContext, Apis.sendSms_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        int code = GsonUtil.GsonValueFromKey(result, "code");
                        String msg = GsonUtil.GsonStringKey(result, "msg");
                        // Both branches show the server message.
                        if (code == 200) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String result, Exception e) {
                    }

                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        });
        btn_register.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checks run in field order and stop at the first failure.
                if (TextUtils.isEmpty(edit_login_phone.getText())) {
                    Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_login_code.getText())) {
                    Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_newpassword.getText())) {
                    Toast.makeText(mContext, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The register body sends code, device, phone, password, pushId and codeType; the
                // phone goes under "phone" here but under "mobile" in the SMS request.
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", edit_login_code.getText().toString());
                params.put("device", "Android");
                params.put("phone", edit_login_phone.getText().toString());
                params.put("password", edit_newpassword.getText().toString());
                // pushId is always sent as an empty string from this screen.
                params.put("pushId", "");
                // Here codeType is the string "3", while the SMS request sent the integer 3; both
                // mark the register purpose.
                params.put("codeType", "3");
                OkGoManager.INSTANCE.post(mContext, Apis.API_URL_appaccountregister, params, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        int code = GsonUtil.GsonValueFromKey(result, "code");
                        String msg = GsonUtil.GsonStringKey(result, "msg");
                        if (code == 200) {
                            // Back to the sign-in screen, which is still under this one.
                            Toast.makeText(mContext, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // On failure the form keeps its contents, so the user can correct a
                            // field and tap again.
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A network error shows nothing and leaves the form as it is.
                    @Override
                    public void onError(String result, Exception e) {
                    }

                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        });
    }
}
