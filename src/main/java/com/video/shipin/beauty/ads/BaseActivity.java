/*
 * Ad-aware base for activities. It is registered with EventBus from onCreate to onDestroy, loads
 * banners at most once per interval, and runs an optional ad step before calling onAdDone. Its
 * static fields are process-wide state shared with BaseFragment and AdManager. The most important
 * is currentActivityName, which marks the screen waiting for AdCloseEvent.
 */
package com.video.shipin.beauty.ads;

import android.os.Bundle;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends com.video.shipin.beauty.base.BaseActivity {

    public static String currentActivityName;
    public static boolean adEnabled = true;
    /**
     * One hour: 1000 * 60 * 60 = 3,600,000 ms.
     */
    public static long adIntervalMs = 1000 * 60 * 60;
    public static long lastAdCheckTime = 0;
    /**
     * Static, so the interval spans all activities: a banner load on one screen blocks banner
     * loads on every other screen for the next hour.
     */
    public static long lastAdShownTime = 0;

    protected boolean adDialogShown = false;

    // Loads banner ads into the containers at most once per interval
    protected void showAdIfDue(ViewGroup bannerContainer, ViewGroup topContainer) {
        if (AdConfig.adsDisabled) {
            return;
        }
        // Starting from 0, the first call in a process always passes this check.
        if (System.currentTimeMillis() - lastAdShownTime < adIntervalMs) {
            return;
        }
        lastAdShownTime = System.currentTimeMillis();
        resetAdState();
        // The top container is filled only when adMode is nonzero; the bottom one always is.
        if (AdConfig.adMode != 0) {
            showAd(topContainer);
        }
        showAd(bannerContainer);
    }

    protected void onAdDone() {
    }

    private void resetAdState() {
    }

    protected void showAdOrContinue() {
        if (AdConfig.adsDisabled) {
            onAdDone();
            return;
        }
        // The waiter is recorded before the ad step because AdManager may post the close event at
        // once.
        currentActivityName = this.getClass().getName();
        if (AdConfig.adMode == 2) {
            AdManager.getInstance().setActivity(this).showAdDialogOrPost();
        } else {
            onAdDone();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // Every registered activity and fragment receives the event; only a subscriber of the
        // recorded class runs onAdDone, and clearing the name keeps a later event from repeating
        // it.
        if (!this.getClass().getName().equals(currentActivityName)) {
            return;
        }
        currentActivityName = null;
        onAdDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogShown) {
            adDialogShown = false;
        }
    }

    private void showAd(ViewGroup container) {
        AdManager.getInstance().setActivity(this).showBannerAd(container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
