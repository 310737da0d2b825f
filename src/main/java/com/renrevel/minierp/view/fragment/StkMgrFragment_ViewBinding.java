/*
 * Binds the gv_home grid and Power_text label of a StkMgrFragment by id from the given root view,
 * and on unbind nulls both fields so the fragment stops holding those views.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class StkMgrFragment_ViewBinding implements Unbinder {
  private StkMgrFragment target;

  public StkMgrFragment_ViewBinding(StkMgrFragment target, View source) {
    this.target = target;

    target.mGvHome = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'mGvHome'", GridView.class);
    target.Power_text = Utils.findRequiredViewAsType(source, R.id.Power_text, "field 'Power_text'", TextView.class);
  }

  @Override
  public void unbind() {
    StkMgrFragment target = this.target;
    // Throws on a repeated unbind, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvHome = null;
    target.Power_text = null;
  }
}
