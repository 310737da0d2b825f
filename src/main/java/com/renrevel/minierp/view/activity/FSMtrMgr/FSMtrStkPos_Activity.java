/*
 * Lets a user scan one stock position code and a series of FS serial codes, then submits them to
 * the server as one mapping record. Scans arrive through the scan receiver callback and are routed
 * by prefix. A position code fills etStock. A serial code is appended to both
 * saveInstance.DetailList and listMap, which is shown in lvBoxInfo. The save button validates,
 * serializes saveInstance with Gson and posts it. The reply comes back through handleMessage on
 * handler, and only a true result closes the screen.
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

public class FSMtrStkPos_Activity extends BaseActivity implements Handler.Callback {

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
    @BindView(R.id.tvStock)
    TextView tvStock;
    //endregion

    FSMaterialInStockRec saveInstance;
    /**
     * Endpoint and action name are passed together to PostDataService.Save in SaveBnt.
     */
    private String url = "FSMaterialStockInHandler";
    private String saveAction = "AddStkPos";
    private String getAction = "";
    private SimpleAdapter adapter;
    /**
     * Rows for the list adapter, one map per accepted serial under the key BoxNo. TryAddToList
     * appends to this list and DetailList together, so they keep the same length and order.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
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
        // The header records the current user as the position-assigning user. StkPos itself is
        // filled only at save time, from etStock.
        saveInstance.StkPosUserID = Constant.UserID;
        // DetailList must exist before any scan arrives, because TryAddToList iterates it and
        // checkControlData reads its size.
        saveInstance.DetailList = new ArrayList<>();

        // The shared stock-in layout is relabelled here so that its stock field serves as the
        // stock position field.
        textTitle.setText(R.string.FSMtrMgr_StockPosMapping);
        tvStock.setText(R.string.StkMgr_BoxStockPosMapping_StkPosCtrlTxt);
        etStock.setHint(R.string.StkMgr_BoxStockPosMapping_ScanStkPosTips);
        // 初始化扫描器
        initscan();
        //初始化Handler
        handler = new Handler(this);
        //初始化ListView
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row, new
                String[]{"BoxNo"}, new int[]{R.id.list_title});
        // SimpleAdapter holds a reference to listMap, so later changes to listMap appear after
        // notifyDataSetChanged.
        lvBoxInfo.setAdapter(adapter);
    }


    //处理条码信息
    private void processBarcodeInfo(String result) {

        // The prefixes are checked in this order, and a code matching neither is rejected with a
        // vibration and a toast. A new position scan replaces the earlier one, so the last scanned
        // position is the one saved. The count shown here is the number of serials, which a
        // position scan does not change.
        if (result.startsWith(Constant.POSPrefix)) {
            etStock.setText(result);
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        } else if (result.startsWith(Constant.FSSNPrefix)) {
            etSN.setText(result);
            // etSN only displays the latest scan. The serial is kept only if TryAddToList accepts
            // it.
            TryAddToList(result);
        } else {
            DoVibrate();
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
        }
    }

    //清除填写信息，请在新单时执行
    private void ClearList() {
        // The view rows and the saved details are cleared together, so the count recomputed from
        // the adapter drops to 0.
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        saveInstance.DetailList.clear();
    }

    //解析返回结果
    private void ProcessCommitResponse(String resultData) {

        // Any parse failure lands in the catch and is shown as a JSON conversion error. This
        // includes a null Result and a null DataInstance unboxed in the condition.
        try {
            Gson gson = new Gson();
            OperationRsp<Boolean> Result = gson.fromJson(resultData, new TypeToken<OperationRsp<Boolean>>() {
            }.getType());
            // The activity finishes only when IsOK and DataInstance are both true. Otherwise the
            // server's Msg is shown and the device vibrates, and the scanned data stays in place
            // for another save.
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
        // Each new code is compared exactly, case included, against every serial already in
        // DetailList. A repeat is reported and nothing is added. For example, scanning the same
        // code twice leaves one row and a count of 1.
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
        // Each detail row gets a fresh random id and the current user.
        tempData.DetailID = UUID.randomUUID();
        tempData.UserID = Constant.UserID;
        tempData.SN = SNCode;

        // Adding to DetailList and listMap in the same call keeps the posted payload and the
        // visible list identical.
        saveInstance.DetailList.add(tempData);

        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }
    //endregion


    //region 初始化扫描器
    private void initscan() {
        // Both objects are created in initData because onResume, onPause and onDestroy call them
        // without null checks. Every scan result reaches processBarcodeInfo through this callback.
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

        // The dialog is created once and reused on later saves. Because it is cancelable, the user
        // can dismiss it early, and the reply is still handled when it arrives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    //endregion

    //region 关闭加载进度
    private void closeDiglog() {
        // Does nothing if no save has created the dialog yet.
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

        // The dialog goes up before the post. handleMessage closes it on both success and failure.
        showDialog();
        Gson gson = new Gson();
        // The whole header is sent as one JSON body, including StkPos set by checkControlData and
        // every detail row.
        String confJson = gson.toJson(saveInstance);
        PostDataService.Save(handler, url, saveAction, confJson);
    }

    //检查等控件的参数
    private boolean checkControlData() {
        //校验库位
        String Box = etStock.getText().toString().trim();
        // The trimmed text of etStock is used whether it came from a scan or not. Blank or
        // whitespace-only text is rejected before the details are checked.
        if (Box.contentEquals("")) {
            myToastDig = new MyToastDig(this, getString(R.string.StkMgr_BoxStockPosMapping_Msg_StockPostInvalid));
            return false;
        }
        // StkPos is written before the detail check, so it is set even when validation then fails.
        // The next attempt overwrites it.
        saveInstance.StkPos = Box;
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
        // Reuses the stock-in layout. initData retitles its controls for position mapping.
        return R.layout.activity_mtr_stk_in_add_bill;
    }

    @Override
    protected void onResume() {
        // Every resume reopens the scanner and registers the listener. Pause stops only the
        // scanner, and the listener stays registered until onDestroy.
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
        // Gives a tactile cue for every rejected scan and every failed save.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);//震动200毫秒
    }

}
