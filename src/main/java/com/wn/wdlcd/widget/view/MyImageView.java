/*
 * An ImageView with one helper that loads an image from a URL string through Glide.
 */
package com.wn.wdlcd.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 可直接按网络地址显示图片的 ImageView。
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURL(String url) {
        // Glide.with ties the request to this view's context, and into(this) replaces any earlier
        // request made for this view.
        Glide.with(getContext()).load(url).into(this);
    }
}
