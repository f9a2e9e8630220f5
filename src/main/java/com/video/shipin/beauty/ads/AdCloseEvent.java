/*
 * Empty EventBus marker that AdManager posts when the ad step ends.
 */
package com.video.shipin.beauty.ads;

public class AdCloseEvent {
}
