/*
 * Runs the splash screen. It holds the user on an agreement dialog until a stored "agreewn" flag
 * is 1, asks for the storage permissions, and loads the user's token and account fields into
 * Constant. After a 500 ms delay it opens MainActivity or GuideActivity. Every route forward,
 * whether from the onCreate dialogs or from onPermissionsGranted, goes through
 * jumpIntoMainActivity, and the jumped flag lets that work start only once. The request callback
 * saves the timer's Disposable so that onDestroy can cancel a navigation that has not fired yet.
 */
package com.wn.wdlcd.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.wn.wdlcd.R;
import com.wn.wdlcd.base.StatusBarUtil;
import com.wn.wdlcd.util.Apis;
import com.wn.wdlcd.util.Constant;
import com.wn.wdlcd.util.GsonUtil;
import com.wn.wdlcd.util.OkGoManager;
import com.wn.wdlcd.util.SPUtils;
import com.wn.wdlcd.widget.view.NoDoubleClickListener;
import com.wn.wdlcd.widget.view.NoagreeDialog;
import com.wn.wdlcd.widget.view.WnDialog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private Context mContext;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long mExitTime;
    /**
     * Built in onCreate but cold: nothing is scheduled until the request callback subscribes, and
     * then it emits once after 500 ms.
     */
    private Observable<Long> timer;
    private Disposable timerDisposable;
    /**
     * Lets the permission check in onResume run at most once per activity instance.
     */
    private boolean isNeedCheck = true;
    /**
     * Set by the first jumpIntoMainActivity; a later call, e.g. from a permission grant, finds the
     * user request and timer already on their way.
     */
    private boolean jumped;
    /**
     * Passed to EasyPermissions by jumpIntoMainActivity. onPermissionsDenied reacts only to this
     * code, so requests made through checkPermissions with code 0 never open the settings dialog.
     */
    private static final int REQUEST_CODE = 1;
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置背景透明
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTranslucent(this, false);
        setContentView(R.layout.activity_splash);
        mContext = this;
        timer = Observable.timer(500, TimeUnit.MILLISECONDS);
        // The stored value is cast to Integer with a default of 0. Only 1 counts as agreed, and
        // any other value shows the agreement dialog.
        if ((Integer) SPUtils.get(mContext, "agreewn", 0) == 1) {
            jumpIntoMainActivity();
        } else {
            // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick
            // one of the buttons.
            new WnDialog(mContext).builder().setGone().setCancelable(false).
                    setNegativeButton("不同意", new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // Refusing does not close the app at once: a second dialog offers exit
                            // or a last chance to agree.
                            new NoagreeDialog(mContext).builder().setGone().setCancelable(false).
                                    setNegativeButton("退出应用", new NoDoubleClickListener() {
                                        @Override
                                        public void onNoDoubleClick(View v) {
                                            // finish closes only this activity. The process ends
                                            // only through the double back press.
                                            finish();
                                        }
                                    }).setPositiveButton("同意并继续", new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View v) {
                                    // The flag is stored before jumping so that onResume and
                                    // onPermissionsGranted later see the user as agreed.
                                    SPUtils.put(mContext, "agreewn", 1);
                                    jumpIntoMainActivity();
                                }
                            }).show();
                        }
                    }).setPositiveButton("同意并继续", new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SPUtils.put(mContext, "agreewn", 1);
                    jumpIntoMainActivity();
                }
            }).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击返回键，退出程序
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: the first press at time t finds t - 0 > 2000, shows the toast and sets
            // mExitTime to t. A press at t+1500 gives 1500 ≤ 2000 and exits. A press at t+2500
            // shows the toast again and restarts the window.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Toast.makeText(SplashActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            // Returning true consumes the back key, so the default finish never runs for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The whole body, super.onResume included, is wrapped, and any failure is only printed.
        try {
            super.onResume();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isNeedCheck) {
                    // Before the agreement is stored its dialog is open; jumpIntoMainActivity asks
                    // for the permissions once the user agrees.
                    if ((Integer) SPUtils.get(mContext, "agreewn", 0) == 1) {
                        checkPermissions(PERMS);
                    }
                    // The flag is cleared even when no agreement is stored. In that case the later
                    // jumpIntoMainActivity makes the permission request instead.
                    isNeedCheck = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void checkPermissions(String... permissions) {
        try {
            // Below API 23, or when the app targets below it, permissions are granted at install,
            // so there is nothing to ask.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                return;
            }
            List<String> needRequestPermissonList = findDeniedPermissions(permissions);
            if (null != needRequestPermissonList
                    && needRequestPermissonList.size() > 0) {
                try {
                    // requestPermissions is called by reflection with request code 0. Any failure
                    // in the lookup or the call is swallowed without a log.
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, 0);
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        try {
            List<String> needRequestPermissonList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                for (String perm : permissions) {
                    // A permission is listed when it is not granted, or when the system says a
                    // rationale should be shown.
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                            || shouldShowMyRequestPermissionRationale(perm)) {
                        //如果是后台定位权限且不需要检查，则不申请
                        if (!needCheckBackLocation
                                && BACK_LOCATION_PERMISSION.equals(perm)) {
                            continue;
                        }
                        needRequestPermissonList.add(perm);
                    }
                }
            }
            return needRequestPermissonList;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after an exception. checkPermissions treats this null as nothing to
        // request.
        return null;
    }

    private boolean needCheckBackLocation = false;

    private static String BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * Calls checkSelfPermission through reflection. If the lookup or call fails it returns -1, the
     * value of PackageManager.PERMISSION_DENIED, so the permission counts as not granted.
     */
    private int checkMySelfPermission(String perm) {
        try {
            Method method = getClass().getMethod("checkSelfPermission", new Class[]{String.class});
            Integer permissionInt = (Integer) method.invoke(this, perm);
            return permissionInt;
        } catch (Throwable e) {
        }
        return -1;
    }

    /**
     * Same reflective pattern, answering false when the method cannot be called.
     */
    private boolean shouldShowMyRequestPermissionRationale(String perm) {

        try {
            Method method = getClass().getMethod("shouldShowRequestPermissionRationale", new Class[]{String.class});
            Boolean shouldShow = (Boolean) method.invoke(this, perm);
            return shouldShow;
        } catch (Throwable e) {
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // 权限被成功授予后执行方法
        if ((Integer) SPUtils.get(mContext, "agreewn", 0) == 1) {
            jumpIntoMainActivity();
        } else {
            new WnDialog(SplashActivity.this).builder().setGone().setCancelable(false).
                    setNegativeButton("不同意", new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            finish();
                        }
                    }).setPositiveButton("同意并继续", new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    SPUtils.put(mContext, "agreewn", 1);
                    jumpIntoMainActivity();
                }
            }).show();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 如果权限被拒绝并且选择了不再提醒

        if (requestCode == REQUEST_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Opens the dialog that sends the user to the app's system settings page, where the
            // permission can still be granted.
            new AppSettingsDialog.Builder(this).build().show();
        }

    }

    private void jumpIntoMainActivity() {
        if (jumped) {
            return;
        }
        jumped = true;
        // The permission request is not awaited. The user request below goes out whatever the user
        // answers.
        boolean hasPerm = EasyPermissions.hasPermissions(this, PERMS);
        if (!hasPerm) {
            EasyPermissions.requestPermissions(this, "为保证应用正常运行, 请打开相关权限", REQUEST_CODE, PERMS);
        }
        // The stored value is turned into a string with an empty default. Only a non-empty token
        // overwrites Constant.DEFAULT_TOKEN before the request is made.
        String token = SPUtils.get(mContext, "token", "").toString();
        if (token != null && !"".equals(token)) {
            Constant.DEFAULT_TOKEN = token;
        }

        //获取用户信息,判断是否是会员
        HashMap<String, String> param = new HashMap<>();
        OkGoManager.INSTANCE.get(mContext, Apis.getUserData_API, param, false, new OkGoManager.OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                int code = GsonUtil.GsonValueFromKey(response, "code");
                String userDetile = GsonUtil.GsonStringKey(response, "data");
                // A 401 code puts the signed-out state in place: empty user id and token, and
                // ISVIP "0". Any other code reads isVip and userId from the "data" object.
                if (code == 401) {
                    Constant.DEFAULT_USERID = "";
                    Constant.ISVIP = "0";
                    Constant.DEFAULT_TOKEN = "";
                } else {
                    Constant.ISVIP = GsonUtil.GsonStringKey(userDetile, "isVip");
                    Constant.DEFAULT_USERID = GsonUtil.GsonStringKey(userDetile, "userId");
                }
                // The 500 ms delay starts once the response is handled; onError hands its failure
                // on here too, so the splash advances without the user record.
                timerDisposable = timer.subscribe(aLong -> {
                    // firstopen equal to 1 goes to MainActivity. Anything else, including the
                    // default 0, goes to GuideActivity.
                    if ((Integer) SPUtils.get(mContext, "firstopen", 0) == 1) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                    }

                    // finish removes the splash, so back from the next screen does not return
                    // here.
                    finish();
                });
            }

            @Override
            public void onError(String s, Exception e) {
                Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                onSuccess(s);
            }

            @Override
            public void onLoginOut() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending timer from starting an activity from this destroyed one.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }
}
