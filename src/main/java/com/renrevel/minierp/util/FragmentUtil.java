/*
 * Hands out one lazily built instance of each of two tab fragments through a process-wide
 * singleton, and maps a bottom-tab view id to the matching fragment, so callers switching tabs
 * reuse the same fragment objects.
 */
package com.renrevel.minierp.util;

import com.renrevel.minierp.R;
import com.renrevel.minierp.view.fragment.BaseFragment;
import com.renrevel.minierp.view.fragment.SmFragment;
import com.renrevel.minierp.view.fragment.SzFragment;

/**
 * FragmentUtil，一个单例类
 */
public class FragmentUtil {
    /**
     * Each fragment is created on its first request and then kept, so its getter returns the same
     * instance for the life of the singleton.
     */
    private SmFragment mSmFragment;
    private SzFragment mSzFragment;

    public SmFragment getSmFragment() {
        if (mSmFragment == null) {
            mSmFragment = new SmFragment();
        }
        return mSmFragment;
    }


    public SzFragment getSzFragment() {
        if (mSzFragment == null) {
            mSzFragment = new SzFragment();
        }
        return mSzFragment;
    }


    private static FragmentUtil mFragmentUtil;

    private FragmentUtil() {
    }

    public static FragmentUtil getInstance() {
        if (mFragmentUtil == null) {
            // The outer test skips locking once the instance exists. The inner test stops two
            // threads that both saw null from each creating one.
            synchronized (FragmentUtil.class) {
                if (mFragmentUtil == null) {
                    mFragmentUtil = new FragmentUtil();
                }
            }
        }
        return mFragmentUtil;
    }

    /**
     * @param tabId 传入底部按钮ID，返回对应Fragment
     */
    public BaseFragment getFragment(int tabId) {
        switch (tabId) {
            case R.id.tab_sm:
                return getSmFragment();
            case R.id.tab_sz:
                return getSzFragment();
            default:
                // Any id other than the two tab ids yields null, so callers must check the result
                // before using it.
                return null;
        }
    }
}
