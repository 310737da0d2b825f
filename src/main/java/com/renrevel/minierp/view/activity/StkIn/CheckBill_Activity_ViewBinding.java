/*
 * Connects CheckBill_Activity to its layout. The constructor looks up each view by ID in the
 * source view and stores it in the activity's field, then wires the save button's clicks to
 * SaveBnt. unbind nulls those fields and detaches the listener. A second call to unbind throws.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class CheckBill_Activity_ViewBinding implements Unbinder {
    private CheckBill_Activity target;

    private View btnSaveView;

    /**
     * Uses the window's decor view as the root, so the layout must already be set.
     */
    public CheckBill_Activity_ViewBinding(CheckBill_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CheckBill_Activity_ViewBinding(final CheckBill_Activity target, View source) {
        this.target = target;

        View view;
        // Throws if the ID is missing or the view is of another type; the string names the field
        // in that error.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.etOneBox = Utils.findRequiredViewAsType(source, R.id.etOneBox, "field 'etOneBox'", EditText.class);
        target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
        target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
        target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'SaveBnt'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        btnSaveView = view;
        // A debouncing listener drops repeat clicks that arrive in the same frame, so one tap
        // calls SaveBnt once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SaveBnt();
            }
        });
    }

    @Override
    public void unbind() {
        CheckBill_Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second unbind call throw.
        this.target = null;

        target.textTitle = null;
        target.etOneBox = null;
        target.tvSummaryInfo = null;
        target.lvBoxInfo = null;
        target.etBoxNo = null;
        target.btnSave = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
