/*
 * Sets up app-wide services once per process, then watches activity starts and stops to put a lock
 * dialog over the app when it comes to the foreground. onCreate builds the shared video cache and
 * initializes Branch, Firebase, the database, Toaster and the crash handler, then registers
 * lifecycle callbacks. Those callbacks keep a count of started minus stopped activities. When the
 * count reaches 1, they show at most one of a calculator, camera or lock dialog, gated by
 * LockPswStateMng's can-open flag. Shown dialogs are kept in a map by activity class name and
 * dismissed when that activity is destroyed.
 */
package com.alrotix.fileencryptgg.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.WhiteToastStyle;
import com.alrotix.fileencryptgg.BLL.Constants;
import com.alrotix.fileencryptgg.BLL.DatabaseHelper;
import com.alrotix.fileencryptgg.BLL.LockPswStateMng;
import com.alrotix.fileencryptgg.BLL.SPKey;
import com.alrotix.fileencryptgg.dialog.CaculateDialog;
import com.alrotix.fileencryptgg.dialog.CameraDialog;
import com.alrotix.fileencryptgg.error.CrashHandler;
import com.alrotix.fileencryptgg.tools.AppUtils;

import io.branch.referral.Branch;

import java.io.File;
import java.util.HashMap;

public class EncryptApplication extends MultiDexApplication {
    private Application application;
    /**
     * Set in onCreate and returned by getContext, so it is null until then.
     */
    private static EncryptApplication mApplicationInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before any code that needs them runs.
        MultiDex.install(this);
    }

    /**
     * Created once in onCreate, so getSimpleCache returns null if it is called before that.
     */
    private static SimpleCache simpleCache;

    public static SimpleCache getSimpleCache() {
        return simpleCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;

        mApplicationInstance = this;

        //属于视频播放缓存
        File cacheDirectory = new File(getCacheDir(), "exo_cache");
        // A Media3 cache in the "exo_cache" folder under the app cache dir that evicts least
        // recently used entries beyond 1024*1024*1024 = 1,073,741,824 bytes. SimpleCache allows
        // only one instance per folder, so it is built once here for the process.
        simpleCache = new SimpleCache(cacheDirectory, new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024L), new StandaloneDatabaseProvider(this));
        //Branch初始化
        Branch.getAutoInstance(this);
        //firebase初始化
        FirebaseApp.initializeApp(this);
        //打开数据库连接
        DatabaseHelper.initDatabase(this);
        //吐丝初始化
        Toaster.init(this);
        //设置样式
        Toaster.setStyle(new WhiteToastStyle());
        //捕获异常
        CrashHandler.getInstance().init(getApplicationContext());

        application.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Incremented on every start and decremented on every stop. When one
                        // activity opens another, the new one starts before the old one stops, so
                        // the count goes above 1 and does not drop back to 1 during the switch.
                        mFinalCount++;
                        //如果mFinalCount ==1，说明是从后台到前台
                        if (mFinalCount == 1) {
                            //说明从后台回到了前台
                            try {
                                //如果开启了计算器界面时
                                if (Constants.IS_CACULATE_OPEN && LockPswStateMng.getInstance().is_CAN_OPEN()) {
                                    // The checks are exclusive and run in priority order:
                                    // calculator, then camera, then lock. Each needs is_CAN_OPEN
                                    // to be true and clears it after showing, so no further dialog
                                    // appears until the flag is set back to true. The dialogs are
                                    // not cancelable, so back cannot close them.
                                    Dialog mCaculateDialog = new CaculateDialog(activity);
                                    mCaculateDialog.setCancelable(false);
                                    mCaculateDialog.show();
                                    // The map is keyed by local class name, so a later dialog for
                                    // the same class replaces the earlier entry.
                                    dialogMap.put(activity.getLocalClassName(), mCaculateDialog);
                                    LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
                                }
                                //如果开启了相机界面时
                                else if (Constants.IS_CAMERA_OPEN && LockPswStateMng.getInstance().is_CAN_OPEN()) {
                                    Dialog mCameraDialog = new CameraDialog(activity);
                                    mCameraDialog.setCancelable(false);
                                    mCameraDialog.show();
                                    dialogMap.put(activity.getLocalClassName(), mCameraDialog);
                                    LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
                                }
                                //如果开启了锁屏界面时
                                else if (AppUtils.getBooleanSP(mApplicationInstance, SPKey.openLock, false) && !"activity.LockActivity".equals(activity.getLocalClassName()) && LockPswStateMng.getInstance().is_CAN_OPEN()) {
                                    // The lock dialog is also skipped when the started activity is
                                    // LockActivity itself, recognised by its local class name.
                                    Dialog mDialog = AppUtils.showDialog(activity);
                                    dialogMap.put(activity.getLocalClassName(), mDialog);
                                    LockPswStateMng.getInstance().setIS_CAN_OPEN(false);
                                }
                            } catch (Exception e) {
                                // Any exception while building or showing a dialog is printed and
                                // swallowed, so the start callback does not throw.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        //mFinalCount为0时说明从前台回到了后台
                        mFinalCount--;
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        Dialog dialog = dialogMap.get(activity.getLocalClassName());
                        // The dialog is removed and dismissed only when it has no owner activity
                        // or its owner is the activity being destroyed. This keeps one instance
                        // from closing a dialog owned by another instance of the same class.
                        if (dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity)) {
                            dialogMap.remove(activity.getLocalClassName());
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 容器
     */
    private HashMap<String, Dialog> dialogMap = new HashMap<>();

    /**
     * Starts at 0 and is changed only inside the lifecycle callbacks, which run on the main
     * thread.
     */
    private int mFinalCount = 0;

    /**
     * 获取上下文对象
     */
    public static Context getContext() {
        // Returns the Application instance stored in onCreate, for code with no activity context
        // at hand. It returns null before onCreate has run.
        return mApplicationInstance;
    }
}
