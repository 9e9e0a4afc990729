package com.wn.wdlcd.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wn.wdlcd.R;

/**
 * 描述：页面跳转
 */
public class IntentUtils {
    /**
     * 跳转界面,不携带任何参数,是否有过渡动画由anim决定
     * @param activity 标识
     * @param cls 跳转目的class类
     */
    public static void toActivity(Activity activity, Class<?> cls,Boolean anim) {
        Intent intent = new Intent(activity, cls);
        toActivity(activity, intent,anim);
    }
    public static void toActivity(Activity activity, Class<?> cls,Bundle bundle,int requestCode,Boolean anim) {
        Intent intent =new Intent(activity,cls);
        // The bundle is stored under the key "Bundle", so the target page must read
        // getBundleExtra("Bundle") rather than the top-level extras.
        intent.putExtra("Bundle",bundle);
        toActivity(activity, intent, requestCode, anim);
    }
    /**
     * 跳转界面,携带Intent
     * @param activity 标识
     * @param intent 携带了目的Activity错做的意图
     */
    public static void toActivity(Activity activity, Intent intent) {
        // With no flag given, the slide animation is used.
        toActivity(activity, intent, true);
    }
    /**
     * 跳转界面,携带Intent 是否有默认过渡动画
     * @param activity
     * @param intent
     */
    public static void toActivity(Activity activity, Intent intent,boolean anim) {
        // -1 makes the core method call startActivity, so no result comes back.
        toActivity(activity, intent, -1,anim);
    }
    /**
     * 描述：startActivityForResult的页面跳转
     * @param activity activity
     * @param cls 跳转目的class类
     * @param requestCode requestCode
     */
    public static void toActivity(Activity activity, Class<?> cls, int requestCode,Boolean anim ) {
        Intent intent = new Intent(activity, cls);
        toActivity(activity, intent, requestCode,anim );
    }
    /**
     * 描述：startActivityForResult的页面跳转
     * @param activity activity
     * @param intent intent
     * @param requestCode requestCode
     */
    public static void toActivity(final Activity activity, final Intent intent, final int requestCode,final boolean anim) {
        // Posts to the UI thread, so this is safe to call from network callbacks; when already on
        // the UI thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a negative code skips the result; 0 still calls startActivityForResult.
                if(requestCode<0)
                    activity.startActivity(intent);
                else
                    activity.startActivityForResult(intent, requestCode);
                // Must come right after the start call so the custom transition replaces the
                // default one.
                if (anim)
                    activity.overridePendingTransition(R.anim.right_push_in,R.anim.left_push_out);
            }
        });
    }
    /**
     * 描述：startActivityForResult的页面跳转
     * @param activity activity
     * @param intent intent
     * @param requestCode requestCode
     */
    public static void toActivity(final Activity activity, final Intent intent, final int requestCode) {
        toActivity(activity, intent, requestCode, true);
    }

}
