/*
 * Runs a stock check with a barcode scanner: a scanned bill number loads a check plan, then each
 * scanned box number is reported against that plan and listed once the server accepts it. Scans
 * arrive through ScanReceiverListener and are routed by which text field has focus. Requests go
 * out through StockMgrDataService with this activity's Handler, and replies come back to
 * handleMessage by message code. The plan must be loaded before any box is reported, and box
 * replies are paired with lstReportedBoxNo in the order the reports were sent.
 */
package com.renrevel.minierp.view.activity.StkMgr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.Scan.JmtScanManager;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkMgr.StkCheckBoxScanInfo;
import com.renrevel.minierp.bean.StkMgr.StkCheckPlan;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockMgrDataService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * handler is built with this activity as its callback, so every reply sent to it lands in
 * handleMessage.
 */
public class StockCheck_Activity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etBillNo)
    EditText etBillNo;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;

    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;

    /**
     * Backed directly by listMap, one row per box showing its BoxNo in list_title, so changes to
     * listMap appear after notifyDataSetChanged.
     */
    private SimpleAdapter adapter;

    private String TAG=getClass().getName().toString();


    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;


    private Handler handler;
    private LoadingDialog loadingDialog;

    /**
     * Boxes the server has accepted, each a one-entry map keyed "BoxNo"; contains() uses HashMap
     * equality, so two maps holding the same box number match.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
    boolean isReady=false;
    /**
     * Boxes reported to the server and not yet answered, oldest first. Replies are matched to
     * the reports in the order they were sent, so each reply is for the oldest box here.
     */
    private List<String> lstReportedBoxNo = new ArrayList<String>();

    /**
     * Plan set by ProcessQueryRsp at the same moment etBillNo is disabled; its RecID goes on every
     * box report.
     */
    StkCheckPlan queryInstance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_check;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.StkOut_PrepareGoods);
        initscan();
        handler = new Handler(this);

        adapter = new SimpleAdapter(this,
                listMap, R.layout.list_row,
                new String[]{"BoxNo"},
                new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
    }

    /**
     * Treats a scan as a bill number or a box number depending on which field has focus; a scan
     * while neither field has focus is dropped.
     */
    private void processBarcodeInfo(String barcodeInfo) {
        if (etBillNo.hasFocus())
        {
            etBillNo.setText(barcodeInfo);
            StockMgrDataService.GetStkCheckPlanByBillNo(handler,barcodeInfo);
            etBoxNo.requestFocus();
        }else if (etBoxNo.hasFocus())
        {
            etBoxNo.setText(barcodeInfo);
            // etBillNo stays enabled until a plan has loaded, so this return also keeps
            // queryInstance from being read while still null.
            if(etBillNo.isEnabled())
            {
                //如果单号无效则不能进行后续操作
                return;
            }
            //从扫描的内容里获取箱子条码内容
            if (barcodeInfo.length() == Constant.BoxNoLen&&barcodeInfo.startsWith(Constant.BoxNoPrefix)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("BoxNo", barcodeInfo);
                // Only accepted boxes are in listMap, so a repeat scan of a box still awaiting its
                // reply passes here and is caught by TryAddToList when that reply arrives.
                if (listMap.contains(map))
                {
                    DoVibrate();
                    myToastDig=new MyToastDig(this,
                            getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
                    return;
                }
                StkCheckBoxScanInfo entity=new StkCheckBoxScanInfo();
                entity.RecID=queryInstance.RecID;
                entity.BoxNo=barcodeInfo.trim();
                entity.UserID= Constant.UserID;
                Gson gson=new Gson();
                String jsonString= gson.toJson(entity);
                StockMgrDataService.ReportStockCheckBoxScanInfo(handler,jsonString);
                // Queued right after the send so this box lines up with its reply.
                lstReportedBoxNo.add(entity.BoxNo);
                showDialog();
            }else
            {
                DoVibrate();
                myToastDig=new MyToastDig(this,
                        getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
            }

        }
    }


    private void ClearList()
    {
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                +Integer.toString(adapter.getCount()));
    }
    /**
     * Lists a box the server accepted, refusing a number already listed; the count text is read
     * from the adapter, which matches listMap's size.
     */
    private void TryAddToList(String boxNo)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("BoxNo", boxNo);
        if (listMap.contains(map))
        {
            DoVibrate();
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
            return;
        }
        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                +Integer.toString(adapter.getCount()));
    }
    /**
     * Each barcode the listener receives goes to processBarcodeInfo; scanning itself is opened in
     * onResume.
     */
    private void initscan() {
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener
                .begin(new ScanReceiverListener.ScaninterfaceListener() {

                    @Override
                    public void getScanInfo(String barcode) {
                        LogUtil.logD(TAG,"getScanInfo收到消息");
                        processBarcodeInfo(barcode);
                    }
                });
    }

    /**
     * The loading dialog is created once and reused; it is cancelable, so the user can close it
     * while a reply is still pending.
     */
    private void showDialog() {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(StockCheck_Activity.this,
                    getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }
    private void closeDiglog()
    {
        if (loadingDialog!=null) {
            loadingDialog.dismiss();
        }
    }

    private boolean checkControlData() {
        if(listMap.size()==0)
        {
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
            return false;
        }
        return true;
    }
    /**
     * Scanning is opened and the listener registered on every resume; onPause only stops scanning,
     * and the listener is unregistered in onDestroy.
     */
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

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                closeDiglog();
                ProcessBoxQueryRsp(msg.obj.toString());
                break;

            case Constant.RET_FAIL:
                // A failed report answers the oldest box. The plan query fails before any box is
                // reported, when the list is empty.
                if (!lstReportedBoxNo.isEmpty()) lstReportedBoxNo.remove(0);
                DoVibrate();
                myToastDig=new MyToastDig(this,
                        msg.obj.toString());
                closeDiglog();
                break;
            case 102:
                closeDiglog();
                ProcessQueryRsp(msg.obj.toString());
                break;
        }
        return false;
    }


    /**
     * Vibrates for 200 ms to flag a refused scan or failed request.
     */
    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
    /**
     * The TypeToken keeps the generic type so Gson builds a StkCheckPlan in DataInstance; rsp is
     * used raw, hence the cast. On success, disabling etBillNo locks the bill and opens box
     * scanning in processBarcodeInfo; on a refusal the field stays enabled for another scan.
     */
    private void ProcessQueryRsp(String jsonString) {
        try {
            Gson gson = new Gson();
            Type type=new TypeToken<OperationRsp<StkCheckPlan>>(){}.getType();
            OperationRsp rsp= gson.fromJson(jsonString, type);
            if(!rsp.IsOK){
                myToastDig=new MyToastDig(this,
                        rsp.Msg);
            }else {
                queryInstance=(StkCheckPlan)rsp.DataInstance;
                etBillNo.setEnabled(false);
            }
        } catch (Exception e) {
            //一些异常的警告
            String errMsg=getString(R.string.Activity_Common_JSONConvertError)+System.getProperty("line.separator")+e.getMessage();
            myToastDig=new MyToastDig(this,
                    errMsg);
            LogUtil.logD(TAG,errMsg);
        }
    }

    private void ProcessBoxQueryRsp(String jsonString) {
        // Taken before parsing so a refused or unreadable reply still uses up its box and later
        // replies stay paired. Example: scans A then B give [A, B]; the first reply removes A, the
        // second B.
        String boxNo = lstReportedBoxNo.remove(0);
        try {
            Gson gson = new Gson();
            Type type=new TypeToken<OperationRsp<Boolean>>(){}.getType();
            OperationRsp rsp= gson.fromJson(jsonString, type);
            if(!rsp.IsOK){
                myToastDig=new MyToastDig(this,
                        rsp.Msg);
            }else {
                // The reply is for the box reported first, even if later boxes have been scanned
                // since.
                this.TryAddToList(boxNo);
            }
        } catch (Exception e) {
            //一些异常的警告
            String errMsg=getString(R.string.Activity_Common_JSONConvertError)+System.getProperty("line.separator")+e.getMessage();
            myToastDig=new MyToastDig(this,
                    errMsg);
            LogUtil.logD(TAG,errMsg);
        }
    }
}
