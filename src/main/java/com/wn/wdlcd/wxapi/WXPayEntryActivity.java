package com.wn.wdlcd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.bean.StringEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 * WeChat opens this activity (package.wxapi.WXPayEntryActivity) with the pay result. The errCode
 * goes to the paying screen as StringEvent: "0" paid, "-2" cancelled, anything else failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constant.APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent just handled. Without it, a later
        // getIntent() on a reused instance would still return the first launch's intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // A plain post: the paying screens register in onCreate and stay registered until
            // onDestroy, so they are listening now. A sticky event would also reach screens
            // opened later (their subscribers are sticky) and be read again as a new result.
            EventBus.getDefault().post(new StringEvent(String.valueOf(resp.errCode)));
        }
        // Finishes whatever the response type, so this screen never stays open once WeChat has
        // answered. Non-pay responses are dropped without an event.
        finish();
    }
}
