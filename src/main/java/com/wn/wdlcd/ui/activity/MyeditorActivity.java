/*
 * Lets the user change their licence plate while showing their head image, nickname and phone.
 * onCreate binds the views, wires the submit button, and then loads the user record, which fills
 * the views and prefills the plate field. Submit refuses an empty plate; otherwise it posts the
 * text. A reply with code 200 shows a success toast and closes the screen, and any other code
 * shows the server's msg. If the load reply arrives after the user has started typing, setText
 * replaces their input.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
 * 编辑个人信息
 * Shows the user record from /account/getUserInfo; the licence plate is the one field edited here,
 * through /account/licensePlate/modify.
 */
public class MyeditorActivity extends BaseActivity {

    @BindView(R.id.img_editor_head)
    CircleImageView img_editor_head;   //头像
    @BindView(R.id.text_editor_name)
    TextView text_editor_name;    //昵称
    @BindView(R.id.text_editor_phone)
    TextView text_editor_phone;   //手机号
    @BindView(R.id.edit_editor_plate)
    EditText edit_editor_plate;   //车牌号
    @BindView(R.id.btn_editor_submit)
    Button btn_editor_submit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myeditor);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("编辑资料");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding has to come before the listener is set below, because btn_editor_submit is null
        // until then.
        ButterKnife.bind(this);
        btn_editor_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // isEmpty catches only zero length, so a plate made only of spaces passes and is
                // sent.
                if (TextUtils.isEmpty(edit_editor_plate.getText())) {
                    Toast.makeText(mContext, "请输入车牌号", Toast.LENGTH_SHORT).show();
                    return;
                }
                setPlate();
            }
        });
        inigetData();
    }

    /**
     * 请求个人信息
     */
    private void inigetData() {
        HashMap<String, String> map = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                if (code == 200) {
                    // skipMemoryCache so a changed head portrait at the same address is fetched again.
                    Glide.with(mContext).load(GsonUtil.GsonStringKey(data, "headPortrait")).skipMemoryCache(true).into(img_editor_head);
                    text_editor_name.setText(GsonUtil.GsonStringKey(data, "nickname"));
                    text_editor_phone.setText(GsonUtil.GsonStringKey(data, "phone"));
                    // Puts the stored plate into the editable field, so an unchanged submit sends
                    // the same value back.
                    edit_editor_plate.setText(GsonUtil.GsonStringKey(data, "licensePlate"));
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

    /**
     * 修改车牌号
     */
    private void setPlate() {
        HashMap<String, Object> map = new HashMap<>();
        // The text is sent exactly as typed, with no trimming or case change.
        map.put("licensePlate", edit_editor_plate.getText().toString());
        OkGoManager.INSTANCE.post(mContext, Apis.licensePlatemodify_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String msg = GsonUtil.GsonStringKey(response, "msg");
                // Only code 200 closes the screen; the caller gets no result and the detail screen
                // does not reload on its own.
                if (code == 200) {
                    Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Any other code keeps the screen open with the typed plate, showing the
                    // server's msg.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures and sign-out give no feedback here, so the screen just stays as it
            // is.
            @Override
            public void onError(String response, Exception e) {
            }

            @Override
            public void onLoginOut() {
            }
        });
    }
}
