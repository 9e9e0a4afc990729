/*
 * Code-entry screen shown during password recovery. The resend button is locked by a 30-second
 * countdown as soon as the screen opens, and each tap on it starts a fresh 30-second countdown.
 * When VerifyEditText reports a complete entry, the code is shown as a toast. The submit button
 * opens NewPasswordActivity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.songsenior.verifyedittext.VerifyEditText;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.CountDownTimerUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

/**
 * 忘记密码获取验证码页面
 */

public class ForgetcodeActivity extends BaseActivity {

    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.vet_code)
    VerifyEditText vet_code;
    @BindView(R.id.btn_sendsms)
    Button btn_sendsms;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetcode);
        mContext =this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        ButterKnife.bind(this);
        // The countdown starts right after binding, since btn_sendsms is null before
        // ButterKnife.bind; 30000 ms in 1000 ms ticks locks the button for 30 seconds.
        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btn_sendsms, 30000, 1000);
        countDownTimerUtils.start();
        iniView();
    }

    private void iniView() {

        btn_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // finish is not called, so this screen stays on the back stack under
                // NewPasswordActivity.
                startActivity(new Intent(mContext,NewPasswordActivity.class));
            }
        });
        // 再次获取验证码
        btn_sendsms.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each tap creates a new timer, and none is kept in a field, so none can be
                // cancelled later from this class.
                CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(btn_sendsms, 30000, 1000);
                countDownTimerUtils.start();
            }
        });
        // VerifyEditText calls complete with the entered string once the input is full; here it is
        // only shown in a toast.
        vet_code.addInputCompleteListener(new VerifyEditText.InputCompleteListener() {
            @Override
            public void complete(String content) {
                Toast.makeText(mContext,content,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
