/*
 * Confirms an existing material stock-in bill by scanning. The first SN scan asks the server for
 * the bill that holds that SN. Its record replaces saveInstance, and its SNs become list rows.
 * Each later scan marks the matching row with a check, and the save button is enabled only once
 * every row is marked. Saving posts the loaded record flagged as confirmed by the current user,
 * and a successful reply closes the screen.
 */
package com.renrevel.minierp.view.activity.MtrMgr;

import android.app.Service;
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

public class MtrCheckBill_Activity extends BaseActivity implements Handler.Callback {
    private String TAG = getClass().getName().toString();
    @BindView(R.id.textTitle)
    TextView textTitle;

    private ScanReceiverListener mScanReceiverListener;
    private JmtScanManager mJmtScanManager;
    private Handler handler;
    private LoadingDialog loadingDialog;

    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etSN)
    EditText etSN;
    @BindView(R.id.btnSave)
    Button btnSave;

    private SimpleAdapter adapter;
    private CommonUtils mCommonUtils;

    /**
     * saveAction posts the confirmation, and getAction fetches the bill that contains a scanned
     * SN.
     */
    private String url = "MtrStockInRecHandler";
    private String saveAction = "TryToComfirm";
    private String getAction = "GetSNByOneMtr";

    List<HashMap<String, String>> listMap = new ArrayList<>();

    /**
     * Starts as an empty record and is replaced by the server's record when a bill loads, so its
     * IDs and details come from the server.
     */
    MtrStockInRec saveInstance;

    //同一张单的列表
    private List<MtrStockInRecDetail> lstSameBill = new ArrayList<MtrStockInRecDetail>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mtr_stk_in_check_bill;
    }

    @Override
    protected void initData() {
        saveInstance = new MtrStockInRec();
        saveInstance.DetailList = new ArrayList<MtrStockInRecDetail>();

        textTitle.setText(R.string.MtrMgr_CheckBill);

        //初始化扫描器
        initscan();
        handler = new Handler(this);

        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[]{"BoxNo"}, new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);

        //初始化时保存按钮无效
        btnSave.setEnabled(false);
    }

    /**
     * 处理扫描到的信息
     *
     * @param data
     */
    private void processBarcodeInfo(String data) {
        // Only SN scans are accepted; anything else vibrates and shows the invalid-SN message.
        if(data.startsWith(Constant.SNPrefix)){
            etSN.setText(data);

            //如果当前单据还没有箱号列表，就要去后台查询
            if(lstSameBill.size()==0){
                // There is no queue here: every SN scan made before a bill loads sends its own
                // query.
                showDialog();
                PostDataService.Get(handler,url,getAction,data);
            }else{
                // Once a bill is loaded, a scan marks its row; an SN not on the bill changes
                // nothing.
                SetAndTryToComfirm(data);
            }

            return;
        }

        DoVibrate();
        myToastDig = new MyToastDig(MtrCheckBill_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
    }

    /**
     * Clears the rows and lstSameBill; the save button keeps its current enabled state.
     */
    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
        lstSameBill.clear();
    }

    /**
     * The screen closes only when IsOK and the returned flag are both true. Otherwise the server's
     * Msg is shown with a vibration, and a parse error is shown and logged.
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
                    myToastDig = new MyToastDig(MtrCheckBill_Activity.this, resp.Msg);
                    DoVibrate();
                }

            }else
            {
                myToastDig = new MyToastDig(MtrCheckBill_Activity.this, resp.Msg);
                DoVibrate();
            }

        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(MtrCheckBill_Activity.this, msg);
            LogUtil.logD(TAG, msg);
        }
    }

    /**
     * Skips an SN whose unmarked row already exists. HashMap equality compares the single BoxNo
     * entry, so a marked "✔ - SN" row does not block a new one.
     */
    private void TryAddToList(String data) {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("BoxNo", data);

        if(listMap.contains(map)){
            return;
        }

        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.MtrMgr_StkIn_AddBill_CountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    private void initscan() {
        mJmtScanManager = new JmtScanManager(MtrCheckBill_Activity.this);
        mScanReceiverListener = new ScanReceiverListener(MtrCheckBill_Activity.this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String data) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(data);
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
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        if(!checkControlData())
            return;

        showDialog();
        // Marks the record as confirmed by the current user. Just the record fields are posted;
        // the loaded details are kept, so a declined or failed save can be sent again.
        saveInstance.ConfirmStatus = true;
        saveInstance.ConfirmUserID = Constant.UserID;
        List<MtrStockInRecDetail> details = saveInstance.DetailList;
        saveInstance.DetailList = new ArrayList<MtrStockInRecDetail>();
        Gson gson = new Gson();
        String postData = gson.toJson(saveInstance);
        // Restoring the list before posting keeps checkControlData passing on a retry, since that
        // check reads this list.
        saveInstance.DetailList = details;
        PostDataService.Save(handler,url,saveAction,postData);
    }

    private boolean checkControlData() {
        // Only the detail count is checked here; the button gate in SetAndTryToComfirm is what
        // requires every row to be marked.
        if(saveInstance.DetailList.size()==0){
            myToastDig = new MyToastDig(MtrCheckBill_Activity.this, getString(R.string.StkIn_AddBill_Msg_SNDetailListEmpty));
            return false;
        }

        return true;
    }


    @Override
    protected void onResume() {
        // The scanner opens and the listener registers on each resume. onPause only stops
        // scanning, and the listener is released in onDestroy.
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
                // Nothing is reset on failure; while no bill is loaded, the next SN scan simply
                // queries again.
                DoVibrate();
                myToastDig = new MyToastDig(MtrCheckBill_Activity.this, message.obj.toString());
                closeDiglog();
                break;
            }
            // Message code 102 carries the bill query reply.
            case 102://查询响应
            {
                closeDiglog();
                ProcessQueryRsp(message.obj.toString());
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void ProcessQueryRsp(String rspContent) {
        try {
            Gson gson = new Gson();
            Type listtype = new TypeToken<OperationRsp<MtrStockInRec>>(){}.getType();

            OperationRsp<MtrStockInRec> resp = gson.fromJson(rspContent,listtype);
            if(resp.IsOK){
                // A bill that is already confirmed is refused, and the current rows and record
                // stay as they were.
                if(resp.DataInstance.ConfirmStatus){
                    myToastDig = new MyToastDig(MtrCheckBill_Activity.this, getString(R.string.StkIn_CheckBill_AlreadyChecked));
                    return;
                }

                //用这个来提交实际的单据信息
                saveInstance = resp.DataInstance;

                //清空
                ClearList();
                // Every detail goes into lstSameBill, while TryAddToList may skip a repeated SN.
                // Later steps use only the rows' text.
                for (int i = 0; i < resp.DataInstance.DetailList.size(); i++) {
                    String sn = resp.DataInstance.DetailList.get(i).SN;
                    lstSameBill.add(resp.DataInstance.DetailList.get(i));
                    TryAddToList(sn);
                }

                // Confirms the SN currently in etSN, which processBarcodeInfo set to the latest
                // scan. That scan's row did not exist when the scan was read.
                SetAndTryToComfirm(etSN.getText().toString());

            }else
            {
                myToastDig = new MyToastDig(MtrCheckBill_Activity.this, resp.Msg);
            }

        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(MtrCheckBill_Activity.this, msg);
            LogUtil.logD(TAG, msg);
        }
    }



    /**
     * Marks the first row whose value equals the SN, then enables saving if every row starts with
     * "✔ - ". With three rows and two marked, the loop stops at the unmarked row and the button
     * stays off; scanning the third SN enables it. With no rows the check passes at once, but
     * checkControlData then refuses the empty detail list.
     */
    void SetAndTryToComfirm(String data)
    {
        for(int i=0;i<listMap.size();i++){
            HashMap<String, String> map = listMap.get(i);

            if (map.containsValue(data)) {
                map.put("BoxNo","✔ - " +  data);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        boolean confirm  = true;

        //全部都确认后才可以保存
        for(int i=0;i<listMap.size();i++){
            HashMap<String, String> map = listMap.get(i);
            String boxid = map.get("BoxNo");
            confirm = confirm&&boxid.startsWith("✔ - ");
            if(!confirm)
                break;
        }

        // Nothing in this class disables the button again after this point.
        if(confirm)
            btnSave.setEnabled(true);

    }

    /**
     * Vibrates for 200 ms as error feedback.
     */
    void DoVibrate(){
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

}
