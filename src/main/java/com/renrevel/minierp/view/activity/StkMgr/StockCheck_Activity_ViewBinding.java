/*
 * Fills StockCheck_Activity's five view fields by id and clears them on unbind; each lookup fails
 * if the view is missing or of another type.
 */
package com.renrevel.minierp.view.activity.StkMgr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class StockCheck_Activity_ViewBinding implements Unbinder {
  private StockCheck_Activity target;

  public StockCheck_Activity_ViewBinding(StockCheck_Activity target) {
    // Searches the views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public StockCheck_Activity_ViewBinding(StockCheck_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etBillNo = Utils.findRequiredViewAsType(source, R.id.etBillNo, "field 'etBillNo'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
  }

  @Override
  public void unbind() {
    StockCheck_Activity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etBillNo = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etBoxNo = null;
  }
}
