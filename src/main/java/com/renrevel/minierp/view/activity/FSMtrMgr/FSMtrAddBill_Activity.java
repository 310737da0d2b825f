/*
 * Builds an in-stock record from scanned barcodes and posts it to the server. Each scan reaches
 * processBarcodeInfo through the receiver set up in initscan. A stock-prefixed code fills the
 * stock field, and a serial-prefixed code goes to TryAddToList, which appends to both
 * saveInstance.DetailList and listMap, the rows behind the list view. Saving validates the form,
 * serializes saveInstance with Gson and passes it to PostDataService.Save with handler. The reply
 * comes back through handleMessage, which closes the loading dialog and either finishes the
 * activity or shows the error.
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

public class FSMtrAddBill_Activity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etStock)
    EditText etStock; //仓别
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo; //摘要信息
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo; //箱信息
    @BindView(R.id.etSN)
    EditText etSN; //箱号
    /**
     * The record sent on save. Its DetailList gets one child record per accepted serial, in scan
     * order, and checkControlData fills in StockCode.
     */
    FSMaterialInStockRec saveInstance;
    private String TAG = getClass().getName().toString();
    private CommonUtils mCommonUtils;
    private LoadingDialog loadingDialog;

    private String url = "FSMaterialStockInHandler";
    private String saveAction = "TryToAdd";
    private String getAction = "";
    private Handler handler;
    private SimpleAdapter adapter;
    /**
     * The adapter's rows, each a map holding only "BoxNo". They are kept one-to-one with
     * saveInstance.DetailList, so the count label, which is read from the adapter, equals the
     * number of details.
     */
    List<HashMap<String, String>> listMap = new ArrayList<>();

    //扫描管理
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;

    private List<MtrStockInRecDetail> lstSamePO = new ArrayList<MtrStockInRecDetail>();

    @Override
    protected void initData() {
        saveInstance = new FSMaterialInStockRec();
        // The parent record gets its own random id, and TryAddToList gives each detail a separate
        // one.
        saveInstance.DetailID = UUID.randomUUID();
        saveInstance.UserID = Constant.UserID;
        saveInstance.DetailList = new ArrayList<FSMaterialInStockRec>();
        textTitle.setText(R.string.FSMtrMgr_AddBill);
        initscan();
        // Handler(Callback) binds to the looper of the thread running initData, so save results
        // reach handleMessage on that thread, where it can update views.
        handler = new Handler(this);
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row, new String[]{"BoxNo"},
                new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
    }

    private void processBarcodeInfo(String barcode) {

        // The stock prefix is tested first, so a code matching both prefixes is taken as a stock
        // code. This branch only refreshes the count label and leaves the list alone.
        if (barcode.startsWith(Constant.StockPrefix)) {
            etStock.setText(barcode);
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        } else if (barcode.startsWith(Constant.FSSNPrefix)) {
            etSN.setText(barcode);
            //加入到列表
            TryAddToList(barcode);


        } else {
            // Any other code is rejected: the device vibrates, a toast is shown and nothing is
            // stored.
            DoVibrate(); //有震动
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
        }
    }

    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();

        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        saveInstance.DetailList.clear();
    }

    private void ProcessCommitResponse(String responseData) {
        try {
            Gson gson = new Gson();
            OperationRsp<Boolean> returnedData = gson.fromJson(responseData, new TypeToken<OperationRsp<Boolean>>() {
            }.getType());

            // Success needs both IsOK and DataInstance to be true. Closing the screen discards the
            // collected list, while any other reply leaves the list intact so the save can be
            // retried.
            if (returnedData.IsOK && returnedData.DataInstance)
            {
                //关闭窗口
                finish();
            } else {
                myToastDig = new MyToastDig(this, returnedData.Msg);
                DoVibrate();
            }
        } catch (Exception ex) {
            // Reached on malformed JSON, and also when Gson returns null, as it does for an empty
            // body, because reading IsOK then throws. The toast shows the conversion error text
            // plus the exception's message.
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    }

    /**
     * Duplicates are found by walking DetailList with an exact string comparison. For example,
     * scanning the same serial twice shows the SNExists toast on the second scan and the count
     * stays at 1. A duplicate returns before anything changes and, unlike an invalid code, does
     * not vibrate.
     */
    private void TryAddToList(String SN) {
        HashMap<String, String> map = new HashMap<String, String>();

        //判断是否可以存入列表
        for (FSMaterialInStockRec item : saveInstance.DetailList) {
            if (item.SN.contentEquals(SN)) {
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNExists));
                return;
            }
        }

        map.put("BoxNo", SN); //箱号
        FSMaterialInStockRec detail = new FSMaterialInStockRec();
        detail.DetailID = UUID.randomUUID();
        detail.UserID = Constant.UserID;
        detail.SN = SN;

        //加入到列表
        saveInstance.DetailList.add(detail);

        // Both lists are appended together, which keeps each row's adapter position equal to its
        // detail's index.
        listMap.add(map);
        adapter.notifyDataSetChanged();

        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    private void initscan() {
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        // The receiver forwards every barcode to processBarcodeInfo. It is registered in onResume
        // and unregistered in onDestroy.
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {              //扫描回调
            @Override
            public void getScanInfo(String barcode) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(barcode);
            }
        });
    }

    /**
     * The dialog is created once and reused on later saves. Because it is cancelable, the user can
     * dismiss it while the request is still pending, and the reply is still handled.
     */
    private void showDialog() {


        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }

        loadingDialog.show();
    }

    private void closeDiglog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        // checkControlData also copies the stock code into saveInstance, so it must run before the
        // JSON is built.
        if (checkControlData() == false) {
            return;
        }

        showDialog();
        Gson gson = new Gson();
        String jsonObj = gson.toJson(saveInstance);

        PostDataService.Save(handler, url, saveAction, jsonObj);
    }

    private boolean checkControlData() {
        // Whitespace-only input counts as empty. StockCode is assigned before the detail-list
        // check, so it is updated even when that check then fails.
        String stockText = etStock.getText().toString().trim();
        if (stockText.contentEquals("")) {
            myToastDig = new MyToastDig(this, getString(R.string.MtrMgr_StkIn_AddBill_EmptyStockNotAllow));
            return false;
        }
        saveInstance.StockCode = stockText; //仓别代号
        if (saveInstance.DetailList.size() == 0) {
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // Scanning is opened and the receiver registered on every resume. onPause only stops the
        // scanner, leaving the receiver registered until onDestroy.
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
    public boolean handleMessage(Message message) {
        // message.obj must be non-null in both cases because it is turned into text. Other what
        // values are ignored.
        switch (message.what) {
            case Constant.RET_SUCCESS: {           //保存完成
                closeDiglog();
                ProcessCommitResponse(message.obj.toString());
                break;
            }
            case Constant.RET_FAIL://保存失败
            {
                DoVibrate();
                myToastDig = new MyToastDig(FSMtrAddBill_Activity.this, message.obj.toString());
                closeDiglog();
                break;
            }

        }
        return false;
    }

    /**
     * A 200 ms buzz used for invalid codes, rejected replies and failed saves.
     */
    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mtr_stk_in_add_bill;
    }
}
