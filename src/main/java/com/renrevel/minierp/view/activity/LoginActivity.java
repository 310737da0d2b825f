/*
 * Runs the login screen: it loads the saved server address into Constant.IP, starts an update
 * check, offers a Chinese/Vietnamese language spinner and listens for scanned codes. A login from
 * the button or from a scan first checks both fields, shows a loading dialog and calls
 * UserDataService.Login with this activity's Handler. handleMessage then parses the returned
 * permission list into PowerCompare.listBeen and opens MainActivity when the list is non-empty. A
 * separate dialog edits the server address and accepts only an IPv4 address with a port.
 */
package com.renrevel.minierp.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.Scan.JmtScanManager;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.bean.KVPairEx;
import com.renrevel.minierp.bean.LoginInfoListBean;
import com.renrevel.minierp.util.Base64Utils;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.MyTools;
import com.renrevel.minierp.util.PowerCompare;
import com.renrevel.minierp.util.ToastUtil;
import com.renrevel.minierp.util.UpdateVersionMgr;
import com.renrevel.minierp.util.UserDataService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity implements Handler.Callback,View.OnClickListener {

    /**
     * Time of the last back press in milliseconds; starting at 0 makes the first press show the
     * exit hint.
     */
    private long exitTime = 0;
    private Handler handler;
    private Context context;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tx_ip)
    TextView mTxIp;

    @BindView(R.id.editUsername)
    EditText editUsername;
    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.loginBtn)
    Button loginBtn;

    @BindView(R.id.spnLanguage)
    Spinner spnLanguage;

    private LoadingDialog loadingDialog;
    private CommonUtils commonUtils;


    private JmtScanManager mJmtScanManager ;
    //定义广播监听
    private ScanReceiverListener mScanReceiverListener = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logins;
    }

    @Override
    protected void initData() {
        // Created first because the scan listener and the login calls post their results to it.
        handler = new Handler(this);
        context = this;
        loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
        initscan();

        textTitle.setText( getString(R.string.UI_Login_Title) +"(v"+ MyTools.getVersionName(this)+")");
        commonUtils = new CommonUtils(this);
        // Set before the update check and before any login, because UserDataService builds its URL
        // from Constant.IP.
        Constant.IP = commonUtils.readIp();
        //检查更新
        UpdateVersionMgr.requestUpdateVersion(this, false);


        List<KVPairEx> codeType = new ArrayList<KVPairEx>();
        KVPairEx kvPair = new KVPairEx();
        // Key is the index later saved as Lang: 0 for Chinese and 1 for Vietnamese, matching the
        // spinner positions selected below.
        kvPair.Key = 0;
        kvPair.Value = "中文";
        codeType.add(kvPair);

        kvPair = new KVPairEx();
        kvPair.Key = 1;
        kvPair.Value = "Việt"; //越南语
        codeType.add(kvPair);

        ArrayAdapter<KVPairEx> adapter = new ArrayAdapter<KVPairEx>(this, android.R.layout.simple_spinner_item, codeType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLanguage.setAdapter(adapter);

        // Preselects the entry matching the current language code before the listener is attached.
        if(SysApplication.LanguageCode.contentEquals("vi")){
            spnLanguage.setSelection(1);
        }else {
            spnLanguage.setSelection(0);
        }

        spnLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 首次设置选中项时触发的回调不处理
                if (spnSelectedItemFirstCall) {
                    // The first selection callback after setup is consumed here, so opening the
                    // screen does not save the language again or rebuild the texts.
                    spnSelectedItemFirstCall = false;
                    return;
                }
                KVPairEx ex = (KVPairEx) spnLanguage.getSelectedItem();
                Log.d("LNG", String.valueOf(ex.Key));
                // The language is saved and set before SetUI rereads every visible string with
                // getString.
                SaveLanguage(ex.Key);

                    SysApplication.setLanguage(LoginActivity.this);
                //重置当前页Text
                    SetUI();
                }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Declared after initData but read inside its listener; it starts true so that only the first
     * callback is skipped.
     */
    boolean spnSelectedItemFirstCall = true;

    private void SaveLanguage(int index) {
        // The index is stored in the private preferences file language_choice under key Lang, and
        // commit writes it synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("language_choice", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("Lang", index);
        editor.commit();
    }

    /**
     * Only the texts listed here are refreshed, and the title is set without the version suffix
     * that initData added.
     */
    void SetUI() {
        mTxIp.setText(getString(R.string.tab_sz));
        loginBtn.setText(getString(R.string.EnterBtn));
        textTitle.setText( getString(R.string.UI_Login_Title));
        editUsername.setHint(R.string.InputLoginCode);
        editPassword.setHint(R.string.InputLoginPwd);
    }

    private void initscan() {
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(LoginActivity.this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String data) {
                // The scanned data is Base64-decoded into the account, and the password field gets
                // six dashes so that validation passes and the login request goes out.
                String result = Base64Utils.getFromBase64(data);
                editUsername.setText(result);
                editPassword.setText("------");
                if(testEditString(editUsername.getText().toString(), editPassword.getText().toString())){
                    showDialog();
                    UserDataService.Login(handler, editUsername.getText().toString(), editPassword.getText().toString(),"login");
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The scanner and broadcast listener opened in initscan are released before the activity
        // is torn down.
        mJmtScanManager.closeScan();
        mScanReceiverListener.unregisterListener();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.loginBtn)
    public void Click_loginBtn() {
        // If validation fails, the empty field shakes, a toast appears and no request is sent.
        if (testEditString(editUsername.getText().toString(), editPassword.getText().toString())) {

            this.showDialog();
            UserDataService.Login(handler, editUsername.getText().toString(), editPassword.getText().toString(),"login");
        }
    }


    /**
     * The account is checked before the password, so when both are empty only the account field
     * shakes.
     */
    private boolean testEditString(String userName, String pwd) {

        Animation shake = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shake);   //加载动画资源文件
        //验证用户名的合法性
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.toast(LoginActivity.this, getResources().getString(R.string.userNull));
            editUsername.startAnimation(shake);
            return false;
        }
        //验证密码的合法性
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.toast(LoginActivity.this, getResources().getString(R.string.passwordNull));
            editPassword.startAnimation(shake);
            return false;
        }
        return true;
    }

    /**
     * 加载弹出框
     */
    private void showDialog() {
        // The fallback dialog is made cancelable; the dialog created in initData is shown as it
        // was configured.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginActivity.this, "加载中...");
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }

    }

    /**
     * 关闭加载弹出框
     */
    private void closeDiglog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                // obj is the raw list string posted by UserDataService.Login.
                String pos = msg.obj.toString();//获取权限列表
                // The account that was typed or scanned becomes the global user ID once the server
                // accepts the login.
                Constant.UserID = editUsername.getText().toString();
                closeDiglog();//关闭加载框

                Gson gson = new Gson();

                // The TypeToken keeps the element type for Gson; an empty JSON array gives an
                // empty list and a null string gives null.
                PowerCompare.listBeen = gson.fromJson(pos, new TypeToken<List<LoginInfoListBean>>() {
                }.getType());

                // Both null and an empty list go to the else branch, so a user without permissions
                // stays on this screen.
                if (PowerCompare.listBeen != null && PowerCompare.listBeen.size() > 0) {

                    for (LoginInfoListBean loginInfoListBean : PowerCompare.listBeen) {
                        LogUtil.logD(getClass().getName(), loginInfoListBean.getResourceNo());
                    }
                    MyTools.goTo(LoginActivity.this, MainActivity.class, true);

                } else {
                    myToastDig = new MyToastDig(this, "不是正确的用户名或该用户没有任何权限！");
                }
                break;
            case Constant.RET_FAIL:
                String error = msg.obj.toString();
                // The server's or the transport's message is shown as is, then the loading dialog
                // closes.
                myToastDig = new MyToastDig(this, error);
                closeDiglog();
                break;
        }
        return false;
    }

    @OnClick(R.id.tx_ip)
    public void onViewClicked() {
        ShowIpDialog(this);
    }

    /* 设置ip地址弹出窗口
     * */
    private void ShowIpDialog(Context context) {
        LayoutInflater factory = LayoutInflater.from(context);
        View view = factory.inflate(R.layout.set_ip_dlg, null);
        AlertDialog.Builder adialog = new AlertDialog.Builder(context, -1);
        adialog.setMessage("设置IP地址和端口号");
        adialog.setCancelable(false);
        adialog.setView(view);
        final EditText et = view.findViewById(R.id.ipAddr_edit);
        // The field is prefilled with the stored address so the user edits the current value.
        et.setText(CommonUtils.readIp());
        adialog.setTitle("设置");
        adialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Sets the Dialog superclass field mShowing to true through reflection so the
                    // dialog can close after this click; any reflection failure is ignored.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, true);
                    MyTools.HideSoftInput(context, et);
                } catch (Exception e) {

                }
            }
        })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The same field text is validated here and stored below within this
                        // click.
                        boolean isIpAddr = isIpAddr(et.getText().toString());
                        if (isIpAddr) {
                            ToastUtil.toast(context, "设置成功！");
                            Constant.IP = et.getText().toString();
                            // Constant.IP changes at once for later requests, and writeIp saves
                            // the address so readIp can return it later.
                            commonUtils.writeIp(Constant.IP);
                            dialog.dismiss();
                            MyTools.HideSoftInput(context, et);
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, true);
                            } catch (Exception e) {

                            }
                        } else {
                            // 输入无效时阻止对话框关闭
                            try {
                                Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                field.setAccessible(true);
                                field.set(dialog, false);
                                MyTools.HideSoftInput(context, et);
                            } catch (Exception e) {

                            }
                            ToastUtil.toast(context, "IP格式不正确！(192.168.1.1:8888)");
                            et.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                        }
                    }

                }).show();
    }

    private Boolean isIpAddr(String text) {
        String patt = "(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\:([0-9]|[1-9]\\d{1,3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5])";
        Pattern pattern = Pattern.compile(patt);
        Matcher matcher = pattern.matcher(text);
        // matches requires the whole text to fit, so extra characters such as a trailing space
        // make it fail.
        return matcher.matches();
    }


    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms with exitTime 0 differs by more than 2000, so the hint
        // shows and exitTime becomes 10000; a press at 11500 differs by 1500 and exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            toast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // System.exit after finish ends the whole process, not only this screen.
            System.exit(0);
        }
    }

    private void setTitlebar() {
    }
}
