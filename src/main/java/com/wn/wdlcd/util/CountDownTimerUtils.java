/*
 * Runs a countdown on a button: it shows the seconds left and blocks clicks on every tick, then
 * restores a resend label and makes the button clickable again when the timer finishes. The caller
 * supplies the total and tick durations in milliseconds and must call start() on the timer.
 */
package com.wn.wdlcd.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.TextView;

/**
 * 倒计时
 *
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;

    public CountDownTimerUtils(Button textView,
                               long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {//每隔countDownInterval毫秒执行一次
        mTextView.setClickable(false); //设置不能点击
        // Integer division drops the fraction, so 59,400 ms left shows as "59  S".
        mTextView.setText(millisUntilFinished/1000+"  S");//设置倒计时时间
        //设置文字颜色，从第0个到第2个
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan numbColor = new ForegroundColorSpan(Color.parseColor("#2966FF"));
        // Colours only the first two characters, which are both digits for values from 10 to 99.
        // Below 10 the span also covers the first space, and from 100 up the third digit stays
        // uncoloured.
        spannableString.setSpan(numbColor, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新发送");
        mTextView.setClickable(true);//重新获得点击
    }
}
