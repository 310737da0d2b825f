/*
 * Confirms an existing material stock-out bill by scanning the SN of each box on it. The first
 * SN-prefixed scan sends a GetSNByOut query. The reply loads the bill into saveInstance and lists
 * its SNs. It also ticks the box just scanned. Later scans tick their matching rows, and the save
 * button is enabled once every row is ticked. SaveBnt then posts the bill header with
 * ConfirmStatus set to ConfirmMtrOut, and a successful reply closes the screen. Both server calls
 * answer through handler into handleMessage, so all list and view updates happen in those
 * callbacks.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.Button;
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

public class MtrCheckPicking_Activity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etSN)
    EditText etSN;
    @BindView(R.id.btnSave)
    Button btnSave;

    /**
     * Bill being confirmed. It is replaced whole by the bill from the query reply, and
     * checkControlData requires its DetailList to be non-empty before a save.
     */
    MtrStockOut saveInstance;
    private String TAG = getClass().getName().toString();

    private JmtScanManager mJmtScanManager;//扫描管理类
    private ScanReceiverListener mScanReceiverListener;//扫描广播监听

    /**
     * One server handler serves both calls: getAction fetches the bill for a scanned SN and
     * saveAction posts the confirmation.
     */
    private String url = "MtrStockInRecHandler";
    private String saveAction = "ConfirmMtrOut";
    private String getAction = "GetSNByOut";
    private Handler handler;
    private LoadingDialog loadingDialog;
    private CommonUtils mCommonUtils;

    private SimpleAdapter adapter;

    /**
     * Rows behind the list view, one map per distinct SN under key BoxNo. The adapter reads this
     * same list object, so it must be changed in place and followed by notifyDataSetChanged, never
     * reassigned.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
    /**
     * Detail lines of the loaded bill, duplicates included. While it is empty no bill is loaded,
     * so the next SN scan starts a query.
     */
    private List<MtrStockOutDetail> lstSameBill = new ArrayList<MtrStockOutDetail>();

    @Override
    protected void initData() {
        saveInstance = new MtrStockOut();
        saveInstance.DetailList = new ArrayList<>();

        textTitle.setText(R.string.MtrMgr_CheckPicking);

        // 实例化扫描工具类
        initscan();

        //消息传递handler
        handler = new Handler(this);

        // 实例化适配器
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[]{"BoxNo"}, new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);

        //默认不允许提交
        btnSave.setEnabled(false);
    }

    /**
     * 处理条码头贴中的信息
     */
    private void processBarcodeInfo(String sBarcode) {
        //检查规则
        if (sBarcode.startsWith(Constant.SNPrefix))
        {
            // The code is kept in etSN because ProcessQueryRsp reads it back to tick that box once
            // the bill arrives.
            etSN.setText(sBarcode);
            // While no bill is loaded, every SN scan queries the server; after loading, scans only
            // tick rows.
            if (lstSameBill.size() == 0) {//第一个物料箱码
                showDialog();
                PostDataService.Get(handler, url, getAction, sBarcode);
            } else {
                SetAndTryToComfirm(sBarcode);
            }
        } else {
            //提示
            DoVibrate();
            myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
        }
    }

    /**
     * Empties the rows and lstSameBill together so a newly loaded bill replaces the previous one
     * rather than adding to it; the count label reads the adapter, so it shows 0 here.
     */
    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        lstSameBill.clear();
    }

    /**
     * 处理提交返回的结果
     */
    private void ProcessCommitResponse(String responseBody) {
        try {
            String jsonInfo = responseBody;
            Gson g = new Gson();
            // The screen closes only when the reply has IsOK and a true payload. Otherwise its
            // message is shown and the bill stays loaded, so the save can be sent again.
            // Unparsable JSON falls into the catch, which shows and logs the parser message.
            OperationRsp<Boolean> taskItems = g.fromJson(jsonInfo, new TypeToken<OperationRsp<Boolean>>() {
            }.getType());
            if (taskItems.IsOK && taskItems.DataInstance) {
                finish();
            } else {
                myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, taskItems.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            String errorInfo = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + e.getMessage();
            myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, errorInfo);
            LogUtil.logD(TAG, errorInfo);
        }
    }

    /**
     * 尝试添加到列表
     */
    private void TryAddToList(String sSN) {
        HashMap<String, String> ht = new HashMap<String, String>();

        //列表已有记录，不做重复添加
        ht.put("BoxNo", sSN);
        // HashMap equality compares contents, so a later detail with the same SN is skipped:
        // details A, A, B give rows A and B, while lstSameBill keeps all three.
        if (listMap.contains(ht)) {
            return;
        }

        listMap.add(ht);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    /**
     * 初始化扫描广播监听
     */
    private void initscan() {
        // Each barcode from the scan broadcast goes straight to processBarcodeInfo; the listener
        // is registered in onResume, not here.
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
        // One dialog is created on first use and reused for every request. The user may cancel it,
        // which only hides it; nothing here cancels the request.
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

        showDialog();
        // These header fields are set on the shared instance before serialising and remain set if
        // the save fails.
        saveInstance.ConfirmStatus = true;
        saveInstance.ConfirmUserID = Constant.UserID;
        // Only the header fields go to the server. The loaded details are kept, so a declined or
        // failed save can be sent again.
        List<MtrStockOutDetail> details = saveInstance.DetailList;
        saveInstance.DetailList = new ArrayList<MtrStockOutDetail>();//不需要发送明细
        Gson gson = new Gson();
        String saveValue = gson.toJson(saveInstance);
        saveInstance.DetailList = details;
        //发起回调
        PostDataService.Save(handler, url, saveAction, saveValue);
    }

    private boolean checkControlData() {
        // Also fails before any bill has been loaded, since initData starts with an empty
        // DetailList.
        if (saveInstance.DetailList.size() == 0) {
            myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        //重新打开扫描并注册扫描广播
        mJmtScanManager.openScan();
        // Scanning is opened and the listener registered on every resume; onPause only stops
        // scanning, so the listener stays registered until onDestroy.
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
        return R.layout.activity_mtr_stk_in_check_bill;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // RET_SUCCESS carries the save reply and RET_FAIL text to show, while a message with what
        // 102 carries the query reply. Returning false lets the Handler's own handleMessage run
        // too.
        switch (msg.what) {
            case Constant.RET_SUCCESS://提交数据成功
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL://提交数据失败
                DoVibrate();
                myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, msg.obj.toString());
                closeDiglog();
                break;
            case 102://查询数据成功
                closeDiglog();
                ProcessQueryRsp(msg.obj.toString());
                break;
        }
        return false;
    }

    private void ProcessQueryRsp(String responseBody) {
        try {
            String jsonInfo = responseBody;
            Gson g = new Gson();
            OperationRsp<MtrStockOut> taskItems = g.fromJson(jsonInfo, new TypeToken<OperationRsp<MtrStockOut>>() {
            }.getType());

            if (!taskItems.IsOK) {
                myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, taskItems.Msg);
                return;
            }

            // A bill already confirmed is not loaded, so lstSameBill stays empty and the next SN
            // scan queries again.
            if (taskItems.DataInstance.ConfirmStatus)//已确认，不用再操作
            {
                myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, getString(R.string.StkIn_CheckBill_AlreadyChecked));
                return;
            }

            // From here SaveBnt works on the server's bill, so the header it posts back is the one
            // just received.
            saveInstance = taskItems.DataInstance;
            //清空列表
            ClearList();
            //输出相同订单下应配料框
            for (int i = 0; i < taskItems.DataInstance.DetailList.size(); i++) {
                String sBoxNo = taskItems.DataInstance.DetailList.get(i).SN;
                lstSameBill.add(taskItems.DataInstance.DetailList.get(i));
                TryAddToList(sBoxNo);//添加到列表
            }

            //标记当前扫描的物料SN
            SetAndTryToComfirm(etSN.getText().toString());

        } catch (Exception e) {
            String errorInfo = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + e.getMessage();
            myToastDig = new MyToastDig(MtrCheckPicking_Activity.this, errorInfo);
            LogUtil.logD(TAG, errorInfo);
        }
    }

    //将某个条码在相同的配料单界面规划为确定
    void SetAndTryToComfirm(String sCode) {
        //找到这个sCode的条目
        for (int i = 0; i < listMap.size(); i++) {
            HashMap<String, String> item = listMap.get(i);
            // containsValue needs the exact stored text, so a row already carrying the tick no
            // longer matches and a repeat scan changes nothing; an SN not on the bill is ignored
            // silently.
            if (item.containsValue(sCode)) {//如果有
                item.put("BoxNo", "✔ - " + sCode);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // Save is enabled only when every row starts with the tick. With rows A and B, ticking A
        // leaves it off and ticking B turns it on. With no rows the flag stays true. Nothing here
        // disables the button again.
        boolean bAllComfirmed = true;
        //列表各项都已经确认当前配料，界面修改为允许提交
        for (int i = 0; i < listMap.size(); i++) {
            HashMap<String, String> item = listMap.get(i);
            String sBoxNo = item.get("BoxNo");
            if (bAllComfirmed) {
                if (sBoxNo.startsWith("✔ - ")) {
                    bAllComfirmed = true;
                } else {
                    bAllComfirmed = false;
                }
            }
            if (!bAllComfirmed) {
                break;
            }
        }

        if (bAllComfirmed) {
            btnSave.setEnabled(true);
        }
    }

    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);//获取侦动器
        // 200 ms vibration signals a rejected barcode or a failed save.
        vibrator.vibrate(200);
    }
}
