/*
 * Collects details for a personal or company invoice and posts them together with an amount and a
 * string taken from the launching Intent. Radio-button clicks show or hide the company-only rows
 * and empty the fields they hide. The submit handler checks the fields required for the chosen
 * kind before it builds the request map. initView must read the extras before any submit, because
 * the request uses str and money. If the response code is 200 the screen closes; otherwise the
 * server's message is shown.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.util.HashMap;

/**
 * 开具发票
 */
public class InvoiceSubActivity extends BaseActivity {
    private Context mContext;


    @BindView(R.id.checkbox_0)
    RadioButton checkbox_0;//个人
    @BindView(R.id.checkbox_1)
    RadioButton checkbox_1;//公司
    @BindView(R.id.rel_invoice_type)
    RelativeLayout rel_invoice_type;//发票类型布局


    @BindView(R.id.edit_invoice_tt)
    EditText edit_invoice_tt;//抬头


    @BindView(R.id.edit_invoice_email)
    EditText edit_invoice_email;//邮箱


    @BindView(R.id.rel_invoice_sh)
    RelativeLayout rel_invoice_sh;//税号

    @BindView(R.id.checkbox_2)
    RadioButton checkbox_2;//普通
    @BindView(R.id.checkbox_3)
    RadioButton checkbox_3;//专用

    @BindView(R.id.rel_invoice_bankname)
    RelativeLayout rel_invoice_bankname;//开户银行
    @BindView(R.id.edit_invoice_bankname)
    EditText edit_invoice_bankname;//开户银行名称

    @BindView(R.id.rel_invoice_banknum)
    RelativeLayout rel_invoice_banknum;//银行账户
    @BindView(R.id.edit_invoice_banknum)
    EditText edit_invoice_banknum;//银行账户号码

    @BindView(R.id.rel_invoice_address)
    RelativeLayout rel_invoice_address;//企业地址

    @BindView(R.id.rel_invoice_phone)
    RelativeLayout rel_invoice_phone;//企业电话


    @BindView(R.id.edit_invoice_address)
    EditText edit_invoice_address;//企业地址

    @BindView(R.id.edit_invoice_phone)
    EditText edit_invoice_phone;//企业电话

    @BindView(R.id.btn_subinvoice_submit)
    Button btn_subinvoice_submit;


    @BindView(R.id.edit_invoice_sh)
    EditText edit_invoice_sh;//税号

    /**
     * Read from the "str" extra in initView; the submission sends it without its first and last
     * character.
     */
    private String  str;
    /**
     * Amount read from the "money" extra; it is 0 when the extra is absent.
     */
    private Double  money;


