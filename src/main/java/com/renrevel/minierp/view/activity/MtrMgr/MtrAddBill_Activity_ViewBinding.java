/*
 * Binds the add-bill layout to MtrAddBill_Activity. It finds each view by id, stores it in the
 * activity's annotated fields, and routes btnSave clicks to SaveBnt through a debouncing listener.
 * unbind reverses this exactly once, nulling the fields and detaching the click listener.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class MtrAddBill_Activity_ViewBinding implements Unbinder {
  private MtrAddBill_Activity target;

  private View btnSaveView;

  public MtrAddBill_Activity_ViewBinding(MtrAddBill_Activity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MtrAddBill_Activity_ViewBinding(final MtrAddBill_Activity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
    // The button view is kept only so unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  public void unbind() {
    MtrAddBill_Activity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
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
