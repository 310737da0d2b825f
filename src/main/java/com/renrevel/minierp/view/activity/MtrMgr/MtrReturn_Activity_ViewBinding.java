/*
 * Connects MtrReturn_Activity's annotated view fields and its save button to views in the layout,
 * and undoes that on unbind. The constructor finds each view by id, throwing if one is missing or
 * of the wrong type, and routes btnSave clicks to SaveBnt through a debouncing listener that
 * ignores rapid repeat clicks. unbind clears the fields and the listener and may run only once.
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

public class MtrReturn_Activity_ViewBinding implements Unbinder {
  private MtrReturn_Activity target;

  private View btnSaveView;

  /**
   * Searches from the activity's decor view, so the layout must already be set.
   */
  public MtrReturn_Activity_ViewBinding(MtrReturn_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MtrReturn_Activity_ViewBinding(final MtrReturn_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
    target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
    target.etReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'etReason'", EditText.class);
    View view;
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
    MtrReturn_Activity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etStock = null;
    target.tvSummaryInfo = null;
    target.lvBoxInfo = null;
    target.etSN = null;
    target.etReason = null;

    // Removing the listener drops the button's reference back to the activity.
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
