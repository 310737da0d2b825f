/*
 * Runs a scan-driven screen for sending empty boxes out. A laser scan goes to processBarcodeInfo,
 * which checks the code's length and prefix and asks BoxMgrDataService for the box record. The
 * reply reaches handleMessage as a Message on handler, and handleMessage picks a Gson parser by
 * msg.what; the lookup parser fills the read-only model field. Save reads the model and count,
 * wraps them with the scanned box number in a BoxOutRec, and sends it as JSON through the same
 * handler. The screen closes only when the save reply reports success, and each handled reply
 * dismisses the shared loading dialog.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.app.Service;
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
import com.renrevel.minierp.bean.BoxOutRec;
import com.renrevel.minierp.bean.BoxSNLabelPrintRec;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.util.BoxMgrDataService;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;

import java.lang.reflect.Type;
import java.util.UUID;

public class EmptyBox_Out_Activity extends BaseActivity  implements Handler.Callback{
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    @BindView(R.id.etModel)
    EditText etModel;
    @BindView(R.id.etBoxCount)
    EditText etBoxCount;
    private String TAG = getClass().getName().toString();
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;
    private Handler handler;
    /**
     * Created on the first showDialog call and reused for every later request.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_box_mgr_empty_out;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.BoxMgr_Out);
        initscan();
        // Uses the looper of the thread running initData, so messages reach handleMessage on that
        // thread and the parsers can update views directly.
        handler = new Handler(this);
        //设置箱型名称为不可编辑
        etModel.setEnabled(false);

    }


    /**
     * The scanned text is always shown, even when rejected. The model is cleared so an earlier
     * box's model can't be saved against the new number. Only a code whose length equals
     * Constant.BoxNoLen and that starts with Constant.BoxNoPrefix triggers a lookup.
     */
    private void processBarcodeInfo(String barcode) {
        etBoxNo.setText(barcode);
        etModel.setText("");
        if (barcode.length() == Constant.BoxNoLen && barcode.startsWith(Constant.BoxNoPrefix)) {
            //查询箱号信息
            BoxMgrDataService.GetBoxInfo(handler ,barcode);
            // The dialog opens after the request is started; a rejected code opens none, so
            // nothing waits for a reply.
            showDialog();
            } else {
                // A rejected code only vibrates and shows a toast; no request is sent.
                DoVibrate();
                myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
            }
    }





    //返回数据处理
    private void ProcessCommitResponse(String result) {
        // Parses the save reply as OperationRsp<Boolean>; the screen finishes only when IsOK is
        // true and DataInstance is true.
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<OperationRsp<Boolean>>() {
            }.getType();
            OperationRsp resp = gson.fromJson(result, type);

            // Casting DataInstance to boolean unboxes it, so a null or non-Boolean payload throws
            // here and the catch below reports it as a conversion error, leaving the screen open.
            if(resp.IsOK !=false && (boolean)resp.DataInstance == true){
                //关闭当前窗口
                finish();
                }else {
                // A refused save keeps every field, so the user can change them and tap Save
                // again.
                myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, resp.Msg);
                DoVibrate();
                return;
            }

        } catch (Exception ex) {
            // Any parse or cast failure shows the localized conversion-error text with the
            // exception message on a new line, and logs the same text.
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(EmptyBox_Out_Activity.this,errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    }


    //返回数据处理
    private void ProcessBoxInfoQueryResponse(String result) {
        // Parses the lookup reply as OperationRsp<BoxSNLabelPrintRec>; on success the record's
        // Model fills the read-only model field and focus moves to the count field.
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<OperationRsp<BoxSNLabelPrintRec>>() {
            }.getType();
            OperationRsp resp = gson.fromJson(result, type);


            if(resp.IsOK !=false){
                // A successful reply with no record leaves printRes null, so reading Model throws
                // and the catch reports a conversion error with the model still empty.
                BoxSNLabelPrintRec printRes = (BoxSNLabelPrintRec)resp.DataInstance;
                //将箱型名称回显到名称项
                etModel.setText(printRes.Model);
                etBoxCount.requestFocus();

            }else {
                // After a refused lookup the model stays empty, so SaveBnt rejects saving until a
                // later scan is looked up successfully.
                myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, resp.Msg);
                DoVibrate();
                return;
            }

        } catch (Exception ex) {
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(EmptyBox_Out_Activity.this,errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    }


    /**
     * 激光扫描初始化
     */
    private void initscan() {
        // The scanner manager and broadcast listener are created once here; the lifecycle methods
        // open, stop and close the scanner and register or unregister the listener.
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String data) {

                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(data);
            }
        });
    }

    private void showDialog(){
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this,getString(R.string.UI_Loading_Tips));
            // Cancelable, so Back hides the spinner; a reply arriving later is still processed by
            // handleMessage.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog(){
        // Skips dismissal when no request has opened the dialog yet.
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btnSave)
    public void SaveBnt(){

        // The model field is disabled, so only a lookup reply writes it; an empty value means no
        // reply has filled it since the last scan cleared it.
        String model = etModel.getText().toString();

        if(model.contentEquals("")){   //箱型名称不能为空
            myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, getString(R.string.BoxMgr_In_EmptyModelNotAllow));
            return;
        }

        // The count must be a plain integer. An empty or non-numeric field is refused, and
        // nothing is sent.
        int boxCount;
        try {
            // Example: " 12 " trims to "12" and gives 12, while "" or "12a" throws
            // NumberFormatException and shows the invalid-count toast.
            boxCount = Integer.valueOf(etBoxCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, getString(R.string.BoxMgr_Msg_BoxCountInvalid));
            return;
        }

        //组装参数
        BoxOutRec outRec = new BoxOutRec();
        // Each tap gets a fresh random RecID, so two taps send two records with different ids.
        outRec.RecID = UUID.randomUUID();
        outRec.Model = model;
        outRec.BoxCount = boxCount;
        outRec.BoxNo = etBoxNo.getText().toString().trim();
        outRec.UserID = Constant.UserID;

        Gson gson = new Gson();
        String jsonObjStr = gson.toJson(outRec);
        // handleMessage passes a RET_SUCCESS reply to ProcessCommitResponse and shows a RET_FAIL
        // message as a toast.
        BoxMgrDataService.SaveStkOutData(handler , jsonObjStr);
        showDialog();
    }


    @Override
    protected void onResume() {
        // The scanner is opened and the listener registered on every resume; onPause only stops
        // the scanner, so the listener stays registered until onDestroy.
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

    @Override
    public boolean handleMessage(Message msg) {

        // RET_SUCCESS goes to the save parser, 103 to the box lookup parser, and RET_FAIL shows
        // msg.obj as error text; any other code is ignored.
        switch (msg.what){
            case Constant.RET_SUCCESS:  //存储完成
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case 103:    //扫描箱号完成
                closeDiglog();
                ProcessBoxInfoQueryResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(EmptyBox_Out_Activity.this, msg.obj.toString());
                closeDiglog();
                break;
        }

        // Returning false lets Handler.handleMessage run as well, which does nothing on a plain
        // Handler.
        return false;
    }

    //发生震动
    void DoVibrate() {
        // Vibrates for 200 milliseconds as the error cue for rejected scans and refused replies.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
