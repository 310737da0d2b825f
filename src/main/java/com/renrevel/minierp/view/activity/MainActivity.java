/*
 * Hosts two fragments in one container and switches between them with the bottom bar by hiding and
 * showing, so neither is recreated on a tab change. Back must be pressed twice within 2 seconds to
 * leave, and leaving ends the whole process.
 */
package com.renrevel.minierp.view.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.renrevel.minierp.R;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.view.fragment.SmFragment;
import com.renrevel.minierp.view.fragment.SzFragment;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.container)
    FrameLayout mContainer;
    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    private SmFragment mSmFragment;
    private SzFragment settingsFragment;
    /**
     * The time of the last back press that showed the hint. A value of 0 means there has been none
     * yet.
     */
    private long exitTime = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void initData() {
        setSwipeBackEnable(false);

        mSmFragment = new SmFragment();
        settingsFragment = new SzFragment();

        // Both fragments are added up front with settingsFragment hidden. mSmFragment is therefore
        // what the user sees first, and tab switches need only show and hide.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container, mSmFragment); // 此处的R.id.container是要盛放fragment的父容器
        transaction.add(R.id.container, settingsFragment);
        transaction.hide(settingsFragment);
        transaction.show(mSmFragment);

        transaction.commit();
    }

    @Override
    protected void initListener() {
        mBottomBar.setOnTabSelectListener(this);
    }

    @Override
    public void onTabSelected(int tabId) {
        if (settingsFragment == null) {
            settingsFragment = new SzFragment();
        }
        if (mSmFragment==null){
            mSmFragment = new SmFragment();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Choosing tab_sm calls SmFragment.Updata() every time, before the fragment is shown. Any
        // tab id other than the two commits an empty transaction.
        if (tabId == R.id.tab_sm) {
            SmFragment.Updata();
            transaction.hide(settingsFragment);
            transaction.show(mSmFragment);
        }else if (tabId == R.id.tab_sz){
            transaction.show(settingsFragment);
            transaction.hide(mSmFragment);
        }

        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

   @Override
    public void onBackPressed() {
        // With exitTime at 0, the first press always shows the hint. Example: presses at t and
        // t+1500 ms exit, while a second press at t+2500 ms shows the hint again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            toast(getString(R.string.PressAgainToExists));
            exitTime = System.currentTimeMillis();
        } else {
            // overridePendingTransition(0, 0) suppresses the closing animation, and System.exit(0)
            // then ends the process.
            finish();
            overridePendingTransition(0, 0);
            System.exit(0);
        }
    }
}
