/*
 * Wraps debug logging behind a static switch that is on by default, so all output can be silenced
 * in one place.
 */
package com.renrevel.minierp.util;

import android.util.Log;

public class LogUtil {
    private static boolean showLog=true;
    /**
     * 日志输出（showLog 为 true 时以 Debug 级别输出到 Logcat）
     */
    public static void logD(String tag, String value) {
        if (showLog) {
            Log.d(tag, value);
        }
    }
}
