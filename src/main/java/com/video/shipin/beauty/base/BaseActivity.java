/*
 * Gives screens a common setup: onCreate sets the status bar style, stores this activity in
 * activity and context, and plays the push-in transition. It then calls onPreCreate, sets the
 * layout from getLayoutId, binds views with ButterKnife and calls initView, in that order. Each
 * screen holds a loading tip and a tip that closes itself after one second. onDestroy closes both
 * tips and drops any EventBus registration. finish plays the back transition, and request code
 * 1025 goes to onSystemPermissionTurnedBack.
 */
package com.video.shipin.beauty.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.b;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.video.shipin.beauty.R;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends b {
    protected Activity activity;
    protected Context context;

    /**
     * Loading tip from showTip or showTipNotCancelable, holding only the latest.
     */
    private QMUITipDialog tipDialog;
    /**
     * Self-closing tip from showDelayedTip or showDelayedErrorTip.
     */
    private QMUITipDialog delayedTipDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Called after super.onCreate() and before the content view is set
     */
    protected void onPreCreate() {

    }

    /**
     * Subclasses return true for a translucent status bar, and otherwise light status bar mode is
     * set.
     */
    public boolean isImmersive() {
        return false;
    }

    protected void showDelayedTip(View source, String text) {
        // A delayed tip still showing is closed first, since only the newest one is held.
        dismissDelayedTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(text);
        delayedTipDialog = builder.create();
        delayedTipDialog.show();
        // Closes the tip after 1000 ms through the source view's message queue.
        source.postDelayed(() -> dismissDelayedTip(), 1000);
    }
    private void dismissDelayedTip() {
        if (delayedTipDialog != null && delayedTipDialog.isShowing()) {
            delayedTipDialog.dismiss();
        }
    }

    /**
     * Only the newest tip is held, so a new tip closes the one before, and dismissTip closes it.
     */
    protected void showTip(String text){
        dismissTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(text);
        tipDialog = builder.create();
        tipDialog.show();
    }
    protected void showTipNotCancelable(String tip) {
        dismissTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(tip);
        // create(false) builds the dialog as not cancelable, unlike the plain create() in showTip.
        tipDialog = builder.create(false);
        tipDialog.show();
    }

    /**
     * Same flow as showDelayedTip, with an info icon instead of a fail icon.
     */
    protected void showDelayedErrorTip(View source, String text) {
        dismissDelayedTip();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(text);
        delayedTipDialog = builder.create();
        delayedTipDialog.show();
        source.postDelayed(() -> dismissDelayedTip(), 1000);
    }


    /**
     * Does nothing when no loading tip has been created.
     */
    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    protected void onSystemPermissionTurnedBack()
    {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter,R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes get no handling beyond super.
        if(requestCode == 1025)
        {
            onSystemPermissionTurnedBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isImmersive()){
            QMUIStatusBarHelper.translucent(this);
        }else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }

        context = this;
        activity = this;

        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);

        onPreCreate();

        setContentView(getLayoutId());
        // Views are bound only after the content view is set, so initView can use the bound
        // fields.
        ButterKnife.bind(this);

        initView();

    }


    @Override
    protected void onDestroy() {
        // The isRegistered check lets subclasses that never registered with EventBus pass through.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        // Dialogs are cancelled and cleared so none outlive the destroyed activity.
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
