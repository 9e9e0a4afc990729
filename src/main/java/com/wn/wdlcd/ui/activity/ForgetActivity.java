/*
 * Password-reset screen where the user enters a phone number, an SMS code and a new password
 * twice. The send button checks that a phone number is present, locks itself with a countdown and
 * posts the number to the SMS endpoint. The next button checks the fields in order and posts them
 * to the set-password endpoint. On code 200 it stores the returned token both with SPUtils and in
 * Constant.DEFAULT_TOKEN, then opens MainActivity. Two toggles switch each password field between
 * masked and plain text. onCreate must bind the views with ButterKnife before iniView attaches
 * listeners to them.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 忘记密码
 */

public class ForgetActivity extends BaseActivity {

    /**
     * The view fields are filled by ForgetActivity_ViewBinding when ButterKnife.bind runs, and set
     * back to null on unbind, so they are only usable in between.
     */
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.btn_sendsms)
    Button btn_sendsms;
    @BindView(R.id.edit_login_phone)
    EditText edit_login_phone;
    @BindView(R.id.edit_login_code)
    EditText edit_login_code;
    @BindView(R.id.edit_newpassword)
    EditText edit_newpassword;
    @BindView(R.id.edit_newpasswordagain)
    EditText edit_newpasswordagain;
    @BindView(R.id.checkbox_show)
    ToggleButton checkbox_show;
    @BindView(R.id.checkbox_showagain)
    ToggleButton checkbox_showagain;
    /**
     * Holds this activity so the anonymous listeners and request callbacks can build toasts and
     * intents.
     */
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        mContext =this;
        // The header wraps the decor view; the title is left blank and the left button closes this
        // screen.
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must run before iniView, because iniView calls setOnClickListener on the bound fields,
        // which are still null until this call.
        ButterKnife.bind(this);
        iniView();
    }

    private void iniView() {
        btn_sendsms.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only emptiness is checked, so any non-empty text, whatever its format, is sent
                // as the mobile number.
                if (TextUtils.isEmpty(edit_login_phone.getText())){
                    Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent and locks the button for
                // 60000 ms / 1000 ms ticks = 60 seconds; a failed send frees it again.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btn_sendsms, 60000, 1000);
                countDownTimerUtils.start();
                HashMap<String,Object> params=new HashMap<>();
                params.put("mobile",edit_login_phone.getText().toString());
                // Here codeType is the integer 2, while the set-password request sends it as the
                // string "2".
                params.put("codeType",2);
                OkGoManager.INSTANCE.post(mContext, Apis.sendSms_API, params,false,new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The status comes from the JSON "code" key, and the server's "msg" is
                        // shown for both results; on a non-200 reply the countdown keeps running.
                        int code =GsonUtil.GsonValueFromKey(result,"code");
                        String msg =GsonUtil.GsonStringKey(result,"msg");
                        if (code==200){
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                    // A failed send shows the error and stops the countdown, so the user can retry.
                    @Override
                    public void onError(String result, Exception e) {
                        countDownTimerUtils.cancel();
                        countDownTimerUtils.onFinish();
                        Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                    }
                    // A logout signal from the request layer does nothing on this screen.
                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        });
        btn_next.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The checks run in order: phone, code, password, then match; the first one that
                // fails shows its toast and stops the submit.
                if (TextUtils.isEmpty(edit_login_phone.getText())){
                    Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_login_code.getText())){
                    Toast.makeText(mContext,"请输入验证码",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edit_newpassword.getText())){
                    Toast.makeText(mContext,"请输入密码",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The confirmation field has no empty check of its own; an empty confirmation
                // fails here instead, e.g. "abc" against "" shows the mismatch toast. The
                // comparison is exact, so case and spaces count.
                if (!edit_newpassword.getText().toString().equals(edit_newpasswordagain.getText().toString())){
                    Toast.makeText(mContext,"两次密码不相同，请重新输入！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The body carries the code, phone and new password, plus a fixed device of
                // "Android", an empty pushId and codeType "2".
                HashMap<String,Object> params=new HashMap<>();
                params.put("code",edit_login_code.getText().toString());
                params.put("device","Android");
                params.put("phone",edit_login_phone.getText().toString());
                params.put("password",edit_newpassword.getText().toString());
                params.put("pushId","");
                params.put("codeType","2");
                OkGoManager.INSTANCE.post(mContext, Apis.setPassWord_API, params,false,new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        int code =GsonUtil.GsonValueFromKey(result,"code");
                        // "data" is itself a JSON string, and the token is read from inside it.
                        String data =GsonUtil.GsonStringKey(result,"data");
                        String msg =GsonUtil.GsonStringKey(result,"msg");
                        if (code==200){
                            // The token is kept in two places, persisted under the key "token" and
                            // held in Constant.DEFAULT_TOKEN, so both should be updated together.
                            SPUtils.put(mContext,"token",GsonUtil.GsonStringKey(data,"token"));
                            Constant.DEFAULT_TOKEN=GsonUtil.GsonStringKey(data,"token");
                            Intent intent=new Intent();
                            intent.setClass(mContext, MainActivity.class);
                            // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the
                            // task, the activities above it, this one included, are removed; this
                            // class does not call finish itself.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(String result, Exception e) {
                        Toast.makeText(mContext,result,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        });
        // Checked shows the password as plain text through HideReturnsTransformationMethod;
        // unchecked masks it again with PasswordTransformationMethod.
        checkbox_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_newpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Works the same way as the first toggle, but acts only on the confirmation field.
        checkbox_showagain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    edit_newpasswordagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edit_newpasswordagain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


}
