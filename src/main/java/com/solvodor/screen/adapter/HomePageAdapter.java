/*
 * Supplies the fragments of a home view pager and reports a named event each time a page's
 * fragment is built. The page count comes from the size of the tab list passed in. The fragment
 * for each position comes from a fixed switch, so the list's contents are never read.
 */
package com.solvodor.screen.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvodor.screen.base.BaseFragment;
import com.solvodor.screen.fragment.OneFragment;
import com.solvodor.screen.fragment.PersonFragment;
import com.solvodor.screen.fragment.SettingFragment;
import com.solvodor.screen.utils.UMReportCountUtil;

import java.util.List;

public class HomePageAdapter extends FragmentPagerAdapter {
    private Context mContext;
    /**
     * Set at construction. Both branches of getItem map each position to the same fragment and
     * event name, so this value does not change the result.
     */
    private boolean mIsShow = false;
    private List<Integer> tabList;

    public HomePageAdapter(Activity mContext, FragmentManager fm, List<Integer> tabList,boolean isShow) {
        super(fm);
        this.mContext = mContext;
        this.tabList = tabList;
        this.mIsShow = isShow;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is attached
        // yet, so each event below is reported when the fragment is created, not on every swipe.
        // Positions other than 0, 1 and 2 leave fragment null.
        BaseFragment fragment = null;
        if(mIsShow) {
            switch (position){
                case 0:
                    fragment = new OneFragment();
                    report_UM("first");
                    break;
                case 1:
                    fragment = new PersonFragment();
                    report_UM("make");
                    break;
                case 2:
                    fragment = new SettingFragment();
                    report_UM("personal");
                    break;
            }
        }else{
            switch (position){
                case 0:
                    fragment = new OneFragment();
                    report_UM("first");
                    break;
                case 1:
                    fragment = new PersonFragment();
                    report_UM("make");
                    break;
                case 2:
                    fragment = new SettingFragment();
                    report_UM("personal");
                    break;
            }
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return tabList != null ? tabList.size() : 0;
    }

    private void report_UM(final String type) {
        UMReportCountUtil.getInstance().reportUMCountNormal(mContext, type);
    }
}
