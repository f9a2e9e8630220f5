package com.video.shipin.beauty;

import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.ads.BaseActivity;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app keeps some state in static fields, which outlive a test in Robolectric's shared class
 * loader: the ad settings, the event bus its screens register on, and ButterKnife's click debounce.
 * Each test starts from the state a fresh start of the app has.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() {
        AdConfig.setAppId("YOUR_APP_ID");
        AdConfig.setRewardCodeId("YOUR_REWARD_CODE_ID");
        AdConfig.adsDisabled = false;
        AdConfig.adMode = 0;
        BaseActivity.adIntervalMs = 60 * 60 * 1000;
        BaseActivity.adEnabled = true;
        ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /** A fresh app with ads off, as most screens are tested. */
    public static void resetWithoutAds() {
        reset();
        AdConfig.adsDisabled = true;
    }
}
