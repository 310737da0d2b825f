/*
 * Binds the check-bill layout to MtrCheckBill_Activity. Each view is found by id and stored in the
 * activity's fields. btnSave is kept both as a field and as the clicked view, and its clicks call
 * SaveBnt through a debouncing listener. unbind clears those fields and the click listener, and it
 * can run only once.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class MtrCheckBill_Activity_ViewBinding implements Unbinder {
  private MtrCheckBill_Activity target;

  private View btnSaveView;

  public MtrCheckBill_Activity_ViewBinding(MtrCheckBill_Activity target) {
    // Searches from the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MtrCheckBill_Activity_ViewBinding(final MtrCheckBill_Activity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
    // One lookup serves both the btnSave field and the click wiring, and castView checks that the
    // view is a Button.
    view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'SaveBnt'");
    target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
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
    MtrCheckBill_Activity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etSN = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
