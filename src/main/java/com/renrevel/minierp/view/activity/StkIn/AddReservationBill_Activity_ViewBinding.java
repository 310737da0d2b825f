/*
 * Connects the reservation activity to its layout. The constructor finds each view by id in the
 * given root, which defaults to the window decor view, and stores it in the activity's matching
 * field. It then wires the save button to SaveBnt through a DebouncingOnClickListener, so rapid
 * repeat taps fold into one call. unbind reverses this by nulling those fields and removing the
 * click listener.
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

public class AddReservationBill_Activity_ViewBinding implements Unbinder {
    private AddReservationBill_Activity target;

    private View btnSaveView;

    public AddReservationBill_Activity_ViewBinding(AddReservationBill_Activity target) {
        // Using the decor view makes the whole activity window the search root for the ids.
        this(target, target.getWindow().getDecorView());
    }

    public AddReservationBill_Activity_ViewBinding(final AddReservationBill_Activity target, View source) {
        this.target = target;

        View view;
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.etPrdType = Utils.findRequiredViewAsType(source, R.id.etPrdType, "field 'etPrdType'", EditText.class);
        target.tvSummaryInfo = Utils.findRequiredViewAsType(source, R.id.tvSummaryInfo, "field 'tvSummaryInfo'", TextView.class);
        target.lvBoxInfo = Utils.findRequiredViewAsType(source, R.id.lvBoxInfo, "field 'lvBoxInfo'", ListView.class);
        target.etModelNo = Utils.findRequiredViewAsType(source, R.id.etModelNo, "field 'etModelNo'", EditText.class);
        target.etStock = Utils.findRequiredViewAsType(source, R.id.etStock, "field 'etStock'", EditText.class);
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
        AddReservationBill_Activity target = this.target;
        // A second unbind fails fast because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.etPrdType = null;
        target.tvSummaryInfo = null;
        target.lvBoxInfo = null;
        target.etModelNo = null;
        target.etStock = null;
        target.etBoxNo = null;

        // Removing the listener drops the button's reference to the activity.
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
