/*
 * Edits the server address kept in the private "ip" preferences under the key "name", showing
 * Constant.URL_ADDR when nothing has been saved. A non-blank entry is stored, and the screen then
 * moves to LoginActivity.
 */
package com.renrevel.minierp.view.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.util.ToastUtil;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.ed_ip)
    EditText mEdIp;
    @BindView(R.id.bt_ip)
    Button mBtIp;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {

        mEdIp.setText(readIp());
    }

    private String readIp() {

        SharedPreferences sharedPreferences = getSharedPreferences("ip", MODE_PRIVATE);

        return sharedPreferences.getString("name", Constant.URL_ADDR);
    }


    private void writeIp(String ip) {
        SharedPreferences sharedPreferences = getSharedPreferences("ip", MODE_PRIVATE); //私有数据
        SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
        editor.putString("name", ip);
        // commit writes synchronously, so the new value is stored before goTo runs.
        editor.commit();//提交修改
    }


    @OnClick(R.id.bt_ip)
    public void onViewClicked() {
        // Surrounding whitespace is trimmed. A blank value is refused with a toast and leaves the
        // stored address unchanged.
        String s = mEdIp.getText().toString().trim();

        if (TextUtils.isEmpty(s)) {
            ToastUtil.toast(this, "请输入ip地址或端口号");
            return;
        }

        writeIp(s);

        ToastUtil.toast(this, "保存成功");


        goTo(LoginActivity.class, true);

    }
}
