/*
 * Shows short toasts through one shared Toast that is created once and then only gets its text
 * replaced, so repeated calls reuse a single toast.
 */
package com.renrevel.minierp.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    public static void toast(Context context, String msg){
        if (toast == null) {
            // 静态保存的 Toast 用应用的 context，不持有界面
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
