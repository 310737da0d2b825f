/*
 * Wires an StkInFragment's grid and text view from an inflated view hierarchy and clears them
 * again on unbind; the binding keeps its own target reference so a second unbind call can be
 * detected.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class StkInFragment_ViewBinding implements Unbinder {
  private StkInFragment target;

  public StkInFragment_ViewBinding(StkInFragment target, View source) {
    this.target = target;

    target.mGvHome = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'mGvHome'", GridView.class);
    target.Power_text = Utils.findRequiredViewAsType(source, R.id.Power_text, "field 'Power_text'", TextView.class);
  }

  @Override
  public void unbind() {
    StkInFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvHome = null;
    target.Power_text = null;
  }
}
