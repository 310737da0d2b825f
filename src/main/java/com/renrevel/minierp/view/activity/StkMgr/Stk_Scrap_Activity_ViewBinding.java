/*
 * Connects Stk_Scrap_Activity to its layout by looking up the title, list and both box number
 * views by id into the activity's fields; it wires no click handlers, and unbind clears the four
 * fields again.
 */
package com.renrevel.minierp.view.activity.StkMgr;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class Stk_Scrap_Activity_ViewBinding implements Unbinder {
  private Stk_Scrap_Activity target;

  public Stk_Scrap_Activity_ViewBinding(Stk_Scrap_Activity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Stk_Scrap_Activity_ViewBinding(Stk_Scrap_Activity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // error.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
    target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
    target.etBoxNoConfirm = Utils.findRequiredViewAsType(source, R.id.etBoxNoConfirm, "field 'etBoxNoConfirm'", EditText.class);
  }

  @Override
  public void unbind() {
    Stk_Scrap_Activity target = this.target;
    // target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.lvBoxInfo = null;
    target.etBoxNo = null;
    target.etBoxNoConfirm = null;
  }
}
