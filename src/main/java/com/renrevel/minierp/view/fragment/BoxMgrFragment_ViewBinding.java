/*
 * Connects BoxMgrFragment to its layout: the constructor finds the grid and the permission notice
 * in source by id and stores them in the fragment, and findRequiredViewAsType fails if either is
 * missing or of another type.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class BoxMgrFragment_ViewBinding implements Unbinder {
  private BoxMgrFragment target;

  public BoxMgrFragment_ViewBinding(BoxMgrFragment target, View source) {
    this.target = target;

    target.mGvHome = Utils.findRequiredViewAsType(source, R.id.gv_home, "field 'mGvHome'", GridView.class);
    target.Power_text = Utils.findRequiredViewAsType(source, R.id.Power_text, "field 'Power_text'", TextView.class);
  }

  @Override
  public void unbind() {
    BoxMgrFragment target = this.target;
    // Clearing target on the first unbind makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGvHome = null;
    target.Power_text = null;
  }
}
