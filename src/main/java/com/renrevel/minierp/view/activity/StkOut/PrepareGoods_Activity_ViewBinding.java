/*
 * Looks up the views of PrepareGoods_Activity by id inside a source view and stores them in the
 * activity's fields, then sends taps on the save button to the activity's SaveBnt method. The
 * one-argument constructor uses the activity window's decor view as the source. So it only works
 * after the activity has set its content view. unbind reverses all of this and may be called once
 * only.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class PrepareGoods_Activity_ViewBinding implements Unbinder {
  private PrepareGoods_Activity target;

  /**
   * Kept only so unbind can detach the click listener, since the button has no field on the
   * activity.
   */
  private View btnSave;

  public PrepareGoods_Activity_ViewBinding(PrepareGoods_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrepareGoods_Activity_ViewBinding(final PrepareGoods_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.etBillNo, "field 'etBillNo'", EditText.class);
    target.spnCat = Utils.findRequiredViewAsType(source, R.id.spnCat, "field 'spnCat'", Spinner.class);
    target.spnCatDt = Utils.findRequiredViewAsType(source, R.id.spnCatDt, "field 'spnCatDt'", Spinner.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSave = view;
    // The debouncing listener drops a repeated tap that arrives before its reset has run, so a
    // quick double tap calls SaveBnt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  public void unbind() {
    PrepareGoods_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.textTitle = null;
    target.etBillNo = null;
    target.spnCat = null;
    target.spnCatDt = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etBoxNo = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // button.
    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
