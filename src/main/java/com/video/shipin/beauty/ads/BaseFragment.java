/*
 * Fragment version of the ad base activity. The ad step and the waiter check work the same way and
 * use BaseActivity.currentActivityName, so fragments and activities share one waiting slot. The ad
 * dialog is shown on the host from requireActivity, so showAdOrContinue needs the fragment to be
 * attached.
 */
package com.video.shipin.beauty.ads;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends com.video.shipin.beauty.base.BaseFragment {

    private boolean adDialogShown = false;

    protected void showAdOrContinue() {
        if (AdConfig.adsDisabled) {
            onAdDone();
            return;
        }
        // Only a subscriber of this fragment's class handles the next close event.
        BaseActivity.currentActivityName = this.getClass().getName();
        if (AdConfig.adMode == 2) {
            AdManager.getInstance().setActivity(requireActivity()).showAdDialogOrPost();
        } else {
            onAdDone();
        }
    }

    protected void onAdDone() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (!this.getClass().getName().equals(BaseActivity.currentActivityName)) {
            return;
        }
        BaseActivity.currentActivityName = null;
        onAdDone();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogCloseEvent event) {
        if (adDialogShown) {
            adDialogShown = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
