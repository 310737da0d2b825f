/*
 * Connects AddBill_Return_Activity to its layout by finding four views by id in the given root and
 * assigning them to the activity's fields after a type check; no click handlers are bound. unbind
 * clears those fields and may be called only once, since it throws once target is null.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class AddBill_Return_Activity_ViewBinding implements Unbinder {
  private AddBill_Return_Activity target;

  public AddBill_Return_Activity_ViewBinding(AddBill_Return_Activity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public AddBill_Return_Activity_ViewBinding(AddBill_Return_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.etBillNo, "field 'etBillNo'", EditText.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
  }

  @Override
  public void unbind() {
    AddBill_Return_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etBillNo = null;
    target.lvBoxInfo = null;
    target.etBoxNo = null;
  }
}
