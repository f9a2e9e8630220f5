/*
 * Application subclass that keeps a static reference to itself and builds storage paths for the
 * rest of the app. Public media paths sit in a subfolder named after the app_name string under the
 * Pictures, Movies or Music folder, and each is passed to DateUtils.ensureDir before it is
 * returned. Cache paths prefer the external cache directory. onCreate runs the library setup calls
 * in a fixed order, once per process.
 */
package com.video.shipin.beauty;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.g_2;
import com.umeng.commonsdk.UMConfigure;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.utils.AppInitializer;
import com.video.shipin.beauty.util.DateUtils;

import g.b.a.k;

import java.io.File;

import org.litepal.LitePal;

/**
 * application
 */

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null if it is called before that runs.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public String getPicturesPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        DateUtils.ensureDir(path);
        return path;
    }

    public String getCachePath() {
        String path;
        // getExternalCacheDir can return null when shared storage is unavailable, so the internal
        // cache directory is used then, or when the external one does not exist.
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            path = cacheDir.getAbsolutePath();
        } else {
            path = getCacheDir().getAbsolutePath();
        }
        return path;
    }
    public String getCacheTempPath() {
        // The subfolder is named temp and sits under whichever cache path getCachePath picked;
        // mkdirs creates it when it is absent.
        File file =  new File(getCachePath()+"/temp");
        if (!file.exists()) {
            boolean mkdir = file.mkdirs();
            System.out.println("getCacheTempPath: " + mkdir);
        }else if (file.isFile()){
            boolean mkdir = file.mkdirs();
            System.out.println("getCacheTempPath: " + mkdir);
        }
        return file.getAbsolutePath();
    }
    public String getMoviesPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        DateUtils.ensureDir(path);
        return path;
    }

    public String getMusicPath() {
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MUSIC).getAbsolutePath() + "/"
                + getText(R.string.app_name);
        DateUtils.ensureDir(path);
        return path;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, after super, so secondary dex files can be loaded before
        // onCreate touches classes stored in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code run by the following init calls can already reach
        // getInstance.
        instance = this;

        new Handler(instance.getMainLooper());

        k.k(true);
        g_2.d(this);

        // 初始化应用
        AppInitializer.init(this);

        // init Litepal
        LitePal.initialize(this);

        //init Umeng
        UMConfigure.preInit(this, AdConfig.appKey, getString(R.string.channel));

        n.a.a.a.l(this);
    }
}
