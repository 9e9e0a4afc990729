/*
 * Shows an article whose title and HTML body arrive as the intent extras "title" and
 * "newsDetails". Parsing runs on a new thread because the ImageGetter downloads each image
 * synchronously while Html.fromHtml runs. The finished Spanned is posted back with runOnUiThread
 * into textview_01. Each image is sized by its intrinsic width and height against the screen size
 * from UIUtils.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.UIUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;

import java.io.InputStream;
import java.net.URL;

public class InformationActivity extends BaseActivity {
    @BindView(R.id.textview_01)
    TextView textview_01;


    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        mContext=this;
        Intent intent=getIntent();
        // Both extras may be absent; a null title gives an empty header text and null details an
        // empty body.
        String title=intent.getStringExtra("title");
        // Declared final so the background Runnable can capture it.
        final String newsDetails=intent.getStringExtra("newsDetails");
        TopMenuHeader mHeader = new TopMenuHeader(getWindow().getDecorView());
        mHeader.topMenuTitle.setText(title);
        mHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Binding happens before the thread starts, so textview_01 is set by the time the
        // UI-thread Runnable uses it.
        ButterKnife.bind(this);
        // 要拆分成线程进行网络连接的
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fromHtml calls getDrawable once for each image source and blocks until that call
                // returns; no tag handler is passed.
                final Spanned sp = Html.fromHtml(newsDetails == null ? "" : newsDetails, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Any exception, such as a bad URL, a failed download, or a stream that
                        // does not decode and leaves drawable null at getIntrinsicHeight, makes
                        // this return null for that image.
                        Drawable drawable = null;
                        try {
                            //传图片加载路径
                            URL url = new URL(source);
                            InputStream is = (InputStream) url.getContent();
                            //Drawable.createFromStream 此方法从输入流InputStream读取
                            //解析可返回的Drawable的结果
                            drawable = Drawable.createFromStream(is, "src");
                            //一定要保存并关闭输入流
                            is.close();
                            int h = drawable.getIntrinsicHeight();
                            int w = drawable.getIntrinsicWidth();
                            // Images narrower than 100 px get a fixed 40×40 box, whatever their
                            // height.
                            if(w<100){
                                drawable.setBounds(0, 0,  40,  40);
                            }else if(w>h){
                                // Wide images fill the screen width minus 40 and keep their aspect.
                                int ww=UIUtils.getScreenwidth(mContext)-40;
                                // Example: a 1000×500 image on a 1080 px wide screen gives ww =
                                // 1040 and a height of 1040*500/1000 = 520.
                                drawable.setBounds(0, 0,  ww,  ww*h/w);
                            }else{
                                // Square or tall images of width 100 or more fill the screen width
                                // minus 40 and the screen height minus 120, so their aspect ratio
                                // is not kept.
                                drawable.setBounds(0, 0,  (UIUtils.getScreenwidth(mContext)-40),  (UIUtils.getScreenheight(mContext)-120));
                            }

                        } catch (Exception e) {
                            return null;
                        }
                        return drawable;
                    }
                }, null);

                // 要显示数据给TextView控件
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text is set here because views may only be changed on the main
                        // thread.
                        textview_01.setText(sp);
                    }
                });
            }
        }).start();
    }
}
