/*
 * Binds SettingActivity's mEdIp and mBtIp from a root view and routes bt_ip clicks, debounced, to
 * onViewClicked. unbind clears the fields and the listener, and throws if called twice.
 */
package com.renrevel.minierp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View btIpView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mEdIp = Utils.findRequiredViewAsType(source, R.id.ed_ip, "field 'mEdIp'", EditText.class);
    // bt_ip is looked up once as a plain view, cast for the mBtIp field, and kept in btIpView so
    // unbind can detach the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.bt_ip, "field 'mBtIp' and method 'onViewClicked'");
    target.mBtIp = Utils.castView(view, R.id.bt_ip, "field 'mBtIp'", Button.class);
    btIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call fail at the check above.
    this.target = null;

    target.mEdIp = null;
    target.mBtIp = null;

    btIpView.setOnClickListener(null);
    btIpView = null;
  }
}