    @OnClick({R.id.checkbox_0, R.id.checkbox_1, R.id.checkbox_2, R.id.checkbox_3})
    public void onClickEx(View view) {
        switch (view.getId()) {
            case R.id.checkbox_0://个人
                // A personal invoice needs no type, tax number or bank details. So every company
                // row is hidden and its field emptied, and those values go out as empty strings.
                rel_invoice_type.setVisibility(View.GONE);
                rel_invoice_sh.setVisibility(View.GONE);
                rel_invoice_bankname.setVisibility(View.GONE);
                rel_invoice_banknum.setVisibility(View.GONE);
                rel_invoice_address.setVisibility(View.GONE);
                rel_invoice_phone.setVisibility(View.GONE);
                edit_invoice_sh.setText("");
                edit_invoice_bankname.setText("");
                edit_invoice_banknum.setText("");
                edit_invoice_address.setText("");
                edit_invoice_phone.setText("");
                break;

            case R.id.checkbox_1://公司
                rel_invoice_type.setVisibility(View.VISIBLE);
                rel_invoice_sh.setVisibility(View.VISIBLE);
                // The type row has just been made visible, so this check takes the else branch.
                // That branch re-shows the bank, account, address and phone rows if special is
                // still checked.
                if (rel_invoice_type.getVisibility() == View.GONE) {
                    rel_invoice_bankname.setVisibility(View.GONE);
                    rel_invoice_banknum.setVisibility(View.GONE);
                    rel_invoice_address.setVisibility(View.GONE);
                    rel_invoice_phone.setVisibility(View.GONE);
                    edit_invoice_bankname.setText("");
                    edit_invoice_banknum.setText("");
                    edit_invoice_address.setText("");
                    edit_invoice_phone.setText("");

                } else {
                    if (checkbox_3.isChecked()) {
                        rel_invoice_bankname.setVisibility(View.VISIBLE);
                        rel_invoice_banknum.setVisibility(View.VISIBLE);
                        rel_invoice_address.setVisibility(View.VISIBLE);
                        rel_invoice_phone.setVisibility(View.VISIBLE);
                    }
                }

                break;

            case R.id.checkbox_2://普通

                // A plain company invoice needs only the tax number, so the four special-invoice
                // rows are hidden and emptied.
                rel_invoice_bankname.setVisibility(View.GONE);
                rel_invoice_banknum.setVisibility(View.GONE);
                rel_invoice_address.setVisibility(View.GONE);
                rel_invoice_phone.setVisibility(View.GONE);
                edit_invoice_bankname.setText("");
                edit_invoice_banknum.setText("");
                edit_invoice_address.setText("");
                edit_invoice_phone.setText("");
                break;
            case R.id.checkbox_3://专用

                // Shows the bank, account, address and phone rows that only a special invoice
                // requires.
                rel_invoice_bankname.setVisibility(View.VISIBLE);
                rel_invoice_banknum.setVisibility(View.VISIBLE);
                rel_invoice_address.setVisibility(View.VISIBLE);
                rel_invoice_phone.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_sub);
        mContext = this;
        // 导航条
        TopMenuHeader topMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        topMenuHeader.topMenuTitle.setText("开票");
        // 返回键点击
        topMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // The views must be bound before initView and iniOnclick touch them.
        ButterKnife.bind(this);
        initView();
        iniOnclick();
    }
    private void iniOnclick() {
        btn_subinvoice_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                // The checks run in on-screen order and stop at the first empty field with a
                // toast, so each tap shows at most one message.
                if (checkbox_0.isChecked()) {//个人
                    if (TextUtils.isEmpty(edit_invoice_tt.getText())) {
                        Toast.makeText(mContext, "请输入抬头", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_invoice_email.getText())) {
                        Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (checkbox_2.isChecked()) { //公司普通发票
                    if (TextUtils.isEmpty(edit_invoice_tt.getText())) {
                        Toast.makeText(mContext, "请输入抬头", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_invoice_email.getText())) {
                        Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_invoice_sh.getText())) {
                        Toast.makeText(mContext, "请输入税号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else { //公司专用发票
                    if (TextUtils.isEmpty(edit_invoice_tt.getText())) {
                        Toast.makeText(mContext, "请输入抬头", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_invoice_email.getText())) {
                        Toast.makeText(mContext, "请输入邮箱", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (TextUtils.isEmpty(edit_invoice_sh.getText())) {
                        Toast.makeText(mContext, "请输入税号", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (TextUtils.isEmpty(edit_invoice_bankname.getText())) {
                        Toast.makeText(mContext, "请输入开户银行", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_invoice_banknum.getText())) {
                        Toast.makeText(mContext, "请输入银行账户", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_invoice_address.getText())) {
                        Toast.makeText(mContext, "请输入企业地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(edit_invoice_phone.getText())) {
                        Toast.makeText(mContext, "请输入企业电话", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                HashMap<String, Object> map = new HashMap<>();
                // Drops the first and last character of str, so for example "[12,34]" becomes
                // "12,34". str must be non-null and at least two characters long, or this call
                // throws.
                map.put("str",str.substring(1, str.length() -1));

                map.put("invoiceTitle",edit_invoice_tt.getText().toString());
                map.put("money", money);//金额
                map.put("mail",edit_invoice_email.getText().toString());//邮箱
                // category depends only on checkbox_0: a personal invoice sends "2" and anything
                // else sends "1".
                map.put("category",checkbox_0.isChecked()?"2":"1");// 2-个人 / 1-单位
                // Rows that onClickEx hid had their fields emptied, so for personal or plain
                // invoices these entries carry empty strings.
                map.put("number",edit_invoice_sh.getText().toString());//税号
                map.put("bankDeposit",edit_invoice_bankname.getText().toString());//开户银行
                map.put("bankAccount",edit_invoice_banknum.getText().toString());//银行账号
                map.put("address",edit_invoice_address.getText().toString());//	公司注册地址
                map.put("phone",edit_invoice_phone.getText().toString());//	公司注册电话
                // invoiceType depends only on checkbox_2, so a personal invoice sends "1" unless
                // plain is also checked.
                map.put("invoiceType",checkbox_2.isChecked()?"0":"1"); //发票类型 0-普通发票 / 1-专用发票

                OkGoManager.INSTANCE.post(mContext, Apis.addInvoice_API, map, false, new OkGoManager.OnRequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Success is judged by the code field in the response body, not by the
                        // transport callback. Any code other than 200 shows the server's msg and
                        // keeps the screen open.
                        int code = GsonUtil.GsonValueFromKey(response, "code");
                        GsonUtil.GsonStringKey(response, "data");
                        String msg = GsonUtil.GsonStringKey(response, "msg");
                        if(code == 200){
                            Toast.makeText(mContext, "开票成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onError(String response, Exception e) {
                        // Transport-level failures show a generic failure toast and leave the form
                        // as it was filled.
                        Toast.makeText(mContext, "开票失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onLoginOut() {
                    }
                });





            }
        });


    }
    private void initView() {
        // Reads the extras that the submit request depends on; money falls back to 0 when missing.
        Intent intent = getIntent();
        str = intent.getStringExtra("str");
        money = intent.getDoubleExtra("money",0);
    }

}
