/*
 * Connects EmptyBox_In_Activity to its layout. The constructor finds each view by ID in the source
 * view and stores it in the activity's fields, then routes save-button clicks to SaveBnt. The
 * button itself is kept only here, in btnSaveView, and unbind nulls the fields and detaches the
 * click listener.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class EmptyBox_In_Activity_ViewBinding implements Unbinder {
    private EmptyBox_In_Activity target;

    private View btnSaveView;

    /**
     * Takes the window's decor view as the root, so the layout must already be in place.
     */
    public EmptyBox_In_Activity_ViewBinding(EmptyBox_In_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public EmptyBox_In_Activity_ViewBinding(final EmptyBox_In_Activity target, View source) {
        this.target = target;

        View view;
        // Throws if the ID is missing or of the wrong type, naming the field in the message.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
        target.etModel = Utils.findRequiredViewAsType(source, R.id.etModel, "field 'etModel'", EditText.class);
        target.etBoxCount = Utils.findRequiredViewAsType(source, R.id.etBoxCount, "field 'etBoxCount'", EditText.class);
        // The activity has no field for this button, so the view is kept here only so unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
        btnSaveView = view;
        // Repeat clicks within the same frame are dropped, so one tap calls SaveBnt once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.SaveBnt();
            }
        });
    }

    @Override
    public void unbind() {
        EmptyBox_In_Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target here makes any later unbind call throw IllegalStateException.
        this.target = null;

        target.textTitle = null;
        target.etBoxNo = null;
        target.etModel = null;
        target.etBoxCount = null;

        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
