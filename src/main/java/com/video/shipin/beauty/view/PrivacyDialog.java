/*
 * Shows a consent dialog unless agreement was stored before. The text has two tappable spans that
 * open PrivacyActivity: type 1 for the user agreement and 0 for the privacy policy. Agreeing
 * stores a flag in the private "privacy" preferences and then calls onPositiveClick. Disagreeing
 * stores nothing, so the dialog comes back on the next showPrivacy call.
 */
package com.video.shipin.beauty.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.video.shipin.beauty.R;
import com.video.shipin.beauty.activity.PrivacyActivity;

/**
 * The consent dialog of the first start. It links to the privacy policy and the user agreement and
 * remembers an agreement, so later starts skip it.
 */
public class PrivacyDialog extends Dialog {
    public interface OnClickBottomListener {
        void onNegtiveClick();

        void onPositiveClick();
    }

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyDialog(Activity activity, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        // The dialog is not cancelable, so neither the back key nor an outside tap closes it
        // without a choice.
        setCancelable(false);
        TextView content = findViewById(R.id.tv_privacy_content);
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您阅读并同意");
        appendLink(text, "《用户协议》", activity, 1);
        text.append("和");
        appendLink(text, "《隐私政策》", activity, 0);
        text.append("后开始使用。");
        content.setText(text);
        // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onNegtiveClick();
        });
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> {
            // The flag is written before the listener runs; apply saves it asynchronously.
            prefs(activity).edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
    }

    private static void appendLink(SpannableStringBuilder text, String word, Context context, int type) {
        // The span covers only the appended word, exclusive at both ends, so text appended after
        // it doesn't join the link.
        int start = text.length();
        text.append(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(context, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Shows the dialog unless the user agreed before; true when it was shown.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        // When the user agreed before, nothing is shown and false is returned, so the caller goes
        // on by itself.
        if (prefs(activity).getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }
}
