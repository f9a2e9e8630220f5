/*
 * Main screen that shows four tab fragments in a pager that cannot be swiped, driven by a tab
 * segment, and sets up ads after both. initView builds the tabs first, then the pager and its
 * adapter, then the ads. Tabs and fragments are created in the same order, so position n of the
 * segment matches page n. Ad behaviour reads static AdConfig values that LauncherActivity sets
 * before it opens this screen.
 */
package com.video.shipin.beauty;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.video.shipin.beauty.ads.AdConfig;
import com.video.shipin.beauty.ads.AdManager;
import com.video.shipin.beauty.ads.BaseActivity;
import com.video.shipin.beauty.base.BaseFragment;
import com.video.shipin.beauty.fragment.HomeFrament;
import com.video.shipin.beauty.fragment.SettingFragment;
import com.video.shipin.beauty.fragment.Tab2Frament;
import com.video.shipin.beauty.fragment.Tab3Frament;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * main activity
 */

public class MainActivity extends BaseActivity {

    @BindView(R.id.pager)
    QMUIViewPager viewPager;

    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * Built once in initViewPager. The adapter keeps this same list, so one index is both the tab
     * position and the page.
     */
    private ArrayList<BaseFragment> fragments;
    private Map<Integer, Long> starTimes = new HashMap();

    private void initViewPager() {
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new HomeFrament());
        fragments.add(new Tab2Frament());
        fragments.add(new Tab3Frament());
        fragments.add(new SettingFragment());
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With swiping off, pages change only through the tab segment.
        viewPager.setSwipeable(false);
        // false stops the segment from replacing the tabs built in initTabs with adapter page
        // titles; the adapter defines no getPageTitle anyway.
        tabSegment.setupWithViewPager(viewPager, false);
    }


    /**
     * One builder is reused for all four tabs. Each property set for one tab carries into the next
     * unless it is set again, so every tab sets its own icons and text before build(this) builds it.
     */
    private void initTabs() {

        QMUITabBuilder tabBuilder = tabSegment.tabBuilder();
        tabBuilder.setTypeface(null, android.graphics.Typeface.DEFAULT_BOLD);
        // A scale of 1.0 keeps the selected icon the same size as the normal one, and the text
        // size is 13sp in both states.
        tabBuilder.setSelectedIconScale(1.0f);
        tabBuilder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        tabBuilder.setDynamicChangeIconColor(false);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel));
        tabBuilder.setText("首页");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab1 = tabBuilder.build(this);


        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel));
        tabBuilder.setText("视频工具");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab2 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab3_sel));
        tabBuilder.setText("大师秘籍");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab3 = tabBuilder.build(this);

        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor));
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel));
        tabBuilder.setText("我的");
        tabBuilder.setDynamicChangeIconColor(false);
        tabBuilder.skinChangeWithTintColor(false);
        QMUITab tab4 = tabBuilder.build(this);

        // The tabs are added in the same order as the fragments list, so tab n opens fragment n.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);

        // Called once after all four addTab calls, so the segment refreshes a single time.
        tabSegment.notifyDataChanged();
    }

    private void initBanner() {
        // When the launcher's config has turned ads off, neither the full-screen ad nor the banner
        // is set up.
        if (AdConfig.adsDisabled) return;
        // adMode 2 is the only value that loads a full-screen ad here. AdManager is a shared
        // instance, so it is pointed at this activity before loading.
        if (AdConfig.adMode == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.setActivity(this);
            adManager.loadFullScreenAd(false);
        }


        /// banner
        ViewGroup bannerContainer = findViewById(R.id.bannerView2);
        // Both the bound bannerView and the bannerView2 container go to showAdIfDue, which is
        // inherited from the ads BaseActivity whose static timers LauncherActivity resets at
        // startup.
        showAdIfDue(bannerView, bannerContainer);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Fade transition for this screen as it appears after the launcher.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        initTabs();
        initViewPager();
        initBanner();
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> tabFragments;

        public MainPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.tabFragments = fragments;
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance from the shared list instead of creating a new
            // fragment on each call.
            return tabFragments.get(position);
        }
    }

}
