/*
 * Sets up process-wide static state when the app process starts, so other code can read it through
 * the class. It stores the singleton and chooses the data directories based on whether
 * AppUtil.createAppDir succeeds. It then initialises preferences, config and image loading, and
 * records the screen size, the stored sha1 values and the version info. Last, a background thread
 * copies the H5 assets when their directory is missing.
 */
package com.eldatix.daohang;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.eldatix.daohang.entity.AppConfig;
import com.eldatix.daohang.eventbus.CopyFileCompleteEvent;
import com.eldatix.daohang.util.AppUtil;
import com.eldatix.daohang.util.AssetCopier;
import com.eldatix.daohang.util.ImageLoader;
import com.eldatix.daohang.util.LogUtil;
import com.eldatix.daohang.util.PrefManager;
import com.eldatix.daohang.util.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * The static fields are filled only in onCreate. Code that reads them earlier sees -1 for the
 * screen size, 0 for versionCode and null for the strings.
 */
public class BaseApplication extends Application {
    public static BaseApplication instance;
    public static float screenWidth = -1f;
    public static float screenHeight = -1f;
    public static String sha1Key;
    public static String cachedSha1;

    public static int versionCode;
    public static String versionName;
    public static String appName;

    public static String internalDataDir; //程序自身的数据目录
    public static String daoHangDir; //sd卡上的数据目录
    public static boolean hasSdCard;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that PrefManager.init, the PreferenceHelper calls and the copy thread
        // all receive a non-null instance.
        instance = this;
        appName = getString(R.string.app_name);
        String appDir = getFilesDir().getAbsolutePath();
        // internalDataDir always stays under getFilesDir, whatever the storage check below
        // returns.
        internalDataDir = appDir +"/DaoHang/";

        if(AppUtil.createAppDir()){
            LogUtil.debug("","有sd卡-------------");
            hasSdCard = true;
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            daoHangDir = sdcardPath +"/DaoHang/";
        }else{
            LogUtil.debug("","无d卡-------------");
            hasSdCard = false;
            // Without external storage, daoHangDir becomes the same path as internalDataDir.
            daoHangDir = appDir + "/DaoHang/";
        }

        // The preference file name is the package name with "_preference" appended.
        PrefManager.init(instance, getPackageName() + "_preference");

        AppConfig.initConfig();
        ImageLoader.init(this);
        LogUtil.info("dis", "new sha1");
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The pixel counts are ints and are stored widened to float.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        sha1Key = PreferenceHelper.getSha1Key(instance);
        // cachedSha1 is the value stored under sha1Key, or null if there is none. The entry is
        // also removed from the returned map object.
        cachedSha1 = (String) PreferenceHelper.getSha1Map(instance).remove(sha1Key);
        try {
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // If the lookup throws NameNotFoundException, versionCode stays 0 and versionName
            // stays null.
            versionCode = pkgInfo.versionCode;
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //ignore it
        }

        // Asset copying runs off the main thread, and the event is posted only after a copy that
        // threw no IOException. A copy that threw is removed, so the next start copies again.
        Thread thread = new Thread(){
            @Override
            public void run() {
                // Only whether the H5 directory exists is checked. Once it exists, later starts
                // skip both the copy and the event.
                File file = new File(internalDataDir+"/H5");
                if(!file.exists()){
                    LogUtil.debug("","没有webview需要的文件");
                    try {
                        AssetCopier.copyAssets(instance, "H5");
                        EventBus.getDefault().post(new CopyFileCompleteEvent());
                    } catch (IOException e) {
                        AssetCopier.delete(file);
                    }
                }
            }
        };
        thread.start();
    }
}
