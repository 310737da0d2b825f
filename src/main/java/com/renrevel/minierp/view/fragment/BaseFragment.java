/*
 * Subclasses build their view in initView. Fields bound here point into that view only until
 * onDestroyView unbinds them, while the fragment object itself can outlive its view and get a new
 * one on the next onCreateView.
 */
package com.renrevel.minierp.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrevel.minierp.util.ToastUtil;

/**
 * 所有 Fragment 的基类：创建视图、绑定控件，再依次调用 initData 和 initListener
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is the host activity, set only when a view is created, so it is null before the
        // first onCreateView.
        mContext = getActivity();
        View view = initView();
        unbinder = ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract View initView();

    protected abstract void initData();

    protected void initListener() {
    }

    public void toast(String msg) {
        ToastUtil.toast(mContext, msg);
    }
}
