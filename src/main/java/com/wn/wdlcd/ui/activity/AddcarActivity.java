/*
 * Lets the user add a car or edit an existing one, then posts the form to the server. onCreate
 * inflates the layout, binds views with ButterKnife, then runs initView and initTimePicker in that
 * order. An isnew extra of 1 prefills the form from intent extras and sends submits to the update
 * endpoint with the car id; any other value sends them to the add endpoint. Brand and model come
 * back from CarBarndActivity and CarModelActivity through onActivityResult. Plate entry uses a
 * KingKeyboard, which is hidden whenever another field is tapped.
 */
package com.wn.wdlcd.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.king.keyboard.KingKeyboard;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddcarActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used for toasts, intents and requests from the
     * anonymous listeners.
     */
    private Context mContext;
    /**
     * Server id of the car being edited; set only in edit mode and sent only by the update
     * request.
     */
    private int id;
    /**
     * 1 means edit mode; read once in initView and checked again on every submit.
     */
    private int isnew;

    @BindView(R.id.edit_addcar_carnum)
    EditText edit_addcar_carnum;
    @BindView(R.id.text_addcar_barnd)
    TextView text_addcar_barnd;
    /**
     * Selected brand id, sent as brandId and passed to CarModelActivity so it can list that
     * brand's models.
     */
    private int cbId;
    @BindView(R.id.text_addcar_model)
    TextView text_addcar_model;
    /**
     * cbfName, csName and carmodel hold the model parts, sent as subBrandName, carModelName and
     * carSeriesName; the model label shows them only in edit mode.
     */
    private String cbfName;
    private String csName;
    private String carmodel;
    @BindView(R.id.text_addcar_time)
    TextView text_addcar_time;
    @BindView(R.id.switch_istrue)
    Switch switch_istrue;
    @BindView(R.id.btn_addcar_submit)
    Button btn_addcar_submit;
    private TimePickerView pvTime;
    @BindView(R.id.keyboardParent)
    LinearLayout keyboardParent;
    private KingKeyboard KingKeyboard;
    private boolean isVibrationEffectEnabled = false;
    private String cbLogo;
    private int beforeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcar);
        mContext = this;
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("我的车辆");
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Must come after setContentView and before initView, because initView uses the bound
        // fields right away and they are null until binding.
        ButterKnife.bind(this);
        initView();
        initTimePicker();
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra gives 0, so only an explicit 1 opens edit mode.
        isnew = intent.getIntExtra("isnew",0);
        if(isnew ==1){
            id = intent.getIntExtra("id",0);
            edit_addcar_carnum.setText(intent.getStringExtra("carPlateNum"));
            cbId = intent.getIntExtra("brandId",0);
            text_addcar_barnd.setText(intent.getStringExtra("brandName"));
            text_addcar_time.setText(intent.getStringExtra("produceYear"));
            cbfName = intent.getStringExtra("subBrandName");
            csName = intent.getStringExtra("carModelName");
            carmodel = intent.getStringExtra("carSeriesName");
            // Java string concatenation turns a missing extra into the text "null" in the label,
            // e.g. csName "A4" with no series gives "A4null".
            text_addcar_model.setText(csName+carmodel);
            int isDefault = intent.getIntExtra("isDefault",0);
            // Only isDefault 1 checks the switch; 0 or any other value leaves it off.
            switch_istrue.setChecked(isDefault==1?true:false);
            cbLogo = intent.getStringExtra("cbLogo");
        }


        // 1028: license plate keyboard type
        KingKeyboard = new KingKeyboard(AddcarActivity.this, keyboardParent);
        // Ties the plate EditText to the plate keyboard drawn inside keyboardParent.
        KingKeyboard.register(edit_addcar_carnum, 1028);


        edit_addcar_carnum.addTextChangedListener(new TextWatcher() {

            // Runs on each change: empty text sends key -102 unless the keyboard is on type 1028;
            // more than 7 characters hides the keyboard; 1 to 7 characters send key -2 while
            // beforeCount is 0 and the type is still 1028.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<1){
                    if(KingKeyboard.getKeyboardType()!= 1028 ){
                        KingKeyboard.sendKey(-102);
                    }
                }else if(s.length()>7){
                    KingKeyboard.hide();
                }else{
                    if(beforeCount==0 && KingKeyboard.getKeyboardType()==1028){
                        KingKeyboard.sendKey(-2);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the plate at 8 characters, e.g. a pasted 10-character string keeps its
                // first 8. The delete fires the watcher again, but the text is then 8 long, so it
                // stops there.
                if (s.length() > 8) {
                    s.delete(8, s.length());
                }
            }
        });


        btn_addcar_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Both branches check the same three fields in the same order and stop at the
                // first empty one; produceYear is not required and may be sent as an empty string.
                if(isnew==1){
                    if (TextUtils.isEmpty(edit_addcar_carnum.getText())) {
                        Toast.makeText(mContext, "请输入车牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(text_addcar_barnd.getText())) {
                        Toast.makeText(mContext, "请输入车辆品牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(text_addcar_model.getText())) {
                        Toast.makeText(mContext, "请输入车辆型号", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Values go out as strings; the model parts stay null if no model was ever
                    // picked in this screen.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("carPlateNum", edit_addcar_carnum.getText().toString());
                    params.put("brandId", String.valueOf(cbId));
                    params.put("brandName", text_addcar_barnd.getText().toString());
                    params.put("produceYear", text_addcar_time.getText().toString());
                    params.put("subBrandName", cbfName);
                    params.put("carModelName", csName);
                    params.put("carSeriesName", carmodel);
                    params.put("isDefault", switch_istrue.isChecked() ? "1" : "0");
                    params.put("cbLogo", cbLogo);
                    // Appending to "" turns the int id into a string; it is the only key that
                    // differs from the add request.
                    params.put("id",id+"");
                    OkGoManager.INSTANCE.post(mContext, Apis.carUserInfoupdate_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The reply is read as JSON: code 200 shows a success toast and closes
                            // the screen, any other code shows the server's msg.
                            int code = GsonUtil.GsonValueFromKey(response, "code");
                            String msg = GsonUtil.GsonStringKey(response, "msg");
                            if (code == 200) {
                                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String url, Exception e) {
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                }else{
                    if (TextUtils.isEmpty(edit_addcar_carnum.getText())) {
                        Toast.makeText(mContext, "请输入车牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(text_addcar_barnd.getText())) {
                        Toast.makeText(mContext, "请输入车辆品牌", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(text_addcar_model.getText())) {
                        Toast.makeText(mContext, "请输入车辆型号", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    HashMap<String, Object> params = new HashMap<>();
                    params.put("carPlateNum", edit_addcar_carnum.getText().toString());
                    params.put("brandId", String.valueOf(cbId));
                    params.put("brandName", text_addcar_barnd.getText().toString());
                    params.put("produceYear", text_addcar_time.getText().toString());
                    params.put("subBrandName", cbfName);
                    params.put("carModelName", csName);
                    params.put("carSeriesName", carmodel);
                    params.put("isDefault", switch_istrue.isChecked() ? "1" : "0");
                    params.put("cbLogo", cbLogo);
                    OkGoManager.INSTANCE.post(mContext, Apis.carUserInfoadd_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            int code = GsonUtil.GsonValueFromKey(response, "code");
                            String msg = GsonUtil.GsonStringKey(response, "msg");
                            if (code == 200) {
                                Toast.makeText(mContext, "新增成功", Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String url, Exception e) {
                        }

                        @Override
                        public void onLoginOut() {
                        }
                    });
                }

            }
        });

        // Hides the plate keyboard before leaving so it is not left open behind the picker.
        text_addcar_barnd.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KingKeyboard.hide();
                Intent intent1 = new Intent(mContext, CarBarndActivity.class);
                // The brand picker and the model picker both use request code 1; onActivityResult
                // tells them apart by result code.
                startActivityForResult(intent1, 1);

            }
        });

        text_addcar_model.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KingKeyboard.hide();
                // The model picker needs a brand, because it is opened with the current cbId.
                if (TextUtils.isEmpty(text_addcar_barnd.getText())) {
                    Toast.makeText(mContext, "请输入车辆品牌", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent1 = new Intent(mContext, CarModelActivity.class);
                intent1.putExtra("cbId", cbId);
                startActivityForResult(intent1, 1);

            }
        });

        text_addcar_time.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                KingKeyboard.hide();
                // pvTime is built by initTimePicker in onCreate, so it exists before any click can
                // arrive.
                pvTime.show(v);
            }
        });

        switch_istrue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

    }

    private void initTimePicker() {
        // Builds a year-and-month picker shown as a dialog; the chosen date is written to the time
        // label as "yyyy-MM".
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                String year = calendar.get(Calendar.YEAR) + "";
                // month is zero-padded, e.g. 3 becomes "03", and only year and month are
                // shown, e.g. "2019-03", because the picker below asks for year and month only.
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1).length() == 1 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : String.valueOf(calendar.get(Calendar.MONTH) + 1);
                text_addcar_time.setText(year + "-" + month);
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, false, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The dialog is restyled as a full-width panel pinned to the bottom, with a slide
        // animation and the background dimmed to 0.3.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

        @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent, such as leaving a picker without choosing, changes
        // nothing.
        if (data != null) {
            // RESULT_OK carries a brand: its name, id and logo.
            if (resultCode == RESULT_OK) {
                String Brand = data.getStringExtra("Brand");
                text_addcar_barnd.setText(Brand);
                // A model belongs to its brand, so another brand clears the model picked before.
                if (data.getIntExtra("cbId", 0) != cbId) {
                    text_addcar_model.setText("");
                }
                // cbId is overwritten only after the comparison above; doing it first would make
                // the brand always look unchanged, e.g. old 5 and new 7 clears the model label and
                // then stores 7.
                cbId = data.getIntExtra("cbId", 0);
                cbLogo = data.getStringExtra("Logo");
            } else if (resultCode == RESULT_CANCELED) {
                String csname = data.getStringExtra("csname");
                text_addcar_model.setText(csname);
                cbfName = data.getStringExtra("cbfName");
                csName = data.getStringExtra("csName");
                carmodel = data.getStringExtra("carmodel");
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, not handled by a child view, hides the plate
        // keyboard.
        KingKeyboard.hide();
        return super.onTouchEvent(event);
    }
}
