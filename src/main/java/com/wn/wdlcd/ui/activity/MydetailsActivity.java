/*
 * Shows the signed-in user's profile, loaded once when the screen opens. onCreate sets the layout,
 * wires the header arrow to finish, binds the five views and then requests the record. The
 * callback fills the head image, nickname, phone, balance and points. Nothing reloads on resume,
 * so the values stay as they were when the screen opened. The error and sign-out callbacks do
 * nothing, so a failed request leaves the views as the layout defines them.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * 个人资料
 * Shows the signed-in user's record from /account/getUserInfo.
 */
public class MydetailsActivity extends BaseActivity {

    @BindView(R.id.img_details_head)
    CircleImageView img_details_head;   //头像
    @BindView(R.id.text_details_name)
    TextView text_details_name;     //昵称
    @BindView(R.id.text_details_phone)
    TextView text_details_phone;    //手机号
    @BindView(R.id.text_details_balance)
    TextView text_details_balance;  //余额
    @BindView(R.id.text_details_integral)
    TextView text_details_integral; //积分
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydetails);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("个人资料");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding must follow setContentView and come before inigetData, whose callback writes to
        // these fields.
        ButterKnife.bind(this);
        inigetData();
    }

    /**
     * 请求个人信息; a code other than 200 leaves the views empty.
     */
    private void inigetData() {
        HashMap<String, String> map = new HashMap<>();
        // An empty map, so the GET carries no query parameters of its own.
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                // code is read from the top-level JSON, while data is taken as a string and parsed
                // again for each key below.
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                if (code == 200) {
                    // skipMemoryCache(true) makes Glide fetch the image again instead of reusing a
                    // copy it holds in memory.
                    Glide.with(mContext).load(GsonUtil.GsonStringKey(data, "headPortrait")).skipMemoryCache(true).into(img_details_head);
                    text_details_name.setText(GsonUtil.GsonStringKey(data, "nickname"));
                    text_details_phone.setText(GsonUtil.GsonStringKey(data, "phone"));
                    // The unit is appended as text; for example, a balance of "12.50" shows as
                    // "12.50元".
                    text_details_balance.setText(GsonUtil.GsonStringKey(data, "balance") + "元");
                    text_details_integral.setText(GsonUtil.GsonStringKey(data, "integral"));
                }
            }

            @Override
            public void onError(String response, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }
}
