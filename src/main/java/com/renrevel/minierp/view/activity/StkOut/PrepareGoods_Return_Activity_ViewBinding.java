/*
 * Looks up the title, bill-number, box-list and box-number views of PrepareGoods_Return_Activity
 * by id in a source view and stores them in the activity's fields. It attaches no click handlers.
 * The one-argument constructor searches the activity window's decor view, so the content view must
 * already be set. unbind sets the four fields to null and throws if called a second time.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class PrepareGoods_Return_Activity_ViewBinding implements Unbinder {
  private PrepareGoods_Return_Activity target;

  public PrepareGoods_Return_Activity_ViewBinding(PrepareGoods_Return_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrepareGoods_Return_Activity_ViewBinding(PrepareGoods_Return_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.etBillNo, "field 'etBillNo'", EditText.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
  }

  @Override
  public void unbind() {
    PrepareGoods_Return_Activity target = this.target;
    // The target field is the only record that binding is live, and it is nulled right after this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etBillNo = null;
    target.lvBoxInfo = null;
    target.etBoxNo = null;
  }
}
