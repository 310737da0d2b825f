/*
 * Shows a modal alert with a fixed title and one confirm button. The last builder and dialog are
 * kept in static fields, so each new alert first closes the previous one.
 */
package com.renrevel.minierp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyToastDig extends AlertDialog
{
    // 共享的提示框，新提示弹出前关闭上一个
    private  static AlertDialog.Builder builder;
    private static AlertDialog dialog;

    /**
     * 错误提示
     */
    public MyToastDig(Context mycontext,String message)
    {
        super(mycontext);
        // Dismissing the prior dialog keeps at most one of these alerts on screen at a time.
        if(builder != null && dialog != null){
            dialog.dismiss();
        }

        builder = new AlertDialog.Builder(mycontext);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("提示");
        builder.setMessage(message);
        // The empty listener only gives the dialog its button, and pressing that button closes the
        // dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        dialog=builder.create();
        // The context must be an Activity or this cast throws. Showing is skipped while the
        // activity is finishing, so no window is added to an activity that is going away.
        if(!((Activity)mycontext).isFinishing())
        {
            dialog.show();
        }
    }
}
