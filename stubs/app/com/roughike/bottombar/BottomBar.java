/*
 * Stand-in for the bottom tab bar library (com.roughike:bottom-bar is not served): a small
 * horizontal bar whose children, declared in the layout, are the tabs. Tapping a tab selects it
 * and tells the listener the tab's id.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {

    private OnTabSelectListener listener;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setSelected(i == 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setSelected(getChildAt(j) == v);
                    }
                    if (listener != null) listener.onTabSelected(v.getId());
                }
            });
        }
    }

    /**
     * Unlike the library, which reports the current tab at once when a listener is set, this stub
     * reports only later taps.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
