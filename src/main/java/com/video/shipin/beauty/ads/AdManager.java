/*
 * Singleton around the ad SDK's TTAdNative that loads and shows full screen video ads and banner
 * ads. Callers store the hosting activity with setActivity before showing anything, because
 * dialogs and ads appear on that stored activity. The end of the ad step is announced by posting
 * AdCloseEvent on EventBus, which the base activity and fragment turn into onAdDone. A full screen
 * ad loaded in the background waits in fullScreenAd for the next showFullScreenAd, and closing it
 * starts another background load.
 */
package com.video.shipin.beauty.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {

    private static AdManager instance;
    private TTAdNative adNative;
    /**
     * Last activity passed to setActivity; the singleton keeps it until another one replaces it.
     */
    private Activity activity;
    /**
     * Set only by a background load with autoShow false and cleared when that ad closes, so a
     * non-null value is a loaded ad not yet shown.
     */
    private TTFullScreenVideoAd fullScreenAd;

    private AdManager() {
        adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    /**
     * Also retries creating adNative if an earlier attempt left it null.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = AdSdkHelper.getAdManager().createAdNative(App.getInstance());
        }
        return instance;
    }

    // Shows the preloaded full screen ad, or loads and shows one if none is ready
    private void showFullScreenAd() {
        // With nothing preloaded, it loads with autoShow true, which shows the ad when it arrives
        // or posts the close event on error.
        if (fullScreenAd == null) {
            loadFullScreenAd(true);
            return;
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d("广告TAG", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d("广告TAG", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.d("广告TAG", "Callback --> FullVideoAd close");
                // Clearing the field first keeps the closed ad from being shown again; the new
                // background load fills it when its ad arrives.
                fullScreenAd = null;
                postAdCloseEvent();
                loadFullScreenAd(false);
            }

            @Override
            public void onVideoComplete() {
                Log.d("广告TAG", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.d("广告TAG", "Callback --> FullVideoAd skipped");
            }
        });
        fullScreenAd.showFullScreenVideoAd(activity);
    }

    // Loads a full screen ad; shows it at once when autoShow is set, otherwise keeps it for later
    public void loadFullScreenAd(final boolean autoShow) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getFullScreenCodeId())
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // With autoShow true a screen is waiting, so a load error still posts the close
                // event to let it continue; a failed background load posts nothing.
                if (autoShow) {
                    postAdCloseEvent();
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Background load: keep the ad so showFullScreenAd can attach its listener and
                // show it later.
                if (!autoShow) {
                    AdManager.this.fullScreenAd = ad;
                    return;
                }
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("广告TAG", "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("广告TAG", "Callback --> FullVideoAd close");
                        // This ad was never stored in fullScreenAd, so only the close event and a
                        // new background load are needed.
                        postAdCloseEvent();
                        loadFullScreenAd(false);
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d("广告TAG", "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                    }
                });
                ad.showFullScreenVideoAd(activity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * Returns at once unless adsEnabled is true and adsDisabled false. The request asks for up to
     * 3 ads with an accepted size of 600 by 90, but only the first ad is used.
     */
    public void showBannerAd(ViewGroup container) {
        if (!AdConfig.adsEnabled || AdConfig.adsDisabled) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getBannerCodeId())
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(600, 90)
                .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                // Carousel slide interval of 3000 ms.
                ad.setSlideIntervalTime(3000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is only changed once rendering succeeds, so a failed
                        // render leaves its current content in place.
                        if (container != null) {
                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                });
                // A dislike dialog is attached only when the ad offers filter words; picking any
                // word empties the banner container.
                DislikeInfo dislikeInfo = ad.getDislikeInfo();
                if (dislikeInfo != null) {
                    List<FilterWord> words = dislikeInfo.getFilterWords();
                    if (words != null && !words.isEmpty()) {
                        DislikeDialog dialog = new DislikeDialog(activity, dislikeInfo);
                        dialog.setListener(value -> container.removeAllViews());
                        dialog.setDislikeSubmitListener(new DislikeDialog.DislikeSubmitListener() {
                        });
                        ad.setDislikeDialog(dialog);
                    }
                }
                // Rendering reports back through onRenderSuccess or onRenderFail on the listener
                // set above.
                ad.render();
            }
        });
    }

    // Asks the user to watch a full screen ad; posts the close event straight away when ads are off
    public void showAdDialogOrPost() {
        // Any of these conditions skips the dialog and posts the close event at once, so the
        // waiting screen goes on. After the user has agreed to watch once, adEnabled is false and
        // later calls in the same process skip straight to the event.
        if (adNative == null || !AdConfig.adsEnabled || AdConfig.adsDisabled || !BaseActivity.adEnabled) {
            postAdCloseEvent();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("观看广告可以解锁所有功能哦！")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("观看广告", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cleared before showing, so the prompt is not offered again while the
                        // process lives.
                        BaseActivity.adEnabled = false;
                        AdManager.this.showFullScreenAd();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling posts no close event, so onAdDone does not run for the
                        // waiting screen.
                        dialog.cancel();
                    }
                })
                .create()
                .show();
    }
}
