/*
 * Stores the title and box-list views of PrepareGoods_StkListView_Activity in its fields by
 * looking them up by id in a source view, which is the window's decor view when the one-argument
 * constructor is used. unbind releases both fields and throws on a repeated call.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class PrepareGoods_StkListView_Activity_ViewBinding implements Unbinder {
  private PrepareGoods_StkListView_Activity target;

  public PrepareGoods_StkListView_Activity_ViewBinding(PrepareGoods_StkListView_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrepareGoods_StkListView_Activity_ViewBinding(PrepareGoods_StkListView_Activity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
  }

  @Override
  public void unbind() {
    PrepareGoods_StkListView_Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail with the exception above.
    this.target = null;

    target.textTitle = null;
    target.lvBoxInfo = null;
  }
}
