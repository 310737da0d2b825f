/*
 * Two-button confirmation dialog that inflates R.layout.dialog_commom and shows a message, an
 * optional title and optional button labels. Configure it through the constructor and the chained
 * setters before it is first shown, because onCreate copies those fields into the views only once.
 * Button presses are reported to an OnCloseListener together with a confirm flag.
 */
package com.renrevel.minierp.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrevel.minierp.R;

public class CommomDialog extends Dialog implements
        android.view.View.OnClickListener {

    private Context mContext;
    private TextView contentTxt;
    private TextView titleTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private String content;
    private String positiveName;
    private String negativeName;
    private String title;
    private OnCloseListener listener;

    /**
     * Leaves content and listener unset, and no setter exists for them, so the message view gets
     * null text and the submit button does nothing.
     */
    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Applies the R.style.dialog theme but takes no listener.
     */
    public CommomDialog(Context context, String content) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
    }

    public CommomDialog(Context context, int themeResId, String content,
                        OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The setters return this for chaining. Calls made after the first show do not change the
     * views, because initView has already run.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Together with the buttons below, this means a touch outside the dialog does not close
        // it.
        setCanceledOnTouchOutside(false); // 设置窗口外不可点击
        initView();
    }

    private void initView() {
        contentTxt = findViewById(R.id.content);
        titleTxt = findViewById(R.id.title);
        submitTxt = findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        contentTxt.setText(content);
        // A null or empty label keeps the text defined in the layout; the same holds for the
        // title.
        if (!TextUtils.isEmpty(positiveName))
            submitTxt.setText(positiveName);
        if (!TextUtils.isEmpty(negativeName))
            cancelTxt.setText(negativeName);
        if (!TextUtils.isEmpty(title))
            titleTxt.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Submit never dismisses the dialog, so the listener must dismiss it through the
            // dialog it receives. Without a listener, submit does nothing.
            case R.id.submit:
                if (listener != null)
                    listener.onClick(this, true);
                break;
            case R.id.cancel:
                if (listener != null)
                    listener.onClick(this, false);
                // Cancel always dismisses, after first notifying the listener with false.
                this.dismiss();
                break;
        }

    }

    /**
     * confirm is true for the submit button and false for the cancel button.
     */
    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm);
    }
}
