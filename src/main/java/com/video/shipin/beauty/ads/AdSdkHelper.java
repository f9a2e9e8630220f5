/*
 * Static helper that starts the ad SDK and keeps the user's personalized-ads choice. The choice
 * lives in the "ADNotice" shared preferences under "isOpen", defaulting to true. It is sent to the
 * SDK as a JSON data entry both in the init config and through setAdOpen on each change.
 * getAdManager hands the SDK manager to AdManager for creating its loader.
 */
package com.video.shipin.beauty.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.video.shipin.beauty.App;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {

    private static boolean sInitialized;

    private static TTAdConfig buildConfig() {
        boolean isOpen = isAdOpen();
        TTAdConfig.Builder builder;
        // Mode 2 leaves out directDownloadNetworkType; the other builder settings are the same,
        // and both configs turn off multi-process support.
        if (AdConfig.adMode == 2) {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getAppId())
                    .data(buildPersonalAdsData(isOpen))
                    .useTextureView(true)
                    .debug(false)
                    .allowShowNotify(true);
        } else {
            builder = new TTAdConfig.Builder()
                    .appId(AdConfig.getAppId())
                    .directDownloadNetworkType()
                    .data(buildPersonalAdsData(isOpen))
                    .useTextureView(true)
                    .allowShowNotify(true)
                    .debug(false);
        }
        return builder.supportMultiProcess(false).build();
    }

    private static void initSdk(TTAdSdk.InitCallback callback) {
        // The flag is set once init reports success, so a caller before then, or after a failed
        // init, runs init again and hears its own result.
        if (!sInitialized) {
            TTAdSdk.init(App.getInstance(), buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    sInitialized = true;
                    if (callback != null) callback.success();
                }

                @Override
                public void fail(int code, String msg) {
                    if (callback != null) callback.fail(code, msg);
                }
            });
        } else if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    // Builds the SDK data entry that switches personalized ads on or off
    private static String buildPersonalAdsData(boolean isOpen) {
        // For isOpen true the result is [{"name":"personal_ads_type","value":"1"}]; if building
        // the JSON throws, the exception is printed and the initial value is returned.
        String data = "";
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put("name", "personal_ads_type");
            obj.put("value", isOpen ? "1" : "0");
            array.put(obj);
            data = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isAdOpen() {
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    public static void initAdSdk(TTAdSdk.InitCallback callback) {
        initSdk(callback);
    }

    /**
     * Saves the choice first, then pushes a config holding only the new data entry through
     * updateAdConfig.
     */
    public static void setAdOpen(boolean value) {
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).edit().putBoolean("isOpen", value).apply();
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(buildPersonalAdsData(value)).build());
    }
}
