/*
 * Connects SettingFragment to its inflated layout. The constructor looks up four views by id,
 * stores the notice image in the fragment's field and routes each view's clicks to viewClick;
 * unbind undoes all of this. The class keeps its own references to the four views so unbind can
 * detach their listeners later. unbind nulls those references, so it can run only once; a second
 * call would dereference null.
 */
package com.video.shipin.beauty.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.video.shipin.beauty.R;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * The click listeners capture the constructor parameter, not this field. Removing the
     * listeners in unbind is therefore what releases the fragment from the views.
     */
    private SettingFragment target;
    private View qibUserNoticeView;
    private View feedbackView;
    private View policyView;
    private View layoutPrivacyView;

    public SettingFragment_ViewBinding(SettingFragment target, View view) {
        this.target = target;
        // findRequiredView throws when the id is absent, and this text names the field and method
        // in that message. The single lookup serves both the field assignment and the listener.
        View view2 = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = Utils.castView(view2, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        qibUserNoticeView = view2;
        // DebouncingOnClickListener drops clicks that arrive before an earlier one has been
        // handled, so a fast double tap reaches viewClick once.
        qibUserNoticeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        feedbackView = Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'");
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        policyView = Utils.findRequiredView(view, R.id.policy, "method 'viewClick'");
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
        layoutPrivacyView = Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'");
        layoutPrivacyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.viewClick(clicked);
            }
        });
    }

    /**
     * Clears the bound field and detaches the four click listeners, so the old view lets the
     * fragment go.
     */
    @Override
    public void unbind() {
        // The field is cleared before target is nulled, because the field is reached through
        // target.
        target.qib_user_notice = null;
        target = null;
        // Each listener is removed before the view reference is dropped; once the reference is
        // null, nothing could detach it.
        qibUserNoticeView.setOnClickListener(null);
        qibUserNoticeView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        policyView.setOnClickListener(null);
        policyView = null;
        layoutPrivacyView.setOnClickListener(null);
        layoutPrivacyView = null;
    }
}
