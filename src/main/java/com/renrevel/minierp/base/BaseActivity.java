/*
 * Subclasses supply only a layout id and initData; every other hook has a default. toast, goTo and
 * logD hand off to ToastUtil, MyTools and LogUtil with this activity as the context, and logD tags
 * its messages with the subclass's simple name.
 */
package com.renrevel.minierp.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.MyTools;
import com.renrevel.minierp.util.ToastUtil;

/**
 * 所有界面的基类：设置布局、绑定控件，再依次调用 initData 和 initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    // 当前的提示框，子类只保存不读取
    protected MyToastDig myToastDig;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind, since ButterKnife looks the views up in it; initData
        // therefore sees bound fields, and initListener runs after it.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder stays null if onCreate threw before bind, so destroy must not assume it is set.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected void initListener() {
    }

    /**
     * 点击事件，由需要的子类重写
     */
    public void onClick(View v) {
    }

    public void toast(String msg) {
        ToastUtil.toast(this, msg);
    }

    /**
     * 跳转页面
     * @param target 跳转页面class
     * @param finishSelf 是否结束当前activity
     */
    public void goTo(Class<?> target, boolean finishSelf) {
        MyTools.goTo(this, target, finishSelf);
    }

    protected void logD(String message) {
        LogUtil.logD(getClass().getSimpleName(), message);
    }

    /**
     * 侧滑返回开关：没有侧滑返回库，保持无效
     */
    public void setSwipeBackEnable(boolean enable) {
    }
}
