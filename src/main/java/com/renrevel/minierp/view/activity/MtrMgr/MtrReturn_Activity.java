/*
 * Builds one material return record from scanned serial numbers and posts it to the server.
 * Scanner broadcasts reach processBarcodeInfo through the listener set up in initscan. Stock codes
 * fill the stock field, while serial numbers are checked for repeats and added both to the
 * on-screen list and to saveInstance.DetailList. Save validates the form, copies stock code and
 * reason into saveInstance, serialises it with Gson and hands it to PostDataService. The reply
 * returns as a Message to handleMessage, which closes the screen on a true result or shows the
 * error and vibrates.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.renrevel.minierp.bean.MtrMgr.MtrReturn;
import com.renrevel.minierp.bean.MtrMgr.MtrReturnDetail;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.PostDataService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class MtrReturn_Activity extends BaseActivity implements Handler.Callback {

    /**
     * Runtime class name, used as the log tag.
     */
    private String TAG = this.getClass().getName().toString();
    /**
     * Created on the first save and reused for later saves.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etStock)
    EditText etStock;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    /**
     * Backed by listMap; only the "BoxNo" value of each row is shown, in list_title of list_row.
     */
    private SimpleAdapter adapter;


    /**
     * Receives PostDataService results; created in initData with this activity as its callback.
     */
    private Handler handler;

    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;


    /**
     * Uses the scan objects that initscan creates in initData, so initData must have run before
     * the first resume or these calls hit null.
     */
    @Override
    protected void onResume() {
        mJmtScanManager.openScan();
        mScanReceiverListener.registerListener();
        super.onResume();
    }

    /**
     * Only stops the scanner; the broadcast listener stays registered until onDestroy.
     */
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
     * Endpoint and action passed to PostDataService.Save when committing.
     */
    private String url = "MtrStockInRecHandler";
    private String saveAction = "ReturnMtr";
    private String getAction = "";
    /**
     * One map per accepted serial, kept in the same order as saveInstance.DetailList.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();


    @BindView(R.id.etSN)
    EditText etSN;
    @BindView(R.id.etReason)
    EditText etReason;

    private CommonUtils mCommonUtils;

    /**
     * Starts a new record with a random RecID, which every detail row copies so all lines share
     * one record id.
     */
    @Override
    protected void initData() {
        saveInstance=new MtrReturn();
        saveInstance.DetailList=new ArrayList<MtrReturnDetail>();
        saveInstance.UserID= Constant.UserID;
        saveInstance.RecID= UUID.randomUUID();

        textTitle.setText(R.string.MtrMgr_Return);
        initscan();
        // Handler(Callback) binds to the looper of the thread running initData, so replies are
        // handled on that thread.
        handler = new Handler(this);

        adapter = new SimpleAdapter(this, listMap, R.layout.list_row, new String[]{"BoxNo"},
                new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
    }

    /**
     * The record being built; its DetailList is also what the duplicate check searches.
     */
    MtrReturn saveInstance;

    /**
     * Routes one scanned string by prefix. The stock prefix is tested first, so a code matching
     * both prefixes is treated as a stock code. Anything else vibrates and shows an invalid-serial
     * message without changing any data.
     */
    private void processBarcodeInfo(String strBarcodeInfo) {
        if (strBarcodeInfo.startsWith(Constant.StockPrefix)) {
            // Overwrites any earlier stock code; the summary is rewritten but the row count does
            // not change.
            etStock.setText(strBarcodeInfo);

            //刷新数量
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));

        } else if (strBarcodeInfo.startsWith(Constant.SNPrefix)) {
            etSN.setText(strBarcodeInfo);
            TryAddToList(strBarcodeInfo);

        } else {
            DoVibrate();
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
            return;
        }

    }

    //清空采集数据列表
    private void ClearList() {
        // Empties the displayed rows and the saved details together so the two lists keep the same
        // length.
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));

        //明细也清掉
        saveInstance.DetailList.clear();
    }

    //处理提交线程返回的响应消息
    private void ProcessCommitResponse(String json2Obj) {
        try {
            // The anonymous subclass captures the generic type OperationRsp<Boolean> so Gson can
            // build it.
            Type listType = new TypeToken<OperationRsp<Boolean>>() {
            }.getType();

            OperationRsp<Boolean> dObj = new Gson().fromJson(json2Obj, listType);

            // DataInstance is unboxed here, so a null value throws and lands in the catch block as
            // a conversion error.
            if (dObj.IsOK && dObj.DataInstance == true) {
                //提交成功后自动关闭当前页面
                finish();
            } else {
                myToastDig = new MyToastDig(this, dObj.Msg);
                DoVibrate();
            }
        } catch (Exception ex) {
            // Any parse or unboxing failure is shown with the exception message and also logged.
            String tipStr = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(this, tipStr);
            LogUtil.logD(TAG, tipStr);
        }
    }

    //    尝试添加到列表行
    private void TryAddToList(String strDN) {

        // Adds a serial only if no detail already has the same SN; a repeat shows an exists
        // message and leaves both lists untouched. Example: scanning A, B, then A again leaves two
        // rows and the summary ends with "2".
        HashMap<String, String> m = new HashMap<String, String>();

        //先检查列表是否已存在
        for (MtrReturnDetail sid : saveInstance.DetailList) {
            if (sid.SN.contentEquals(strDN)) {
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNExists));
                return;
            }
        }

        m.put("BoxNo", strDN);

        //再添加到列表及保存明细
        MtrReturnDetail dt=new MtrReturnDetail();
        // Each detail gets its own id plus the parent RecID set in initData.
        dt.DetailID=UUID.randomUUID();
        dt.RecID=saveInstance.RecID;
        dt.SN=strDN;

        saveInstance.DetailList.add(dt);

        // Both lists grow together, so adapter.getCount() equals the detail count used in the
        // summary.
        listMap.add(m);
        adapter.notifyDataSetChanged();

        //刷新数量
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    /**
     * Wires the scan broadcast listener to processBarcodeInfo; onResume and onDestroy register and
     * unregister it.
     */
    private void initscan() {

        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String strInfo) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(strInfo);
            }
        });
    }

    private void showDialog() {
        // Cancelable, so the user can dismiss the spinner before the reply arrives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);

        }
        loadingDialog.show();

    }

    /**
     * Does nothing when no save has created the dialog yet.
     */
    private void closeDiglog() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();

        }

    }

    /**
     * Validation also copies stock code and reason into saveInstance, so it must run before
     * serialising. The dialog stays up until handleMessage receives the result.
     */
    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        if (!checkControlData()) {
            return;
        }

        //保存动作开始
        showDialog();


        Gson gson = new Gson();
        String json = gson.toJson(saveInstance);

        // The result arrives later through handler as RET_SUCCESS with the reply text or RET_FAIL
        // with an error message.
        PostDataService.Save(handler, url, saveAction, json);
    }


    //检查是否符合必填条件
    private boolean checkControlData() {

        // Trimmed, so a field holding only spaces counts as empty.
        String strStockCode = etStock.getText().toString().trim();

        //检查仓库
        if (strStockCode.contentEquals("")) {
            myToastDig = new MyToastDig(this, getString(R.string.MtrMgr_StkIn_AddBill_EmptyStockNotAllow));
            return false;
        }
        // Written before the detail check, so these fields are already set even when the method
        // then returns false.
        saveInstance.StockCode=strStockCode;
        saveInstance.ReturnReson=etReason.getText().toString().trim();

        //检查明细
        if (saveInstance.DetailList.size() == 0) {
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }
        return true;
    }

    /**
     * Returning false lets the Handler's own handleMessage run too, which for a plain Handler does
     * nothing. Other what codes are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                //提交结果已返回
                closeDiglog();
                // msg.obj carries the raw JSON reply text.
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL:
                //提示出错信息
                DoVibrate();
                myToastDig = new MyToastDig(this, msg.obj.toString());
                closeDiglog();
                break;

        }
        return false;
    }

    //震动
    void DoVibrate() {
        // Vibrates for 200 milliseconds to flag a rejected scan or a failed commit.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    protected int getLayoutId() {
        // Layout holding the views that MtrReturn_Activity_ViewBinding looks up.
        return R.layout.activity_mtr_return_stk_bill;
    }


}
