/*
 * Shows the about screen, whose title joins a localized label with the app's version name in
 * parentheses, and keeps a Handler bound to this activity. Messages reaching it appear in a
 * MyToastDig: the message text for RET_SUCCESS or RET_FAIL, or a fixed fallback when that text is
 * empty.
 */
package com.renrevel.minierp.view.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.MyTools;

public class AboutActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView mTextTitle;
    Handler handler;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        // Handler(this) sends messages to handleMessage below, on the looper of the thread running
        // initData.
        handler = new Handler(this);
        mTextTitle.setText(getString(R.string.Seting_About)+"(" + MyTools.getVersionName(this)+")");
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                // msg.obj is converted with toString, so it must be non-null for both cases.
                if(!msg.obj.toString().isEmpty())
                    myToastDig = new MyToastDig(this, msg.obj.toString());
                else
                    myToastDig = new MyToastDig(this, "成功空");
                break;
            case Constant.RET_FAIL:
                if(!msg.obj.toString().isEmpty())
                    myToastDig = new MyToastDig(this, msg.obj.toString());
                else
                    myToastDig = new MyToastDig(this, "错误空");
                break;
        }
        // Returning false lets the Handler run its own handleMessage as well.
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }
}
