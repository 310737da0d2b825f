/*
 * Builds a new material stock-in record from handheld scans. A stock-code barcode fills the stock
 * field. The first SN barcode asks the server for every SN of the same PO, and those SNs become
 * list rows. Each later SN scan that matches a row marks it with a check and adds a detail,
 * copying SNID and MtrID from the queried entry at the same index. Requests go through
 * PostDataService with this activity's Handler, and handleMessage routes each reply to the query
 * or save parser. Saving posts the record with its confirmed details, and the screen closes once
 * the server reports success.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.app.Service;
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
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRec;
import com.renrevel.minierp.bean.MtrMgr.MtrStockInRecDetail;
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

public class MtrAddBill_Activity extends BaseActivity implements Handler.Callback {
    private String TAG = getClass().getName().toString();
    @BindView(R.id.textTitle)
    TextView textTitle;

    private ScanReceiverListener mScanReceiverListener;
    private JmtScanManager mJmtScanManager;
    private Handler handler;
    private LoadingDialog loadingDialog;

    @BindView(R.id.etStock)
    EditText etStock;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etSN)
    EditText etSN;
    private SimpleAdapter adapter;
    private CommonUtils mCommonUtils;

    /**
     * Every request goes to this handler name: saveAction posts the record, and getAction fetches
     * a PO's SN list from one scanned SN.
     */
    private String url = "MtrStockInRecHandler";
    private String saveAction = "TryToAdd";
    private String getAction = "GetListBySN";

    /**
     * Rows shown by the adapter, one map per SN under the key BoxNo. Row i matches lstSamePO entry
     * i, which SetAndTryToComfirm relies on when copying IDs.
     */
    List<HashMap<String, String>> listMap = new ArrayList<>();

    /**
     * The record being built. Its DetailList holds only confirmed SNs and is what SaveBnt posts.
     */
    MtrStockInRec saveInstance;

    //同一个PO 的列表，用于设置SNID
    private List<MtrStockInRecDetail> lstSamePO = new ArrayList<MtrStockInRecDetail>();

    // SNs scanned while the PO's list is being queried. One query is sent, and its reply
    // confirms each of them.
    private List<String> lstQueriedSN = new ArrayList<String>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mtr_stk_in_add_bill;
    }

    @Override
    protected void initData() {
        saveInstance = new MtrStockInRec();
        // Each detail added later points back to this random RecID.
        saveInstance.RecID = UUID.randomUUID();
        saveInstance.UserID = Constant.UserID;
        saveInstance.DetailList = new ArrayList<MtrStockInRecDetail>();

        textTitle.setText(R.string.MtrMgr_AddBill);

        //初始化扫描器
        initscan();
        // Replies from PostDataService come back through this Handler and are dispatched to
        // handleMessage.
        handler = new Handler(this);

        // Each row shows its BoxNo value in list_title, so editing a map's BoxNo and then calling
        // notifyDataSetChanged changes the text shown.
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[]{"BoxNo"}, new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
    }

    /**
     * 处理扫描到的信息
     *
     * @param data
     */
    private void processBarcodeInfo(String data) {

        // A stock code only fills the field and refreshes the row count; the lists are untouched.
        if (data.startsWith(Constant.StockPrefix)) {
            etStock.setText(data);
            tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
            return;
        }

        // Anything that is neither a stock code nor an SN is rejected with a vibration and a
        // message.
        if (!data.startsWith(Constant.SNPrefix)) {
            DoVibrate();
            myToastDig = new MyToastDig(MtrAddBill_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
            return;
        }

        etSN.setText(data);

        //如果当前PO 还没有箱号列表，就要去后台查询
        if(lstSamePO.size()==0){
            // Scans are queued while no PO list is loaded, and only the scan that makes the queue
            // length 1 sends the query. For example, scanning A and then B before the reply sends
            // one query for A, and the reply confirms A and then B.
            lstQueriedSN.add(data);
            if (lstQueriedSN.size() == 1) {
                showDialog();
                PostDataService.Get(handler,url,getAction,data);
            }
        }else{
            // With the PO list loaded, the SN is matched against the rows directly; an SN not on
            // the list changes nothing.
            SetAndTryToComfirm(data);
        }

    }

    /**
     * Resets the rows and lstSamePO together so their indexes stay paired, and drops every
     * confirmed detail.
     */
    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        lstSamePO.clear();
        saveInstance.DetailList.clear();
    }

    /**
     * The screen closes only when IsOK and DataInstance are both true. Otherwise the server's Msg
     * is shown with a vibration, and a parse failure is shown and logged with the exception text.
     */
    private void ProcessCommitResponse(String rspContent) {
        try {
            Gson gson = new Gson();
            Type listtype = new TypeToken<OperationRsp<Boolean>>(){}.getType();

            OperationRsp<Boolean> resp = gson.fromJson(rspContent,listtype);
            if(resp.IsOK)
            {
                if(resp.DataInstance)
                {
                    finish();
                }else
                {
                    myToastDig = new MyToastDig(MtrAddBill_Activity.this, resp.Msg);
                    DoVibrate();
                }

            }else
            {
                myToastDig = new MyToastDig(MtrAddBill_Activity.this, resp.Msg);
                DoVibrate();
            }

        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(MtrAddBill_Activity.this, msg);
            LogUtil.logD(TAG, msg);
        }
    }

    /**
     * Adds a row unless a confirmed detail already has this SN. From ProcessQueryRsp the detail
     * list has just been cleared, so every SN in the reply gets a row, which keeps the row and
     * lstSamePO indexes aligned.
     */
    private void TryAddToList(String data) {
        HashMap<String, String> map = new HashMap<String, String>();

        //判断当前SN 有木有扫描过
        for (MtrStockInRecDetail d : saveInstance.DetailList) {
            if (d.SN.contentEquals(data)) {
                myToastDig = new MyToastDig(MtrAddBill_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNExists));
                return;
            }
        }

        map.put("BoxNo", data);
        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }


    private void initscan() {
        mJmtScanManager = new JmtScanManager(MtrAddBill_Activity.this);
        mScanReceiverListener = new ScanReceiverListener(MtrAddBill_Activity.this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String data) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(data);
            }
        });
    }

    /**
     * The dialog is created once and reused. Because it is cancelable, the user can dismiss it
     * before a reply arrives.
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
        // Validation also copies the trimmed stock code into the record, so it has to run before
        // serialization.
        if(!checkControlData())
            return;

        showDialog();
        Gson gson = new Gson();
        // The JSON carries RecID, UserID, StockCode and every confirmed detail.
        String postData = gson.toJson(saveInstance);
        PostDataService.Save(handler,url,saveAction,postData);
    }

    /**
     * Requires a non-blank stock code and at least one confirmed detail. The stock code is stored
     * even when the detail check then fails.
     */
    private boolean checkControlData() {
        String stock = etStock.getText().toString().trim();
        if(stock.contentEquals("")){
            myToastDig = new MyToastDig(MtrAddBill_Activity.this, getString(R.string.MtrMgr_StkIn_AddBill_EmptyStockNotAllow));
            return false;
        }
        saveInstance.StockCode = stock;

        if(saveInstance.DetailList.size()==0){
            myToastDig = new MyToastDig(MtrAddBill_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }

        return true;
    }


    @Override
    protected void onResume() {
        // The scanner opens and the listener registers on every resume. onPause only stops
        // scanning, and the listener is removed in onDestroy.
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
        switch (message.what) {
            case Constant.RET_SUCCESS://保存响应
            {
                closeDiglog();
                ProcessCommitResponse(message.obj.toString());
                break;
            }
            case Constant.RET_FAIL://请求异常
            {
                // A failed request empties the scan queue, so the next SN scan starts a new query.
                lstQueriedSN.clear();
                DoVibrate();
                myToastDig = new MyToastDig(MtrAddBill_Activity.this, message.obj.toString());
                closeDiglog();
                break;
            }
            // Message code 102 carries the PO list reply.
            case 102://查询响应
            {
                closeDiglog();
                ProcessQueryRsp(message.obj.toString());
                break;
            }
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // defines.
        return false;
    }

    private void ProcessQueryRsp(String rspContent) {
        // The queue is copied and cleared first, so it is empty after any outcome, including a
        // rejected reply or a parse error.
        List<String> scanned = new ArrayList<String>(lstQueriedSN);
        lstQueriedSN.clear();
        try {
            Gson gson = new Gson();
            Type listtype = new TypeToken<OperationRsp<MtrStockInRec>>(){}.getType();

            OperationRsp<MtrStockInRec> resp = gson.fromJson(rspContent,listtype);
            if(resp.IsOK){
                // An empty list leaves the screen unchanged and drops the queued scans.
                if(resp.DataInstance.DetailList.size()==0){
                    myToastDig = new MyToastDig(MtrAddBill_Activity.this, getString(R.string.StkIn_MtrAddBill_HasNoStockIn));
                    return;
                }

                //清空
                ClearList();
                for (int i = 0; i < resp.DataInstance.DetailList.size(); i++) {
                    String sn = resp.DataInstance.DetailList.get(i).SN;

                    // Added in the same order as the rows, so lstSamePO.get(i) describes row i.
                    lstSamePO.add(resp.DataInstance.DetailList.get(i));

                    TryAddToList(sn);
                }

                // Confirms the SNs scanned while the query ran, now that their rows exist.
                for (String sn : scanned) {
                    SetAndTryToComfirm(sn);
                }

            }else
            {
                myToastDig = new MyToastDig(MtrAddBill_Activity.this, resp.Msg);
            }

        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(MtrAddBill_Activity.this, msg);
            LogUtil.logD(TAG, msg);
        }
    }



    /**
     * Marks the first row whose value equals the SN and records a detail with that row's SNID and
     * MtrID, a new DetailID and this record's RecID. The mark rewrites BoxNo as "✔ - SN", so
     * scanning the same SN again finds no match and adds no second detail.
     */
    void SetAndTryToComfirm(String data)
    {
        MtrStockInRecDetail detail =  new MtrStockInRecDetail();

        for(int i=0;i<listMap.size();i++){
            HashMap<String, String> map = listMap.get(i);
            if (map.containsValue(data)) {
                map.put("BoxNo","✔ - " +  data);
                adapter.notifyDataSetChanged();

                detail.SNID = lstSamePO.get(i).SNID;
                detail.MtrID = lstSamePO.get(i).MtrID;
                detail.DetailID = UUID.randomUUID();
                detail.RecID = saveInstance.RecID;
                detail.SN = data;
                saveInstance.DetailList.add(detail);

                break;
            }
        }

    }

    /**
     * Vibrates for 200 ms as error feedback.
     */
    void DoVibrate(){
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

}
