/*
 * Process-wide static ad settings: the app and slot IDs read by AdSdkHelper and AdManager, plus
 * flags deciding whether and how ads appear.
 */
package com.video.shipin.beauty.ads;

public class AdConfig {

    private static String appId = "YOUR_APP_ID";

    public static String appKey = "YOUR_APP_KEY";

    private static String rewardCodeId = "YOUR_REWARD_CODE_ID";
    private static String fullScreenCodeId = "YOUR_FULL_SCREEN_CODE_ID";
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";

    /**
     * Banners and the ad dialog need adsEnabled true and adsDisabled false; adsDisabled alone also
     * makes the base activity and fragment skip ads.
     */
    public static boolean adsEnabled = true;

    public static boolean adsDisabled = false;

    /**
     * Value 2 selects the ad dialog path in the base activity and fragment and a config without
     * directDownloadNetworkType in AdSdkHelper; any nonzero value also fills the top banner.
     */
    public static int adMode = 0;

    public static String getAppId() {
        return appId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getRewardCodeId() {
        return rewardCodeId;
    }

    public static String getFullScreenCodeId() {
        return fullScreenCodeId;
    }

    public static void setAppId(String value) {
        appId = value;
    }

    public static void setBannerCodeId(String value) {
        bannerCodeId = value;
    }

    public static void setAdTag(String value) {
    }

    public static void setAdExtra(String value) {
    }

    public static void setRewardCodeId(String value) {
        rewardCodeId = value;
    }

    public static void setFullScreenCodeId(String value) {
        fullScreenCodeId = value;
    }
}
