/*
 * Attaches the grid and the Power_text view found under the source root to a StkOutFragment's
 * fields, and detaches them on unbind so the fragment no longer references them.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class StkOutFragment_ViewBinding implements Unbinder {
  private StkOutFragment target;

  public StkOutFragment_ViewBinding(StkOutFragment target, View source) {
    this.target = target;

    target.mGvHome = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'mGvHome'", GridView.class);
    target.Power_text = Utils.findRequiredViewAsType(source, R.id.Power_text, "field 'Power_text'", TextView.class);
  }

  @Override
  public void unbind() {
    StkOutFragment target = this.target;
    // Guard against calling unbind twice: the first call clears target, so any later call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvHome = null;
    target.Power_text = null;
  }
}
