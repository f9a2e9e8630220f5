package com.video.shipin.beauty.entity;

import com.video.shipin.beauty.App;
import com.video.shipin.beauty.R;

/**
 * The channel id sent with the policy requests: the app's channel.
 */
public final class ChannelIdConfig {
    public static String getValue() {
        return App.getInstance().getString(R.string.channel);
    }
}
