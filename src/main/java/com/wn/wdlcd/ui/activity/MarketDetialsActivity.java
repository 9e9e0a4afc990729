/*
 * Shows one shop product whose id and type come from the launching intent, then loads its details
 * by posting that id. The details callback fills the name and price texts and picks the regular or
 * VIP price layout from Constant.ISVIP. It also parses the HTML graphic details on a worker thread
 * whose image getter downloads each picture, and gives the banner a single image. For type 0 the
 * purchase bar confirms and posts an exchange request; for any other type it routes to the select
 * screen with the same id.
 */
package com.wn.wdlcd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wn.wdlcd.R;
import com.wn.wdlcd.base.BaseActivity;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.UIUtils;
import com.wn.wdlcd.widget.view.AlertDialog;
import com.wn.wdlcd.widget.view.MyImageView;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.TopMenuHeader;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MarketDetialsActivity extends BaseActivity {
    private Context mContext;
    /**
     * Product id as a string. It is parsed with Long.parseLong for each request, so a missing or
     * non-numeric extra throws NumberFormatException.
     */
    private String id;
    /**
     * 0 when the extra is absent, which selects the purchase dialog path.
     */
    private int type;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.textview_01)
    TextView textview_01;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.lin_markerdetial_purchase)
    LinearLayout lin_markerdetial_purchase;

    /**
     * Built once in onCreate and reconfigured each time the purchase bar is tapped.
     */
    private AlertDialog myDialog;

    @BindView(R.id.banner_normal)
    MZBannerView mMZBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detials);
        this.mContext = this;
        myDialog = new AlertDialog(this).builder();
        TopMenuHeader mTopMenuHeader = new TopMenuHeader(getWindow().getDecorView());
        mTopMenuHeader.topMenuTitle.setText("商城详情");
        mTopMenuHeader.topMenuLeft.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        // Fields are bound before the click listener and initData use them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 0);

        lin_markerdetial_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    // Confirming posts the id to the exchange endpoint; cancelling passes a null
                    // listener.
                    myDialog.setGone()
                            .setTitle("提示")
                            .setMsg("是否购买商品！")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final HashMap<String, Object> params = new HashMap<>();
                                    params.put("id", Long.parseLong(id));
                                    OkGoManager.INSTANCE.post(mContext, Apis.exchangecouponInf_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(String response) {
                                            int code = GsonUtil.GsonValueFromKey(response, "code");
                                            String msg = GsonUtil.GsonStringKey(response, "msg");
                                            // On code 200 the server message is shown and the
                                            // screen closes. Any other code shows the message and
                                            // the screen stays open.
                                            if (code == 200) {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

                                                finish();
                                            } else {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        // A failed request leaves the screen unchanged and shows
                                        // no message.
                                        @Override
                                        public void onError(String data, Exception e) {

                                        }

                                        @Override
                                        public void onLoginOut() {

                                        }
                                    });
                                }
                            })
                            .show();
                } else {
                    // Any non-zero type skips the dialog and passes the same id to the select
                    // screen by route.
                    ARouter.getInstance().build(Constant.activity_MarketSelectActivity).withString("id", id).navigation();
                }


            }
        });
        // Loads the details once the listener and dialog are ready.
        initData();
    }

    /**
     * Posts the id to the details endpoint; non-200 codes and errors leave the layout untouched.
     */
    private void initData() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("id", Long.parseLong(id));
        OkGoManager.INSTANCE.post(mContext, Apis.goodsProductsdetial_API, params, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String data = GsonUtil.GsonStringKey(response, "data");
                if (code == 200) {
                    tv1.setText(GsonUtil.GsonStringKey(data, "productName"));
                    // tv2 and tv5 both show the coin price, tv3 the VIP price, and tv4 the sales
                    // price struck through.
                    tv2.setText(GsonUtil.GsonStringKey(data, "coinPrice"));

                    tv3.setText(GsonUtil.GsonStringKey(data, "vipCoinPrice"));
                    tv4.setText("￥" + GsonUtil.GsonStringKey(data, "salesPrice"));
                    tv4.getPaint().setFlags(tv4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv5.setText(GsonUtil.GsonStringKey(data, "coinPrice"));
                    // ISVIP "0" shows only the coin price with its icon. Any other value shows the
                    // VIP price and its icon, with the coin price in tv5 struck through beside it.
                    if (Constant.ISVIP.equals("0")) {
                        tv3.setVisibility(View.GONE);
                        img4.setVisibility(View.GONE);
                        tv2.setVisibility(View.VISIBLE);
                        img2.setVisibility(View.VISIBLE);
                        tv5.setVisibility(View.GONE);
                    } else {
                        tv2.setVisibility(View.GONE);
                        img2.setVisibility(View.GONE);
                        tv3.setVisibility(View.VISIBLE);
                        img4.setVisibility(View.VISIBLE);
                        tv5.setVisibility(View.VISIBLE);
                        tv5.getPaint().setFlags(tv5.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }

                    //设置开启线程，进行耗时任务
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //使用fromHtml（）将字符串转换成html格式，图片通过ImageGetter加载
                            Spanned sp = Html.fromHtml(GsonUtil.GsonStringKey(data, "graphicDetails"), new Html.ImageGetter() {
                                @Override
                                public Drawable getDrawable(String source) {
                                    Drawable drawable = null;
                                    URL url;
                                    try {
                                        //使用代码，从服务端获取到图片
                                        url = new URL(source);
                                        InputStream is = (InputStream) url.getContent();
                                        drawable = Drawable.createFromStream(is, "src");
                                        is.close();
                                        // Images narrower than 100 pixels are drawn at 40 by 40.
                                        // Wider ones take the screen width less 40 and the screen
                                        // height less 120, so on a 1080 by 1920 screen they get
                                        // 1040 by 1800 whatever their own aspect.
                                        int height = drawable.getIntrinsicHeight();
                                        int width = drawable.getIntrinsicWidth();
                                        if (width < 100) {
                                            drawable.setBounds(0, 0, 40, 40);
                                        } else {
                                            drawable.setBounds(0, 0, UIUtils.getScreenwidth(mContext) - 40, (UIUtils.getScreenheight(mContext) - 120));
                                        }
                                    } catch (Exception e) {
                                        return null;
                                    }
                                    return drawable;
                                }
                            }, null);
                            //更新UI
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //此处赋值
                                    textview_01.setText(sp);
                                }
                            });
                        }
                    }).start();
                    // The banner always gets exactly one page, the shufflingImg string.
                    List<String> listImg = Collections.singletonList(GsonUtil.GsonStringKey(data, "shufflingImg"));

                    // The creator builds a fresh holder for each page.
                    mMZBanner.setPages(listImg, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                }

            }

            @Override
            public void onError(String data, Exception e) {

            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    /**
     * Static, so holders keep no reference to the activity. createView must run before onBind,
     * because onBind uses the image view it stores.
     */
    public static class BannerViewHolder implements MZViewHolder<String> {
        private MyImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_market, null);
            mImageView = (MyImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            mImageView.setImageURL(data);
        }

    }

}
