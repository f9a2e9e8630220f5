package com.video.shipin.beauty.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey: a code, the config entries in obj, and the closeAd and vacation
 * switches.
 */
public final class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
