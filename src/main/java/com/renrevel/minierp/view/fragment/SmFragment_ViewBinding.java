/*
 * Connects SmFragment to its layout: the constructor finds the title text, the tab strip and the
 * pager in source by id and assigns them to the fragment, failing if any is missing or of another
 * type.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renrevel.minierp.R;

public class SmFragment_ViewBinding implements Unbinder {
  private SmFragment target;

  public SmFragment_ViewBinding(SmFragment target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.tab_main, "field 'tabLayoutMain'", TabLayout.class);
    target.viewPagerMain = Utils.findRequiredViewAsType(source, R.id.viewpage_main, "field 'viewPagerMain'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    SmFragment target = this.target;
    // A second unbind throws, because the first one clears target before nulling the three views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.tabLayoutMain = null;
    target.viewPagerMain = null;
  }
}
