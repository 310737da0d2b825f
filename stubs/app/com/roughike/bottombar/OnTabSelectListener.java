/*
 * Stand-in for the bottom tab bar library's listener (com.roughike:bottom-bar is not served).
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
