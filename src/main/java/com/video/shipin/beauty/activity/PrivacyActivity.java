/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by the int "type"
 * extra that start puts on the intent. initView enables JavaScript, installs a client that calls
 * setCompany and textModify with the company and app names after each page finishes, sets the
 * title, then calls one of the two loaders. Each loader sends api/getPolicyInfo with its own
 * umengid value and the channel id, showing a tip meanwhile. A code of 200 loads the server page;
 * any other code or an error loads the matching bundled asset page.
 */
package com.video.shipin.beauty.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.h_2;
import com.video.shipin.beauty.R;
import com.video.shipin.beauty.base.BaseActivity;
import com.video.shipin.beauty.entity.ChannelIdConfig;
import com.video.shipin.beauty.entity.PolicyInfoModel;
import com.video.shipin.beauty.utils.AppInitializer;

import m.f.i.p;
import m.f.i.r;

import io.reactivex.observers.DisposableObserver;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar) QMUITopBarLayout topBar;
    @BindView(R.id.webView) WebView webView;

    /**
     * Uses umengid "com.video.shipin.beauty"; loadUserAgreement differs only by the ".UserRule"
     * suffix and its asset fallback.
     */
    private void loadPrivacyPolicy() {
        showTip("加载中...");
        r build = p.n("api/getPolicyInfo");
        build.q("umengid", "com.video.shipin.beauty");
        build.q("channelId", ChannelIdConfig.getValue());
        build.b(PolicyInfoModel.class).as(h_2.c(this)).a(new DisposableObserver<PolicyInfoModel>() {
            // Falls back to the bundled page when the server has no policy
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                // Only code 200 counts as success; for example, pageUrl "a.html" loads
                // getBaseUrl() + "m/a.html". The tip stays up until onComplete.
                if (policyInfoModel.getCode() == 200) {
                    PrivacyActivity.this.webView.loadUrl(AppInitializer.getBaseUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                    return;
                }
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/privacy_policy.html");
                // A failed request ends here; onComplete doesn't follow.
                PrivacyActivity.this.dismissTip();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                // Closes the tip after onNext for both the server page and the asset fallback.
                PrivacyActivity.this.dismissTip();
            }
        });
    }

    private void loadUserAgreement() {
        showTip("加载中...");
        r build = p.n("api/getPolicyInfo");
        build.q("umengid", "com.video.shipin.beauty.UserRule");
        build.q("channelId", ChannelIdConfig.getValue());
        build.b(PolicyInfoModel.class).as(h_2.c(this)).a(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    PrivacyActivity.this.webView.loadUrl(AppInitializer.getBaseUrl() + "m/" + policyInfoModel.getObj().getPageUrl());
                    return;
                }
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
            }

            @Override
            public void onError(Throwable e) {
                System.out.println("onError: " + e.getMessage());
                PrivacyActivity.this.webView.loadUrl("file:///android_asset/user_agreement.html");
                // As in the policy loader, the tip must close here because onComplete won't follow
                // an error.
                PrivacyActivity.this.dismissTip();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                PrivacyActivity.this.dismissTip();
            }
        });
    }

    /**
     * A type of 0 selects the privacy policy and any other value the user agreement;
     * SettingActivity passes 0 and 1.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {
        // Defaults to 0, so an intent without the extra shows the privacy policy.
        int intExtra = getIntent().getIntExtra("type", 0);
        // JavaScript is needed for the evaluateJavascript calls in onPageFinished.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs for every finished page, the asset fallbacks included; the names go into
                // single-quoted JavaScript and both results are ignored.
                PrivacyActivity.this.webView.evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                PrivacyActivity.this.webView.evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        // Any nonzero type, not only 1, takes the agreement branch.
        if (intExtra == 0) {
            this.topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            this.topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        this.topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PrivacyActivity.this.onBackClicked(view);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }
}
