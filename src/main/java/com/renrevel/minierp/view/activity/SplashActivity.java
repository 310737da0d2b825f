/*
 * Animates the splash image to full scale over 1.5 seconds, and once the animation ends moves on
 * to LoginActivity through MyTools.goTo. If this instance is not the task root and was started by
 * the launcher's main intent, it finishes itself.
 */
package com.renrevel.minierp.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import butterknife.BindView;

import com.renrevel.minierp.R;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.util.MyTools;

/**
 * 启动界面
 */

public class SplashActivity extends BaseActivity implements ViewPropertyAnimatorListener {


    @BindView(R.id.imageView)
    ImageView mImageView;
    @Override
    protected void initData() {

        // The category and action check limits the finish to launcher starts. Other starts of this
        // activity that are not the task root keep running.
        if (!isTaskRoot()) {//判断该Activity是不是任务空间的源Activity，"非"也就是说是被系统重新实例化出来

            //如果你就放在launcher Activity中话，这里可以直接return了

            Intent mainIntent = getIntent();

            if (mainIntent != null) {

                String action = mainIntent.getAction();

                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {

                    finish();

                }
            }
        }


        // The scale runs to 1 from whatever scale the image starts with. This activity is the
        // listener, so onAnimationEnd performs the hand-off.
        ViewCompat.animate(mImageView).scaleX(1f).scaleY(1f).setListener(this).setDuration(1500);
    }


    @Override
    protected int getLayoutId() {
        logD("hh");
        return R.layout.activity_splash;
    }

    @Override
    public void onAnimationStart(View view) {

    }

    @Override
    public void onAnimationEnd(View view) {
        // Only the end callback navigates, and the start and cancel callbacks do nothing. A
        // cancelled animation therefore leaves the splash on screen.
        MyTools.goTo(this, LoginActivity.class, true);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void logD(String message) {
        super.logD(message);
    }

    private void showSettingIpDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View inflate = View.inflate(this, R.layout.dlg_setting_ip, null);
        final EditText edip = inflate.findViewById(R.id.et_ip);
        Button button = inflate.findViewById(R.id.btn_ok);
        builder.setView(inflate);
        final AlertDialog dialog = builder.show();
        dialog.setCancelable(false);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String trim = edip.getText().toString().trim();

                if (TextUtils.isEmpty(trim)) {
                    toast("地址不能为空");
                    return;
                }

                toast("保存成功");

                dialog.dismiss();
                goTo(LoginActivity.class, true);
            }
        });
    }
}
