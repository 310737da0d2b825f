/*
 * Binds FSMtrAddBill_Activity's view fields from a root view and sends btnSave clicks to SaveBnt,
 * and unbind undoes both. The one-argument constructor uses the window's decor view as that root,
 * so the layout must already be set.
 */
package com.renrevel.minierp.view.activity.FSMtrMgr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class FSMtrAddBill_Activity_ViewBinding implements Unbinder {
  private FSMtrAddBill_Activity target;

  private View btnSaveView;

  @UiThread
  public FSMtrAddBill_Activity_ViewBinding(FSMtrAddBill_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FSMtrAddBill_Activity_ViewBinding(final FSMtrAddBill_Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is absent from source, so a
    // layout missing one of these views fails at bind time.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSaveView = view;
    // Extra clicks arriving before the next frame are ignored, so a quick double tap calls SaveBnt
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FSMtrAddBill_Activity target = this.target;
    // A second unbind throws here, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etStock = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etSN = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
