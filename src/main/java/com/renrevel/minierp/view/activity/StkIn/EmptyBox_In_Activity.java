/*
 * Records empty boxes coming into stock. Any scan sets the box number, checks its format and asks
 * the server for the box's model (message 103). The reply fills the read-only model field and
 * moves focus to the count field. Saving needs a model and a valid count; it sends a BoxInRec as
 * JSON, and a reply with IsOK and a true result (RET_SUCCESS) closes the screen. The scanner is
 * opened on resume, stopped on pause, and closed on destroy, which also unregisters the listener.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.Scan.JmtScanManager;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.bean.BoxInRec;
import com.renrevel.minierp.bean.BoxSNLabelPrintRec;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.util.BoxMgrDataService;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * 描述: 添加空箱入库单界面
 */
public class EmptyBox_In_Activity extends BaseActivity
        implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    @BindView(R.id.etModel)
    EditText etModel;
    @BindView(R.id.etBoxCount)
    EditText etBoxCount;

    private String TAG = getClass().getName().toString();
    private JmtScanManager mJmtScanManager;        //扫描初始化
    private ScanReceiverListener mScanReceiverListener;        //扫描监听
    private LoadingDialog loadingDialog;

    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_box_mgr_empty_in;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.BoxMgr_In);
        initscan();
        handler = new Handler(this);
        // The model can only come from the lookup reply. Since SaveBnt refuses an empty model,
        // saving needs a successful box lookup first.
        etModel.setEnabled(false);
    }

    /**
     * Every scan comes here, whatever field has focus.
     */
    private void processBarcodeInfo(String editCode) {
        etBoxNo.setText(editCode);
        // Clearing the model first stops a model from an earlier box being saved with the new box
        // number.
        etModel.setText("");
        // Same format rule as elsewhere: exactly Constant.BoxNoLen characters and the
        // Constant.BoxNoPrefix at the start.
        if (editCode.length() != Constant.BoxNoLen
                || (!editCode.startsWith(Constant.BoxNoPrefix))) {
            //非法条码
            DoVibrate();
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
        } else {
            //透过箱号，查询相关箱型信息
            BoxMgrDataService.GetBoxInfo(handler, editCode);
            showDialog();
        }
    }

    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        String modelVal = etModel.getText().toString();
        // True only for empty text; whitespace would pass.
        if (modelVal.contentEquals("")) {
            myToastDig = new MyToastDig(this, getString(R.string.BoxMgr_In_EmptyModelNotAllow));
            return;
        }
        // The count text is trimmed, then parsed as a decimal integer. Anything else is refused.
        int boxCount;
        try {
            // For example, " 12 " gives 12, while "" or "12a" throws and shows the invalid-count
            // toast.
            boxCount = Integer.valueOf(etBoxCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            myToastDig = new MyToastDig(this, getString(R.string.BoxMgr_Msg_BoxCountInvalid));
            return;
        }
        BoxInRec stkInData = new BoxInRec();
        // A new RecID is generated on each call.
        stkInData.RecID = UUID.randomUUID();
        stkInData.Model = modelVal;
        stkInData.BoxCount = boxCount;
        // The box number is read from the field at save time, trimmed.
        stkInData.BoxNo = etBoxNo.getText().toString().trim();
        stkInData.UserID = Constant.UserID;
        Gson gson = new Gson();
        String jsonStkInData = gson.toJson(stkInData);
        BoxMgrDataService.SaveStkInData(handler, jsonStkInData);
        showDialog();
    }

    private void ProcessCommitResponse(String jsonRsp) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OperationRsp<Boolean>>() {
            }.getType();
            OperationRsp<Boolean> operationRsp = gson.fromJson(jsonRsp, type);
            // DataInstance is a Boolean; a null value throws on unboxing and lands in the catch as
            // a conversion error.
            if (operationRsp.IsOK && operationRsp.DataInstance) {
                EmptyBox_In_Activity.this.finish();
            } else {
                myToastDig = new MyToastDig(this, operationRsp.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            myToastDig = new MyToastDig(this,
                    getString(R.string.Activity_Common_JSONConvertError)
                            + System.getProperty("line.separator")
                            + e.getMessage());
            LogUtil.logD(TAG, getString(R.string.Activity_Common_JSONConvertError)
                    + System.getProperty("line.separator")
                    + e.getMessage());
        }
    }

    /**
     * If the lookup fails, the model stays empty because it was cleared on scan, so saving stays
     * blocked.
     */
    private void ProcessBoxInfoQueryResponse(String jsonRsp) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OperationRsp<BoxSNLabelPrintRec>>() {
            }.getType();
            OperationRsp<BoxSNLabelPrintRec> operationRsp = gson.fromJson(jsonRsp, type);
            if (operationRsp.IsOK) {
                etModel.setText(operationRsp.DataInstance.Model);
                // Moves the user on to enter the count once the model is known.
                etBoxCount.requestFocus();
            } else {
                myToastDig = new MyToastDig(this, operationRsp.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            myToastDig = new MyToastDig(this,
                    getString(R.string.Activity_Common_JSONConvertError)
                            + System.getProperty("line.separator")
                            + e.getMessage());
            LogUtil.logD(TAG, getString(R.string.Activity_Common_JSONConvertError)
                    + System.getProperty("line.separator")
                    + e.getMessage());
        }
    }

    /**
     * Creates the scanner and routes each barcode from the broadcast listener to
     * processBarcodeInfo.
     */
    private void initscan() {
        //初始化
        mJmtScanManager = new JmtScanManager(this);
        //启动广播
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String barcode) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(barcode);
            }
        });
    }

    private void showDialog() {
        // Creates a single cancelable dialog on first use and reuses it after that.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(EmptyBox_In_Activity.this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        mJmtScanManager.openScan();
        mScanReceiverListener.registerListener();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mJmtScanManager.stopScan();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mJmtScanManager.closeScan();
        mScanReceiverListener.unregisterListener();
        super.onDestroy();
    }

    /**
     * RET_SUCCESS carries the save reply, and 103 the box lookup reply. Every branch closes the
     * loading dialog, and returning false lets the plain Handler's own handleMessage run, which
     * does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(EmptyBox_In_Activity.this, msg.obj.toString());
                closeDiglog();
                break;
            case 103:
                closeDiglog();
                ProcessBoxInfoQueryResponse(msg.obj.toString());
                break;
        }
        return false;
    }

    /**
     * Vibrates for 200 ms to signal an error.
     */
    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
