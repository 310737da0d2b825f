/*
 * Connects AddBill_Activity to its layout: each annotated field is found by id in the given root
 * view and assigned after a type check, and a tap on the Save button is passed to SaveBnt through
 * a debouncing listener. unbind undoes this by clearing the fields and the click listener, and it
 * may be called only once.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class AddBill_Activity_ViewBinding implements Unbinder {
  private AddBill_Activity target;

  private View btnSave;

  public AddBill_Activity_ViewBinding(AddBill_Activity target) {
    // With no root given, the lookups search the activity window's decor view, which holds the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddBill_Activity_ViewBinding(final AddBill_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etPrdType = Utils.findRequiredViewAsType(source, R.id.etPrdType, "field 'etPrdType'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etModelNo = Utils.findRequiredViewAsType(source, R.id.etModelNo, "field 'etModelNo'", EditText.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
    target.etStdQty = Utils.findRequiredViewAsType(source, R.id.etStdQty, "field 'etStdQty'", EditText.class);
    target.etScanQty = Utils.findRequiredViewAsType(source, R.id.etScanQty, "field 'etScanQty'", EditText.class);
    // A required lookup fails with a message naming SaveBnt if the button is missing from the
    // layout.
    View view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSave = view;
    // The debouncing listener drops a tap that follows another too closely, so rapid repeated taps
    // don't each call SaveBnt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  public void unbind() {
    AddBill_Activity target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etPrdType = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etModelNo = null;
    target.etBoxNo = null;
    target.etStdQty = null;
    target.etScanQty = null;

    btnSave.setOnClickListener(null);
    btnSave = null;
  }
}
