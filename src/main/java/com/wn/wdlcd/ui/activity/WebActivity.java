/*
 * Shows a web page whose title and URL come from the launching intent's "title" and "url" extras,
 * with JavaScript enabled. Links open inside the same WebView. Back walks the page history before
 * closing, while the top bar's left button closes the screen or, for one title, returns to
 * MainActivity.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

public class WebActivity extends BaseActivity {
    private Context mContext;
    @BindView(R.id.web_url)
    WebView web_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        mContext = this;
        Intent intent=getIntent();
        String title=intent.getStringExtra("title");
        String url=intent.getStringExtra("url");
        TopMenuHeader mTopMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        mTopMenuHeader.topMenuTitle.setText(title);
        mTopMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // For the title "订单抽奖", MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP,
                // which clears the activities above an existing MainActivity in the task. Any
                // other title just finishes this screen.
                if(title.equals("订单抽奖")){
                    Intent intent1=new Intent();
                    intent1.setClass(mContext,MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }else{
                    finish();
                }
            }
        });
        // Binding runs after setContentView, and web_url is null until it does, so the WebView
        // setup must come after this line.
        ButterKnife.bind(this);
        web_url.getSettings().setJavaScriptEnabled(true);
        web_url.loadUrl(url);
        web_url.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;

            }

        });
    }

    @Override
    public void onBackPressed() {
        // The system back key walks the WebView history first and finishes only at the first page.
        // The top bar button skips this history.
        if (web_url.canGoBack()) {
            web_url.goBack();
        } else {
            finish();
        }
    }
}
