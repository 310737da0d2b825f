/*
 * Connects the annotated view fields of MtrCheckPicking_Activity to the views in its layout and
 * sends clicks on the save button to SaveBnt. unbind reverses both and clears the fields.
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

public class MtrCheckPicking_Activity_ViewBinding implements Unbinder {
    private MtrCheckPicking_Activity target;

    private View btnSaveView;

    public MtrCheckPicking_Activity_ViewBinding(MtrCheckPicking_Activity target) {
        // Binds against the window's decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MtrCheckPicking_Activity_ViewBinding(final MtrCheckPicking_Activity target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
        target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
        target.etSN = Utils.findRequiredViewAsType(source, R.id.etSN, "field 'etSN'", EditText.class);
        // The save button is both the btnSave field and the click target, so it is looked up once
        // and then cast. DebouncingOnClickListener drops clicks that arrive in rapid succession.
        View view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'SaveBnt'");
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
        MtrCheckPicking_Activity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.tvSummaryInfo = null;
        target.lvBoxInfo = null;
        target.etSN = null;
        target.btnSave = null;

        // Removing the listener drops the click listener's reference to target.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
