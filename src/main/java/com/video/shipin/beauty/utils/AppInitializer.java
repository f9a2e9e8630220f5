package com.video.shipin.beauty.utils;

import com.video.shipin.beauty.App;

import m.f.i.p;

/**
 * Sets the config server's base address. The system property "app.baseUrl" points it elsewhere,
 * such as a server on this machine.
 */
public final class AppInitializer {
    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", "http://203.0.113.10/");
    }

    public static void init(App app) {
        p.setBaseUrl(getBaseUrl());
    }
}
