/*
 * Gives fragments a common setup: N inflates the layout from getLayoutId, binds it with
 * ButterKnife and calls initViews before returning it. Y calls lazyInit at most once per fragment
 * instance. onDestroy unregisters from EventBus and cancels any held tip dialogs, and a result
 * with request code 1025 goes to onSystemPermissionTurnedBack.
 */
package com.video.shipin.beauty.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.c;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends c {
    protected FragmentActivity activity;

    private QMUITipDialog tipDialog;
    private QMUITipDialog delayedTipDialog;
    /**
     * Set per instance and never reset to true, so a view created again on the same instance skips
     * lazyInit.
     */
    private boolean firstLoad=true;

    protected abstract int getLayoutId();

    protected void initViews(){}

    protected void lazyInit() { }

    @Override
    protected View N() {
        activity = getActivity();

        getContext();
        // Inflated with a null parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    protected void Y(View rootView) {

        super.Y(rootView);

        // lazyInit runs only the first time the view is created
        if(firstLoad){
            lazyInit();
            firstLoad = false;
        }
    }


    protected void onSystemPermissionTurnedBack()
    {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Same 1025 hook as in BaseActivity.
        if(requestCode == 1025)
        {
            onSystemPermissionTurnedBack();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Dialogs are cancelled and cleared after super.onDestroy so none outlive the fragment.
        if (delayedTipDialog != null) {
            delayedTipDialog.cancel();
            delayedTipDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
