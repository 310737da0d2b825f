/*
 * Connects the annotated view fields of MtrPicking_Activity to the views in its layout and routes
 * clicks on the save button to SaveBnt. unbind clears those fields and removes the click listener.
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

public class MtrPicking_Activity_ViewBinding implements Unbinder {
    private MtrPicking_Activity target;

    private View btnSaveView;

    public MtrPicking_Activity_ViewBinding(MtrPicking_Activity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MtrPicking_Activity_ViewBinding(final MtrPicking_Activity target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
        target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
        target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
        target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
        target.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
        // The activity keeps no btnSave field, so the button is looked up only to attach the
        // listener. DebouncingOnClickListener drops clicks that arrive in rapid succession.
        btnSaveView = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
        btnSaveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SaveBnt();
            }
        });
    }

    @Override
    public void unbind() {
        MtrPicking_Activity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.etStock = null;
        target.tvSummaryInfo = null;
        target.lvBoxInfo = null;
        target.etSN = null;
        target.tvStock = null;
        // Removing the listener drops the click listener's reference to target.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
