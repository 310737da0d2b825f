/*
 * Builds a stock-in record on a handheld scanner: a product-code scan asks the server for that
 * product's standard info, a model scan is checked against that info, and each valid box-number
 * scan is added to both the on-screen list and the record's detail rows. Scans arrive through the
 * scan receiver and are routed by whichever input field has focus, so moving focus sets the order:
 * product, then model, then box. Server calls post their results back to the Handler, which passes
 * them to the two response parsers. Save validates the fields, fills in the record's totals and
 * sends the record as JSON; a confirmed save closes the screen.
 */
package com.renrevel.minierp.view.activity.StkIn;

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
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.PrdStdInfo;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockInRecDataService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AddBill_Activity extends BaseActivity implements Handler.Callback{
    private SimpleAdapter adapter;
    private Handler handler;
    /**
     * Created once in initData; its DetailList grows with each accepted box and is serialized
     * whole on save.
     */
    StockInRec saveInstance;    //Record to be saved;
    private LoadingDialog loadingDialog;
    private CommonUtils mCommonUtils;
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;
    /**
     * Null until a product-code lookup succeeds; box and model scans are refused while it is null,
     * and its BoxStdQty drives both quantity fields.
     */
    private PrdStdInfo prdStdInfo;
    private String TAG = this.getClass().getName().toString();

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etPrdType)
    EditText etPrdType;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etModelNo)
    EditText etModelNo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    @BindView(R.id.etStdQty)
    EditText etStdQty;
    @BindView(R.id.etScanQty)
    EditText etScanQty;

    /**
     * Backing rows for the SimpleAdapter, one per accepted box, kept in the same order as
     * saveInstance.DetailList; each map holds only the display label under the key BoxNo.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String,String>>();

    @Override
     protected void initData() {
        // 1.Initialize saveInstance;
        saveInstance = new StockInRec();
        // The random RecID is copied into every detail row in TryAddToList, which ties each box to
        // this record.
        saveInstance.RecID = UUID.randomUUID();
        saveInstance.UserID = Constant.UserID;
        saveInstance.DetailList = new ArrayList<StockInRecBoxDetail>();

        //2.初始化界面
        textTitle.setText(R.string.StkIn_AddBill);
        // Both quantity fields are display-only; their values come from BoxStdQty and the box
        // count.
        etStdQty.setEnabled(false);
        etScanQty.setEnabled(false);
        //3.初始化扫描相关
        initscan();
        //4.初始化 Handle
        handler = new Handler(this);
        //5.初始化list
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[] {"BoxNo"}, new int[] {R.id.list_title});
        // The adapter reads listMap directly, so changes to that list show only after
        // notifyDataSetChanged.
        lvBoxInfo.setAdapter(adapter);
    }// END OF initData;

    //对扫描结果进行处理
    private void processBarcodeInfo( String strScanResult) {
        //Process Scan Result;
        if (etPrdType.hasFocus()) {
            // The lookup reply comes back through handleMessage as what 102 and is applied in
            // GetPrdCodeInfoResponse.
            StockInRecDataService.GetPrdCodeInfo(handler, strScanResult);
        }
        else if (etBoxNo.hasFocus()) {
            if (prdStdInfo == null) {
                DoVibrate();
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_ScanPrdFirst));
                return;
            }
            etBoxNo.setText(strScanResult);
            // A box number must have exactly Constant.BoxNoLen characters and begin with
            // Constant.BoxNoPrefix; the scanned text stays in the field even when it is rejected.
            if (strScanResult.length() != Constant.BoxNoLen
                    || strScanResult.startsWith(Constant.BoxNoPrefix) == false) {
                DoVibrate();
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
                return;
            }
            TryAddToList(strScanResult);
        }
        else if (etModelNo.hasFocus()) {
            if (prdStdInfo == null) {
                DoVibrate();
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_ScanPrdFirst));
                return;
            }

            if (strScanResult.startsWith(Constant.ModelNoPrefix) == false) {
                DoVibrate();
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_SNInvalid));
                return;
            }

            // ArrModels comes from splitting ModelNo on ';', so "A;B" accepts A or B. When ModelNo
            // is empty, ArrModels is [""] and no scan matches it, so the scan is still taken after
            // a warning that no model is needed.
            if (Arrays.asList(prdStdInfo.ArrModels).contains(strScanResult) == false) {
                DoVibrate();
                if (prdStdInfo.ModelNo.contentEquals("") == false) {
                    myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_ModelNoWrong));
                    return;
                }
                else{
                    myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_NoNeedModelNo));
                }
            }
            etModelNo.setText(strScanResult);
            // Moving focus to the box field makes the next scan be read as a box number.
            etBoxNo.requestFocus();
        }
    }// END OF processBarcodeInfo;

    /**
     * Resets the box list display, the count line and the quantity fields, and drops the product
     * info so the next scan must start from a product code.
     */
    private void ClearList() {
        //Clear List;
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                + Integer.toString(adapter.getCount()));
        //UI
        prdStdInfo = null;
        etScanQty.setText("0");
        etStdQty.setText("0");
    } // END OF ClearList;

    private void ProcessCommitResponse(String strJSONRsp){
        Gson gson = new Gson();
        try {
            OperationRsp<Boolean> opRsp = gson.fromJson(strJSONRsp,new TypeToken<OperationRsp<Boolean> >() {}.getType());
            // A save counts as done only when the call is OK and the returned flag is true;
            // otherwise the server's message is shown and the screen stays open so the user can
            // try again.
            if (opRsp.IsOK == false || opRsp.DataInstance == false) {
                myToastDig = new MyToastDig(this, opRsp.Msg);
                DoVibrate();
            } else {
                //保存成功，关闭界面
                finish();
            }
            return ;
        } catch (Exception jsonEx) {
            // Parse failures, and a missing Boolean flag that fails on unboxing, land here and are
            // shown with the exception text on a new line.
            String errMsg = this.getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + jsonEx.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    } // END OF ProcessCommitResponse;

    private void GetPrdCodeInfoResponse(String strJSONRsp)  {
        Gson gson = new Gson();
        try {
            OperationRsp<PrdStdInfo> oprRsp = gson.fromJson(strJSONRsp, new TypeToken<OperationRsp<PrdStdInfo> >(){}.getType());
            if (oprRsp.IsOK == false) {
                myToastDig = new MyToastDig(this, oprRsp.Msg);
                DoVibrate();
                return;
            }
            prdStdInfo = oprRsp.DataInstance;
            // A null ModelNo becomes "" so that the split below and the later contentEquals checks
            // have a string to work on.
            if (prdStdInfo.ModelNo == null) {
                prdStdInfo.ModelNo = "";
            }
            prdStdInfo.ArrModels = prdStdInfo.ModelNo.split(";");
            etPrdType.setText(prdStdInfo.PrdCode);
            tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                    + Integer.toString(adapter.getCount()));
            //设置内容
            etStdQty.setText(Integer.toString(prdStdInfo.BoxStdQty));
            // Scan quantity is the standard per-box quantity times the boxes listed, e.g. 12 per
            // box with 3 boxes gives 36; with no boxes yet it is 0.
            etScanQty.setText(Integer.toString(prdStdInfo.BoxStdQty * adapter.getCount()));
            //Set Model;
            etModelNo.setText("");
            // The model field is cleared and focused, so the next scan is read as a model number.
            etModelNo.requestFocus();
        } catch (Exception jsonEx) {
            String errMsg = this.getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + jsonEx.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            DoVibrate();
            LogUtil.logD(TAG, errMsg);
        }
    } // END OF GetPrdCodeInfoResponse;

    //Add a Box No. to list
    private void TryAddToList(String strScanResult) {
        //Add BoxNo to StockInRec.DetailList;
        HashMap<String, String> map = new HashMap<>();
        // The label number is one past the current count, so the first box shows as (1).
        int CurrentRow = adapter.getCount();
        CurrentRow++;
        //Check Whether BoxNo Exists;
        for(StockInRecBoxDetail drec : saveInstance.DetailList) {
            // Duplicates are checked against DetailList, which holds the raw box numbers, not
            // against listMap, whose entries carry the (n) prefix; a duplicate shows a message and
            // nothing is added.
            if (drec.BoxNo.contentEquals(strScanResult)) {
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
                return;
            }
        }

        map.put("BoxNo", "(" + String.valueOf(CurrentRow) + ") " + strScanResult);

        //Add to DetailList;
        StockInRecBoxDetail sirb = new StockInRecBoxDetail();
        sirb.RowID = UUID.randomUUID();
        sirb.RecID = saveInstance.RecID;
        sirb.BoxNo = strScanResult;
        // DetailList and listMap are appended together so their sizes and order stay equal;
        // adapter.getCount() is used as the box count elsewhere.
        saveInstance.DetailList.add(sirb);
        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                + Integer.toString(adapter.getCount()));
        // Recomputed after each add, e.g. 12 per box and a fourth box gives 48.
        etScanQty.setText(Integer.toString(prdStdInfo.BoxStdQty * adapter.getCount()));
    } // END OF TryAddToList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_in_add_bill;
    }

    private void initscan(){
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        // Each scan delivered by the receiver goes straight to processBarcodeInfo.
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String strResult) {
                LogUtil.logD(TAG,"getScanInfo收到消息");
                processBarcodeInfo(strResult);
            }
        });
    }

    private void showDialog() {
        // The dialog is created once and then reused; making it cancelable lets the user dismiss
        // it while a request is pending.
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        if (checkControlData() ==false) {
            return;
        }
        // The dialog is dismissed when handleMessage receives RET_SUCCESS or RET_FAIL.
        showDialog();
        //Save data;
        String strJSONSendBody = (new Gson()).toJson(saveInstance);
        StockInRecDataService.TryToAdd(handler, strJSONSendBody);
    } // END OF SaveBnt;

    //Check Control Data;
    private boolean checkControlData() {
        // Validates the form and, as it goes, copies each checked value into saveInstance; it
        // returns false after showing the first problem found.
        String strVal = etPrdType.getText().toString().trim();
        if (strVal.contentEquals("")) {
            myToastDig = new MyToastDig(this,getString(R.string.StkIn_AddBill_Msg_PrdTypeInvalid));
            return false;
        }
        // The field must still hold exactly the product code returned by the last lookup, so a
        // code edited by hand fails here.
        if (prdStdInfo == null || strVal.contentEquals(prdStdInfo.PrdCode) == false) {
            myToastDig = new MyToastDig(this,getString(R.string.StkIn_AddBill_Msg_PrdTypeInvalid));
            return false;
        }
        saveInstance.PrdCode = strVal;


        //Check ModelNo;
        strVal = etModelNo.getText().toString().trim();
        // Same model rule as at scan time: with a nonempty ModelNo the field must match one listed
        // model; with an empty ModelNo an empty field matches [""] and passes silently, while any
        // other text only shows a warning.
        if(Arrays.asList(prdStdInfo.ArrModels).contains(strVal) == false) {
            if (prdStdInfo.ModelNo.contentEquals("") == false) {
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_ModelNoWrong));
                return false;
            }
            else{
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_NoNeedModelNo));
            }
        }
        // ModelNo is stored as typed. TotalQty below is BoxCount times BoxStdQty, e.g. 5 boxes at
        // 10 each gives 50.
        saveInstance.ModelNo = strVal;

        //BoxCount;
        saveInstance.BoxCount = adapter.getCount();

        //TotalQty;
        saveInstance.TotalQty = saveInstance.BoxCount * prdStdInfo.BoxStdQty;

        //DetailList;
        if (saveInstance.DetailList.size() == 0) {
           // An empty detail list blocks the save even when all the fields passed.
           myToastDig = new MyToastDig(this,getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
           return false;
        }
       return true;
    }

    @Override
    protected void onResume() {
        // Scanning is reopened and the receiver re-registered each time the screen comes forward;
        // onPause only stops the scanner, and the receiver is unregistered in onDestroy.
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
        // Replies from StockInRecDataService arrive here; what selects the kind of reply and obj
        // carries either the JSON text or an error message.
        switch (message.what) {
            case Constant.RET_SUCCESS: //AddNew Success;
                closeDiglog();
                ProcessCommitResponse(message.obj.toString());
                break;
            case Constant.RET_FAIL:  //Request Fail;
                DoVibrate();
                myToastDig = new MyToastDig(this, message.obj.toString());
                closeDiglog();
                break;
            case 102: // GetPrdCodeInfo success;
                closeDiglog();
                GetPrdCodeInfoResponse(message.obj.toString());
                break;
            default:
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    //Vibrator;
    void DoVibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds, the error cue used throughout this screen.
        vibrator.vibrate(200);
    }
}
