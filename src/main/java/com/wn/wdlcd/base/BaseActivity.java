/*
 * Base activity that hides the title bar, registers each instance with AppManager, locks portrait
 * orientation and applies a stored font scale to the resources it hands out.
 */
package com.wn.wdlcd.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.wn.wdlcd.manager.AppManager;
import com.wn.wdlcd.util.SPUtils;

public class BaseActivity extends AppCompatActivity {

    private float fontSizeScale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarTranslucent(this, false);
        super.onCreate(savedInstanceState);
        // 将activity加入到栈管理
        AppManager.getAppManager().addActivity(this);
        // The saved scale defaults to 0.0f, which getResources treats as no override.
        fontSizeScale = (float) SPUtils.get(BaseActivity.this, "字体大小调整", 0.0f);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * 应用保存的字体缩放比例
     * */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Scales at or below 0.5, including the 0.0f default and any call made before onCreate
        // sets this field, leave the system font scale alone; a saved 1.2, for example, sets
        // fontScale to 1.2.
        if (fontSizeScale > 0.5) {
            config.fontScale = fontSizeScale;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
