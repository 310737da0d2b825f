/*
 * Binds LoginActivity's fields from a root view and wires two click handlers: loginBtn to
 * Click_loginBtn, and the tx_ip view to onViewClicked. unbind clears the fields, removes both
 * listeners and may run only once.
 */
package com.renrevel.minierp.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View loginBtnView;

  private View txIpView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // loginBtn is both a field and a click target. The raw view is looked up once, cast for the
    // field, and kept in loginBtnView for unbind.
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'Click_loginBtn'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    // Clicks that arrive before the next frame after a handled one are dropped, so one tap runs
    // Click_loginBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Click_loginBtn();
      }
    });
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.editUsername, "field 'editUsername'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // The same pattern is used for tx_ip, whose view is stored as mTxIp.
    view = Utils.findRequiredView(source, R.id.tx_ip, "field 'mTxIp' and method 'onViewClicked'");
    target.mTxIp = Utils.castView(view, R.id.tx_ip, "field 'mTxIp'", TextView.class);
    txIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.spnLanguage = Utils.findRequiredViewAsType(source, R.id.spnLanguage, "field 'spnLanguage'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before the field resets makes a repeated unbind throw here instead of
    // touching null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.editUsername = null;
    target.editPassword = null;
    target.textTitle = null;
    target.mTxIp = null;
    target.spnLanguage = null;

    // The listeners are removed through the kept views because the target's fields are already
    // null.
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;
    txIpView.setOnClickListener(null);
    txIpView = null;
  }
}
