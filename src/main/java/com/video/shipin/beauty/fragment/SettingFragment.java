/*
 * Settings screen with an image toggle for the ad personalization flag, plus taps that open
 * feedback and two privacy pages. initViews draws the toggle from AdSdkHelper's current flag and
 * hides it for build channels outside a fixed list. viewClick flips the flag and the image
 * together, so the two stay in step.
 */
package com.video.shipin.beauty.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.video.shipin.beauty.R;
import com.video.shipin.beauty.activity.FeedbackActivity;
import com.video.shipin.beauty.activity.PrivacyActivity;
import com.video.shipin.beauty.ads.AdSdkHelper;
import com.video.shipin.beauty.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    /**
     * Bound by SettingFragment_ViewBinding, which also makes this image one of the click sources
     * for viewClick.
     */
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        // The first image reflects the stored flag, and each later tap in viewClick keeps image
        // and flag matched.
        if (AdSdkHelper.isAdOpen()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // R.string.channel comes from resources, so the result is fixed per build. The toggle is
        // visible only when that string equals one of the three listed values; otherwise GONE
        // removes it from the layout entirely.
        if ("vivo".equals(getString(R.string.channel)) ||
                "xiaomi".equals(getString(R.string.channel)) ||
                "baidu".equals(getString(R.string.channel))
        ) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    /**
     * The annotation lists no ids. SettingFragment_ViewBinding routes clicks from qib_user_notice,
     * feedback, policy and layoutPrivacy here.
     */
    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            // layoutPrivacy passes 0 and policy passes 1, so the two taps differ only in that
            // argument to PrivacyActivity.start.
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.qib_user_notice:
                // The flag is read again at tap time, so each tap toggles it. When open, the close
                // image is shown and the flag is set false; when closed, the reverse happens. Each
                // branch ends with a short toast.
                if (AdSdkHelper.isAdOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkHelper.setAdOpen(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkHelper.setAdOpen(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
