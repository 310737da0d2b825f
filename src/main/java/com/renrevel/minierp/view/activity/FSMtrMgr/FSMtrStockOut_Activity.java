/*
 * Collects one stock code and a list of FS serial codes from scans, then posts them as a single
 * stock-out request. Scan results come in through the receiver callback and are routed by prefix.
 * A stock code fills etStock. A serial is appended to both saveInstance.DetailList and listMap,
 * which is shown in lvBoxInfo. Saving validates, serializes saveInstance with Gson and posts it.
 * handleMessage processes the reply on handler and finishes the screen only on a true result.
 */
package com.renrevel.minierp.view.activity.FSMtrMgr;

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
import com.renrevel.minierp.bean.FSMtrMgr.FSMaterialInStockRec;
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRecDetail;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.PostDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class FSMtrStockOut_Activity extends BaseActivity implements Handler.Callback {

    private String TAG = this.getClass().getName().toString();


    //region 控件变量声明
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etStock)
    EditText etStock;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etSN)
    EditText etSN;
    //endregion

    FSMaterialInStockRec saveInstance;
    /**
     * Endpoint and action name are passed together to PostDataService.Save in SaveBnt.
     */
    private String url = "FSMaterialStockInHandler";
    private String saveAction = "FSMtrOut";
    private String getAction = "";
    private SimpleAdapter adapter;
    /**
     * Adapter rows, one BoxNo map per accepted serial. TryAddToList appends to this list and
     * DetailList together, so both keep the same length and order.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
    private List<MtrStockInRecDetail> lstSamePO = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private CommonUtils mCommonUtils;
    private Handler handler;

    //region 扫码


    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;



    //endregion

    //region 初始化函数


    @Override
    protected void initData() {
        //声明入库单头变量
        saveInstance = new FSMaterialInStockRec();
        // The header gets its own random id and the current user. StockCode is filled only at save
        // time, from etStock.
        saveInstance.DetailID = UUID.randomUUID();
        saveInstance.UserID = Constant.UserID;
        // DetailList must exist before the first scan, because TryAddToList iterates it and
        // checkControlData reads its size.
        saveInstance.DetailList = new ArrayList<>();

        textTitle.setText(R.string.FSMtrMgr_StockOut);

        // 初始化扫描器
        initscan();
        //初始化Handler
        handler = new Handler(this);
        //初始化ListView
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row, new
                String[]{"BoxNo"}, new int[]{R.id.list_title});
        // SimpleAdapter holds a reference to listMap, so later changes show after
        // notifyDataSetChanged.
        lvBoxInfo.setAdapter(adapter);
    }


    //处理条码信息
    private void processBarcodeInfo(String result) {

        // A stock code is matched first, then a serial, and anything else is rejected with a
        // vibration and a toast. A new stock scan replaces the earlier one. The count shown here
        // is still the number of serials.
        if (result.startsWith(Constant.StockPrefix)) {
            etStock.setText(result);
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        } else if (result.startsWith(Constant.FSSNPrefix)) {
            etSN.setText(result);
            // etSN shows the latest scan even when TryAddToList rejects it as a duplicate.
            TryAddToList(result);
        } else {
            DoVibrate();
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
        }
    }

    //清除填写信息，请在新单时执行
    private void ClearList() {
        // Rows and details are cleared together, so the count recomputed from the adapter becomes
        // 0.
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        saveInstance.DetailList.clear();
    }

    //解析返回结果
    private void ProcessCommitResponse(String resultData) {

        // A null Result, a null DataInstance unboxed in the condition, or malformed JSON all end
        // in the catch and are shown as a conversion error.
        try {
            Gson gson = new Gson();
            OperationRsp<Boolean> Result = gson.fromJson(resultData, new TypeToken<OperationRsp<Boolean>>() {
            }.getType());
            // Only IsOK and DataInstance both true finish the activity. Otherwise the server's Msg
            // is shown with a vibration, and the scanned list remains so the user can save again.
            if (Result.IsOK) {
                if (Result.DataInstance) {
                    finish();
                } else {
                    myToastDig = new MyToastDig(this, Result.Msg);
                    DoVibrate();
                }
            } else {
                myToastDig = new MyToastDig(this, Result.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + e.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    }

    //默认增加
    private void TryAddToList(String SNCode) {
        // A code already in DetailList, compared exactly and case-sensitively, is reported and not
        // added. Scanning the same serial twice leaves one row and a count of 1.
        HashMap<String, String> map = new HashMap<String, String>();
        //检查是否有重复的SN
        for (FSMaterialInStockRec item : saveInstance.DetailList) {
            if (item.SN.contentEquals(SNCode)) {
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNExists));
                return;
            }
        }
        map.put("BoxNo", SNCode);
        //添加数据
        FSMaterialInStockRec tempData = new FSMaterialInStockRec();
        // Each detail row carries its own random id, separate from the header id set in initData.
        tempData.DetailID = UUID.randomUUID();
        tempData.UserID = Constant.UserID;
        tempData.SN = SNCode;

        // Adding to DetailList and listMap in one call keeps the posted payload and the visible
        // list the same.
        saveInstance.DetailList.add(tempData);

        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }
    //endregion


    //region 初始化扫描器
    private void initscan() {
        // Created in initData because the lifecycle methods call both objects without null checks.
        // Every scan result is routed to processBarcodeInfo.
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String result) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(result);
            }
        });
    }
    //endregion

    //region 显示加载进度
    private void showDialog() {

        // The dialog is built on the first save and reused afterwards. Being cancelable, it can be
        // dismissed before the reply, and the reply is still processed.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    //endregion

    //region 关闭加载进度
    private void closeDiglog() {
        // Does nothing when no save has created the dialog yet.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    //endregion

    //region 按钮单击事件
    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        //显示提示
        if (!checkControlData()) {
            return;
        }

        // The dialog is shown before posting, and handleMessage closes it for either outcome.
        showDialog();
        Gson gson = new Gson();
        // The header, including StockCode set during validation and every detail row, is posted as
        // one JSON body.
        String confJson = gson.toJson(saveInstance);
        PostDataService.Save(handler, url, saveAction, confJson);
    }

    //检查等控件的参数
    private boolean checkControlData() {
        //检查仓库是否为空
        String Stock = etStock.getText().toString().trim();
        // The trimmed etStock text is used as the stock code. Blank or whitespace-only text is
        // refused before the details are checked.
        if (Stock.contentEquals("")) {
            myToastDig = new MyToastDig(this, getString(R.string.MtrMgr_StkIn_AddBill_EmptyStockNotAllow));
            return false;
        }
        // StockCode is set before the detail check, so a failed validation still leaves it
        // assigned until the next attempt.
        saveInstance.StockCode = Stock;
        //检查明细
        if (saveInstance.DetailList.size() == 0) {
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }
        return true;
    }
    //endregion

    @Override
    protected int getLayoutId() {
        // Uses the same stock-in layout. initData changes only the title.
        return R.layout.activity_mtr_stk_in_add_bill;
    }

    @Override
    protected void onResume() {
        // The scanner is reopened and the listener registered on each resume. Pause stops the
        // scanner only, and the listener stays registered until onDestroy.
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

    //region 处理Webservice
    @Override
    public boolean handleMessage(Message msg) {
        // Message codes other than RET_SUCCESS and RET_FAIL are ignored. On failure, msg.obj is
        // shown as the error text.
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(this, msg.obj.toString());
                closeDiglog();
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
    //endregion




    void DoVibrate() {
        // Tactile cue for rejected scans and failed saves.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);//震动200毫秒
    }

}
