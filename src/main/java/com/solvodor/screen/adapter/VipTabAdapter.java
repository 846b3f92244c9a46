/*
 * Feeds a fragment pager from a list of tab names. setList replaces the names and notifies the
 * pager; getItem passes the name as the "name" argument and creates a LeftFragment or
 * RightFragment for the two fixed names, keeping the latest instance in a field; getPageTitle
 * shortens long names.
 */
package com.solvodor.screen.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvodor.screen.fragment.vip_tab.LeftFragment;
import com.solvodor.screen.fragment.vip_tab.RightFragment;

import java.util.ArrayList;
import java.util.List;

public class VipTabAdapter extends FragmentPagerAdapter {

  private List<String> names = new ArrayList<>();
  private LeftFragment mLeftFragment;
  private RightFragment mRightFragment;

  public VipTabAdapter(FragmentManager fm) {
    super(fm);
  }

  public void setList(List<String> names) {
    this.names.clear();
    this.names.addAll(names);
    notifyDataSetChanged();
  }

  @Override
  public Fragment getItem(int position) {
    Bundle bundle = new Bundle();
    bundle.putString("name", names.get(position));
    // Matching is exact; any other name gets null from this method.
    if ("VIP特权".equals(names.get(position))){
      mLeftFragment = new LeftFragment();
      mLeftFragment.setArguments(bundle);
      return mLeftFragment;
    }
    if ("用户评价".equals(names.get(position))){
      mRightFragment = new RightFragment();
      mRightFragment.setArguments(bundle);
      return mRightFragment;
    }
    return null;
  }

  @Override
  public int getCount() {
    return names == null ? 0 : names.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    String title = names.get(position);
    if (title == null) {
      title = "";
    } else if (title.length() > 15) {
      title = title.substring(0, 15) + "...";
    }
    return title;
  }
}
