/*
 * Feeds ViewPager2 from a fragment list built by the caller: the page count is the list's size,
 * and page i is the fragment at index i.
 */
package com.renrevel.minierp.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renrevel.minierp.view.fragment.BaseFragment;

import java.util.List;

/**
 * ViewPager2 的页面适配器，每个有权限的模块一页（标签标题由 TabLayoutMediator 设置）
 */
public class ViewPageFragAdapter extends FragmentStateAdapter {

    private final List<BaseFragment> fragments;

    public ViewPageFragAdapter(FragmentManager fm, Lifecycle lifecycle, List<String> titles, List<BaseFragment> fragments) {
        super(fm, lifecycle);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance, so a page index always maps to the same fragment
        // object.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
