/*
 * Shows the home screen, a ViewPager kept in step with a TabLayout. onCreate reads the stored
 * install flag. On a first install the agreement dialog comes first: accepting sets up the login
 * library and then calls start, and refusing closes the activity. Any later launch calls start at
 * once. start builds the pages before it may open the guide, so they already exist when the guide
 * finishes. setSelectItem switches pages for other code and does nothing until start has run.
 */
package com.solvodor.screen.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.daldero.library.login.api.LoginManagerHolder;
import com.google.android.material.tabs.TabLayout;
import com.solvodor.screen.R;
import com.solvodor.screen.adapter.HomePageAdapter;
import com.solvodor.screen.base.BaseActivity;
import com.solvodor.screen.engine.callback.UserAllowReTipsCallback;
import com.solvodor.screen.utils.ActivityOpenUtil;
import com.solvodor.screen.utils.LoginJudge;
import com.solvodor.screen.utils.SharedPreferencesUtil;
import com.solvodor.screen.utils.TipsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页: 0 录屏, 1 视频列表, 2 设置. On a fresh install the user must agree first; the guide is shown
 * once before the tabs.
 */
public class MainActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (0 == SharedPreferencesUtil.getInstance().getIsFirstInstall(this)) {
            // TipsUtil stores the install as no longer first before reAllow runs.
            TipsUtil.getInstance().showUserAllowReTips(this, new UserAllowReTipsCallback() {
                @Override
                public void reAllow() {
                    // Runs only on the accept path, before the tabs are built.
                    LoginManagerHolder.Companion.getInstance().initConfig();
                    start();
                }

                @Override
                public void reRefuse() {
                    finish();
                }
            });
        } else {
            start();
        }
    }

    private void start() {
        initTabs();
        if (LoginJudge.getInstance().isShowGuidePage(this)) {
            // The guide opens MainActivity when it is done, which (singleTask) brings this one back.
            ActivityOpenUtil.getInstance().gotoPage(this, ViewPagerGuidPage.class);
        }
    }

    private void initTabs() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        List<Integer> tabList = new ArrayList<>();
        // One page per tab declared in the layout: three tabs give the list [0, 1, 2], which is
        // handed to HomePageAdapter.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabList.add(i);
        }
        // Only a stored value of 1 turns the VIP option on; any other value passes false.
        boolean isShowVip = 1 == SharedPreferencesUtil.getInstance().getIsShowVip(this);
        viewPager.setAdapter(new HomePageAdapter(this, getSupportFragmentManager(), tabList, isShowVip));
        // Keeps every tab alive, so a running recording on the home tab keeps its page.
        viewPager.setOffscreenPageLimit(tabList.size());
        // Two listeners, one each way: swiping moves the tab indicator, and tapping a tab moves
        // the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    /**
     * @param tab   0 录屏, 1 视频列表, 2 设置
     * @param child position inside the tab; no tab has inner pages, so it is not used
     */
    public void setSelectItem(int tab, int child) {
        // viewPager stays null while the agreement dialog is still open, so an early call is
        // dropped.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        // A tab outside the adapter's range is ignored; for example, tab 3 is ignored when the
        // adapter has 3 pages.
        if (tab < 0 || tab >= viewPager.getAdapter().getCount()) return;
        // false jumps straight to the page without the scroll animation.
        viewPager.setCurrentItem(tab, false);
    }
}
