/*
 * Connects EmptyBox_Out_Activity to its layout. It looks up the title, box number, model and count
 * views by id into the activity's fields and makes the Save button call SaveBnt; unbind drops
 * those references again.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class EmptyBox_Out_Activity_ViewBinding implements Unbinder {
  private EmptyBox_Out_Activity target;

  private View btnSaveView;

  public EmptyBox_Out_Activity_ViewBinding(EmptyBox_Out_Activity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EmptyBox_Out_Activity_ViewBinding(final EmptyBox_Out_Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
    target.etModel = Utils.findRequiredViewAsType(source, R.id.etModel, "field 'etModel'", EditText.class);
    target.etBoxCount = Utils.findRequiredViewAsType(source, R.id.etBoxCount, "field 'etBoxCount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
    btnSaveView = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap calls SaveBnt once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SaveBnt();
      }
    });
  }

  @Override
  public void unbind() {
    EmptyBox_Out_Activity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.etBoxNo = null;
    target.etModel = null;
    target.etBoxCount = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
