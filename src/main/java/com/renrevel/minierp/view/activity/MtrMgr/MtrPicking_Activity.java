/*
 * Builds a new material move-to-line bill from scans. A stock-prefixed barcode sets the
 * destination location in etStock. An SN-prefixed barcode adds a detail to saveInstance and a
 * matching row to the list. SaveBnt requires a location and at least one SN. It copies the
 * location into NewLineStock and posts the whole bill to MtrMoveToLine, and a successful reply
 * closes the screen. Replies come back through handler into handleMessage.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.content.Context;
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
import com.renrevel.minierp.bean.MtrMgr.MtrStockOut;
import com.renrevel.minierp.bean.MtrMgr.MtrStockOutDetail;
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

public class MtrPicking_Activity extends BaseActivity implements Handler.Callback {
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


    /**
     * New bill built on this screen. Its MSOID is a random UUID made once in initData and copied
     * into every detail, which links the lines to the header.
     */
    MtrStockOut saveInstance;
    private String TAG = getClass().getName().toString();

    private JmtScanManager mJmtScanManager;//扫描管理类
    private ScanReceiverListener mScanReceiverListener;//扫描广播监听

    private String url = "MtrStockInRecHandler";
    private String saveAction = "MtrMoveToLine";
    private String getAction = "";
    private Handler handler;
    private LoadingDialog loadingDialog;
    private CommonUtils mCommonUtils;
    private SimpleAdapter adapter;
    /**
     * Display rows, one per SN under BoxNo; TryAddToList keeps them in step with
     * saveInstance.DetailList.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();

    @Override
    protected void initData() {
        saveInstance = new MtrStockOut();
        saveInstance.MSOID = UUID.randomUUID();
        saveInstance.UserID = Constant.UserID;
        saveInstance.DetailList = new ArrayList<>();

        textTitle.setText(R.string.MtrMgr_Picking);
        tvStock.setText(R.string.MtrMgr_StkIn_Picking_SpmaketCtrlTxt);
        etStock.setHint(R.string.MtrMgr_StkIn_Picking_ScanSpmaketTips);

        // 实例化扫描工具类
        initscan();

        //消息传递handler
        handler = new Handler(this);

        // 实例化适配器
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[]{"BoxNo"}, new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
    }

    /**
     * 处理条码头贴中的信息
     */
    private void processBarcodeInfo(String sBarcode) {
        //检查规则
        if (sBarcode.startsWith(Constant.StockPrefix))//库位条码，直接标识
        {
            // A location scan replaces the previous one, so only the last location scanned is
            // saved. The count label is refreshed, though the number of rows is unchanged.
            etStock.setText(sBarcode);
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));//更新统计信息
        } else if (sBarcode.startsWith(Constant.SNPrefix))
        {
            etSN.setText(sBarcode);
            // The stock prefix is tested first, so a code matching both prefixes is taken as a
            // location.
            TryAddToList(sBarcode);
        } else {
            //提示
            DoVibrate();
            myToastDig = new MyToastDig(MtrPicking_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
        }
    }

    /**
     * Clears rows and details together so both lists stay the same length.
     */
    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        saveInstance.DetailList.clear();
    }

    /**
     * 处理提交返回的结果
     */
    private void ProcessCommitResponse(String responseBody) {
        try {
            String jsonInfo = responseBody;
            Gson g = new Gson();
            OperationRsp<Boolean> taskItems = g.fromJson(jsonInfo, new TypeToken<OperationRsp<Boolean>>() {
            }.getType());
            // A true payload with IsOK closes the screen; otherwise the bill stays as it is so the
            // user can correct it and save again.
            if (taskItems.IsOK && taskItems.DataInstance) {
                finish();
            } else {
                myToastDig = new MyToastDig(MtrPicking_Activity.this, taskItems.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            String errorInfo = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + e.getMessage();
            myToastDig = new MyToastDig(MtrPicking_Activity.this, errorInfo);
            LogUtil.logD(TAG, errorInfo);
        }
    }

    /**
     * 尝试添加到列表
     */
    private void TryAddToList(String sSN) {
        HashMap<String, String> ht = new HashMap<String, String>();

        // Each scanned SN is compared exactly, case included, with every detail already on the
        // bill. Scanning A, B, A warns on the third scan and keeps two lines.
        for (MtrStockOutDetail mbd : saveInstance.DetailList) {
            if (mbd.SN.contentEquals(sSN)) {
                myToastDig = new MyToastDig(MtrPicking_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNExists));
                return;
            }
        }

        ht.put("BoxNo", sSN);
        // Each detail gets its own DetailID plus the bill's MSOID before being added.
        MtrStockOutDetail mbd = new MtrStockOutDetail();
        mbd.DetailID = UUID.randomUUID();
        mbd.MSOID = saveInstance.MSOID;
        mbd.SN = sSN;
        saveInstance.DetailList.add(mbd);
        listMap.add(ht);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    /**
     * 初始化扫描广播监听
     */
    private void initscan() {
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String barcode) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(barcode);//处理条码信息
            }
        });
    }

    private void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 功能：激活图标提交保存
     */
    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        if (!checkControlData()) {
            return;
        }
        // The whole bill, details included, is serialised and posted.
        showDialog();
        Gson gson = new Gson();
        String saveValue = gson.toJson(saveInstance);
        //发起回调
        PostDataService.Save(handler, url, saveAction, saveValue);
    }

    private boolean checkControlData() {
        //行码必须输入
        String sNewLineStock = etStock.getText().toString().trim();
        if (sNewLineStock.contentEquals("")) {
            myToastDig = new MyToastDig(MtrPicking_Activity.this, getString(R.string.MtrMgr_StkIn_AddBill_EmptyStockNotAllow));
            return false;
        } else {
            saveInstance.NewLineStock = sNewLineStock;
        }
        if (saveInstance.DetailList.size() == 0) {
            myToastDig = new MyToastDig(MtrPicking_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        //重新打开扫描并注册扫描广播
        mJmtScanManager.openScan();
        // Scanning is opened and the listener registered on every resume; onPause only stops
        // scanning, and the listener is unregistered in onDestroy.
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
    protected int getLayoutId() {
        return R.layout.activity_mtr_stk_in_add_bill;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // This screen sends no query, so only save replies are handled and other what values are
        // ignored. Returning false lets the Handler carry on with its own handling.
        switch (msg.what) {
            case Constant.RET_SUCCESS://提交数据成功
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL://提交数据失败
                DoVibrate();
                myToastDig = new MyToastDig(MtrPicking_Activity.this, msg.obj.toString());
                closeDiglog();
                break;
        }
        return false;
    }

    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//获取侦动器
        // 200 ms vibration signals a rejected barcode or a failed save.
        vibrator.vibrate(200);
    }

}
