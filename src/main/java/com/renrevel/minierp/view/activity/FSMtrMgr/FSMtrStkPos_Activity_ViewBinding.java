/*
 * Connects FSMtrStkPos_Activity to its layout. The constructor looks up each required view by id
 * in source and assigns it to the matching activity field, then wires btnSave to call SaveBnt.
 * unbind reverses this once, clearing those fields and the click listener.
 */
package com.renrevel.minierp.view.activity.FSMtrMgr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class FSMtrStkPos_Activity_ViewBinding implements Unbinder {
  private FSMtrStkPos_Activity target;

  private View btnSaveView;

  public FSMtrStkPos_Activity_ViewBinding(FSMtrStkPos_Activity target) {
    // The one-argument form binds against the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FSMtrStkPos_Activity_ViewBinding(final FSMtrStkPos_Activity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
    // The button is kept in btnSaveView only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSaveView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, which limits duplicate save
    // posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  public void unbind() {
    FSMtrStkPos_Activity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etStock = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etSN = null;
    target.tvStock = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
