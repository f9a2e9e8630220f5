/*
 * Empty EventBus marker that clears adDialogShown in the base activity and fragment.
 */
package com.video.shipin.beauty.ads;

public class AdDialogCloseEvent {
}
