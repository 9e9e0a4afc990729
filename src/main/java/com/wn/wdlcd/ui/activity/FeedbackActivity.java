/*
 * onCreate sets the header, binds the two views and then attaches the submit handler. The handler
 * posts the text as content. On code 200 it shows a toast and closes the screen; on any other code
 * it shows the server's msg and stays open.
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
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.HashMap;

/**
 * 反馈建议
 * Sends the typed text to /feedback; an empty text is refused before any request.
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.edit_feedback)
    EditText edit_feedback;
    @BindView(R.id.btn_feedback_submit)
    Button btn_feedback_submit;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before TopMenuHeader and bind, which look up views in the decor
        // view.
        setContentView(R.layout.activity_feedback);
        mContext = this;
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText("反馈建议");
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding must come before the listener is attached, or btn_feedback_submit is null.
        ButterKnife.bind(this);
        btn_feedback_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Only zero-length text is refused; text of spaces alone passes and is sent.
                if (TextUtils.isEmpty(edit_feedback.getText())) {
                    Toast.makeText(mContext, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // The text is sent unchanged, without trimming.
                map.put("content", edit_feedback.getText().toString());
                OkGoManager.INSTANCE.post(mContext, Apis.feedback_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        String msg = GsonUtil.GsonStringKey(response, "msg");
                        if (code == 200) {
                            Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // Any other code keeps the screen open with the typed text, so the
                            // user can send again.
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Transport errors show nothing and leave the screen open.
                    @Override
                    public void onError(String response, Exception e) {
                    }

                    @Override
                    public void onLoginOut() {
                    }
                });
            }
        });
    }
}
