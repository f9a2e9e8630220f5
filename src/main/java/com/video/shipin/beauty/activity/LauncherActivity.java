/*
 * Splash screen that fetches remote config, stores it in static AdConfig fields and in the timing
 * fields of the ads BaseActivity, then shows a splash ad before opening MainActivity. initView
 * picks one of two requests, and every reply or final failure leads to delayThenInitAd, which
 * waits 500 ms and then calls initAdSdk. goToMain starts MainActivity and finishes this activity
 * in several cases: when ads are off, when SDK setup fails, and when the splash ad fails to load
 * or render or is closed. Both request methods share one retry counter.
 */
package com.video.shipin.beauty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.rxjava.rxlife.f_2;
import com.rxjava.rxlife.h_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.video.shipin.beauty.MainActivity;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.ads.AdSdkHelper;
import com.video.shipin.beauty.ads.ScreenUtils;
import com.video.shipin.beauty.base.BaseActivity;
import com.video.shipin.beauty.entity.AdConfigModel;

import java.util.Map;

import io.reactivex.observers.DisposableObserver;

import m.f.i.p;
import m.f.i.r;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Made visible only once a splash ad has rendered into it.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Starts at 1 and is shared by both request methods.
     */
    private int retryCount = 1;

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Removes the splash ad's view before the activity finishes.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    // request the ad configuration data
    private void requestAdConfig() {


        r httpParams = p.n("api/queryConfigByKey");
        // The key sent here is the stored app ID, while requestAppConfig sends the package name
        // instead.
        httpParams.q("key", AdConfig.getAppId());

        f_2<AdConfigModel> httpResult = httpParams
                .b(AdConfigModel.class)
                .as(h_2.c(this)); // bind to current activity

        httpResult.a(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onError(Throwable throwable) {
                // Trace: the first error sees 1 and retries with 2, the second sees 2 and retries
                // with 3, and the third sees 3 > 2 and moves on with whatever config is already
                // stored.
                if (retryCount > 2) {
                    delayThenInitAd();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onNext(AdConfigModel data) {
                int code = data.getCode();
                if (code == 200) {

                    Map<String, String> info = data.getObj();
                    if (info != null) {
                        String status = info.get("status");
                        // When status is "0" and the map entry named by this build's channel
                        // string equals "1.3" in any case, ads are turned off.
                        if ("0".equals(status)) {
                            String valueByChannel = info.get(getString(R.string.channel));
                            if ("1.3".equalsIgnoreCase(valueByChannel)) {
                                AdConfig.adsDisabled = true;
                            }
                        }

                        // In this branch closeAd can only turn ads off; any value other than 1
                        // leaves an earlier true in place.
                        int closeAd = data.getCloseAd();
                        if (closeAd == 1) AdConfig.adsDisabled = true;
                        // adMode is decided in three steps, later ones winning: the vacation
                        // value, then 0 when status is "0", then an adMode entry of "1" or "2".
                        // Example: vacation 1, status "0" and adMode "2" give 2; with no adMode
                        // entry the result is 0.
                        AdConfig.adMode = data.getVacation();

                        if ("0".equals(status)) AdConfig.adMode = 0;
                        String s = info.get("adMode");
                        if ("1".equals(s)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(s)) {
                            AdConfig.adMode = 2;
                        }
                        String adDelayInfo = info.get("adDelay");
                        if (!TextUtils.isEmpty(adDelayInfo)) {
                            try {
                                // adDelay is in minutes, so "5" becomes 5 * 60 * 1000 = 300000 ms.
                                com.video.shipin.beauty.ads.BaseActivity.adIntervalMs = Integer.parseInt(adDelayInfo) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Without a map, or with a non-200 code below, closeAd alone sets
                        // adsDisabled, and that can also turn ads back on.
                        int closeAd = data.getCloseAd();
                        AdConfig.adsDisabled = (closeAd == 1);
                    }
                } else {
                    int closeAd = data.getCloseAd();
                    AdConfig.adsDisabled = (closeAd == 1);
                }
                // Reached for every reply code, so the flow goes on even when the config could not
                // be used.
                delayThenInitAd();
            }


            // Nothing happens here; navigation is driven from onNext and onError.
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Full Umeng init with the same key and channel that App passed to preInit. It runs only from
     * initAdSdk, when ads are on.
     */
    private void initUmeng() {
        UMConfigure.init(this,
                AdConfig.appKey,
                getString(R.string.channel),
                UMConfigure.DEVICE_TYPE_PHONE, "");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdSdk() {
        if (!AdConfig.adsDisabled) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            // If the SDK reports that it is already set up, the splash ad loads at once.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                AdSdkHelper.initAdSdk(new TTAdSdk.InitCallback() {

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // A failed SDK setup turns ads off, so MainActivity's initBanner then
                        // returns early too.
                        AdConfig.adsDisabled = true;
                        goToMain();
                    }

                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }
                });
            }

        } else {
            goToMain();
        }
    }

    private void loadSplashAd() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressWidth = ScreenUtils.getScreenWidthDp(this);
        float expressHeight = ScreenUtils.px2dp(this, height);

        // The splash slot uses the code ID stored by setRewardCodeId, the same value that
        // delayThenInitAd checks.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getRewardCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(width, height)
                .build();


        TTAdManager adManager = AdSdkHelper.getAdManager();
        TTAdNative adNative = adManager.createAdNative(this);
        // The 3500 passed after the listener is the SDK's load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }
                // Made visible before showSplashView places the ad view inside it.
                mSplashContainer.setVisibility(View.VISIBLE);
                //把SplashView 添加到ViewGroup中
                csjSplashAd.showSplashView(mSplashContainer);
                //设置SplashView的交互监听器
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Any close leads to MainActivity, since closeType is not checked.
                        goToMain();
                    }

                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                goToMain();
            }

            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Load failures, like render failures, go straight to MainActivity.
                goToMain();
            }
        }, 3500);
    }

    private void requestAppConfig() {

        r httpRequest = p.n("api/queryConfigByKey");
        // Keyed by the package name, and used when no usable app ID or reward code ID is stored
        // yet.
        httpRequest.q("key", "com.video.shipin.beauty");
        f_2<AdConfigModel> adConfigModelFlowable = httpRequest
                .b(AdConfigModel.class)
                .as(h_2.c(this));

        adConfigModelFlowable.a(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onError(Throwable throwable) {
                if (retryCount > 2) {
                    delayThenInitAd();
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }

            @Override
            public void onNext(AdConfigModel data) {

                if (data.getCode() == 200) {
                    Map<String, String> info = data.getObj();
                    if (info != null) {

                        // Stores the app ID and the ad code and tag values from fixed map keys; a
                        // missing key passes null to its setter.
                        AdConfig.setAppId(info.get("appName"));
                        AdConfig.setRewardCodeId(info.get("huawei"));
                        AdConfig.setFullScreenCodeId(info.get("vivo"));
                        AdConfig.setAdTag(info.get("xiaomi"));
                        AdConfig.setBannerCodeId(info.get("oppo"));
                        AdConfig.setAdExtra(info.get("three"));

                        int closeAd = data.getCloseAd();

                        if (closeAd == 1) AdConfig.adsDisabled = true;

                        // Same three-step adMode rule as in requestAdConfig.
                        AdConfig.adMode = data.getVacation();
                        String status = info.get("status");
                        if ("0".equals(status)) {
                            AdConfig.adMode = 0;
                        }

                        String s = info.get("adMode");
                        if ("1".equals(s)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(s)) {
                            AdConfig.adMode = 2;
                        }

                        String adDelayInfo = info.get("adDelay");
                        if (!TextUtils.isEmpty(adDelayInfo)) {
                            try {
                                com.video.shipin.beauty.ads.BaseActivity.adIntervalMs = Integer.parseInt(adDelayInfo) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        int closeAd = data.getCloseAd();
                        AdConfig.adsDisabled = (closeAd == 1);
                    }
                } else {
                    int closeAd = data.getCloseAd();
                    AdConfig.adsDisabled = (closeAd == 1);
                }
                delayThenInitAd();
            }


            @Override
            public void onComplete() {

            }
        });

    }

    // delay then initialize the ad sdk
    private void delayThenInitAd() {
        // Without a reward code ID there is no splash slot to load, so ads are turned off before
        // the SDK step.
        if (TextUtils.isEmpty(AdConfig.getRewardCodeId())) {
            AdConfig.adsDisabled = true;
        }
        // initAdSdk runs 500 ms later through a Handler on the calling thread's looper.
        new Handler().postDelayed(() -> initAdSdk(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // When the launcher is brought to the front of an existing task, it closes at once instead
        // of restarting the config and ad flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // 重置广告计时器
        com.video.shipin.beauty.ads.BaseActivity.lastAdCheckTime = 0;
        com.video.shipin.beauty.ads.BaseActivity.lastAdShownTime = 0;
        // Each launch that gets this far resets these shared ad values before any config arrives.
        com.video.shipin.beauty.ads.BaseActivity.adEnabled = true;

        // With an app ID of "1" or no reward code ID, requestAppConfig fetches the IDs by package
        // name; otherwise requestAdConfig refreshes only the flags using the stored app ID.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getRewardCodeId())) {
            requestAppConfig();
        } else {
            requestAdConfig();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation for every finish call, goToMain included.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before content is set, so both window calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
