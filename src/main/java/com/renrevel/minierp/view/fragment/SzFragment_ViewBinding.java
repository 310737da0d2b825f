/*
 * Looks up the five views of a SzFragment by id in the given root and assigns them to its fields,
 * then on unbind clears each field and its own target so the views can be released.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class SzFragment_ViewBinding implements Unbinder {
  private SzFragment target;

  public SzFragment_ViewBinding(SzFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the requested
    // class, naming the field in the message.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.mSzlistview = Utils.findRequiredViewAsType(source, R.id.Szlistview, "field 'mSzlistview'", ListView.class);
    target.txt_ver = Utils.findRequiredViewAsType(source, R.id.txt_ver, "field 'txt_ver'", TextView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.textUserName, "field 'textUserName'", TextView.class);
    target.textUserID = Utils.findRequiredViewAsType(source, R.id.textUserID, "field 'textUserID'", TextView.class);
  }

  @Override
  public void unbind() {
    SzFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.mSzlistview = null;
    target.txt_ver = null;
    target.textUserName = null;
    target.textUserID = null;
  }
}
