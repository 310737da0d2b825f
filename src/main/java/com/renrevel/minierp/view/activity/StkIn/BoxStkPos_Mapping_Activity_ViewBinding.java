/*
 * Connects the mapping activity to its layout. Each view is found by id in the given root, which
 * defaults to the window decor view, and stored in the activity's matching field. The save button
 * is wired to SaveBnt through a DebouncingOnClickListener that folds rapid repeat taps into one
 * call. unbind nulls those fields and detaches the listener.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrevel.minierp.R;

public class BoxStkPos_Mapping_Activity_ViewBinding implements Unbinder {
    private BoxStkPos_Mapping_Activity target;

    private View btnSaveView;

    public BoxStkPos_Mapping_Activity_ViewBinding(BoxStkPos_Mapping_Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BoxStkPos_Mapping_Activity_ViewBinding(final BoxStkPos_Mapping_Activity target, View source) {
        this.target = target;

        View view;
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.etStockPos = Utils.findRequiredViewAsType(source, R.id.etStockPos, "field 'etStockPos'", EditText.class);
        target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
        target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
        target.etBoxNo = Utils.findRequiredViewAsType(source, R.id.etBoxNo, "field 'etBoxNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'SaveBnt'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.SaveBnt();
            }
        });
    }

    @Override
    public void unbind() {
        BoxStkPos_Mapping_Activity target = this.target;
        // Throws on a second unbind, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.etStockPos = null;
        target.tvSummaryInfo = null;
        target.lvBoxInfo = null;
        target.etBoxNo = null;

        // Removing the listener drops the button's reference to the activity.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
