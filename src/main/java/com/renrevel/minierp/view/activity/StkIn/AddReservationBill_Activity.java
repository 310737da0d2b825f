/*
 * Builds a stock-in reservation record from barcode scans and submits it as JSON. Scans arrive
 * through ScanReceiverListener and are routed by whichever field has focus: product type, then
 * model number, then stock, then box numbers. Focus moves to the next field after each accepted
 * scan of the first three. Each accepted box number appends one detail row to saveInstance, plus a
 * matching label and quantity shown by qtyAdapter. Saving validates the fields and quantities,
 * serializes saveInstance and waits for the data service to post RET_SUCCESS or RET_FAIL to
 * handleMessage, which closes the loading dialog and finishes the screen only on a confirmed
 * success.
 */
package com.renrevel.minierp.view.activity.StkIn;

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
import com.renrevel.minierp.base.CheckListAdapter;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockInRecDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AddReservationBill_Activity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.etBoxNo)
    EditText etBoxNo;

    @BindView(R.id.etModelNo)
    EditText etModelNo;

    @BindView(R.id.etPrdType)
    EditText etPrdType;
    @BindView(R.id.etStock)
    EditText etStock;


    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;

    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;


    /**
     * Shows list and listNum side by side; the adapter is notified after every change to them.
     */
    private CheckListAdapter qtyAdapter;

    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;

    private String TAG = this.getClass().getName().toString();

    private SimpleAdapter adapter;
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();

    /**
     * Box numbers and their quantities as strings, kept index-aligned with
     * saveInstance.DetailList; checkControlData relies on that alignment to copy quantity i into
     * detail i.
     */
    List<String> list=new ArrayList<>();
    List<String> listNum=new ArrayList<>();
    private Handler handler;
    private CommonUtils mCommonUtils;
    private LoadingDialog loadingDialog;

    /**
     * The record being assembled; its RecID is fixed at startup and stamped onto every box detail,
     * so one screen session yields one record.
     */
    StockInRec saveInstance;
    @Override
    protected void initData() {
        // A fresh record gets a random RecID, the current user and an empty detail list that
        // TryAddToList appends to.
        saveInstance=new StockInRec();
        saveInstance.RecID= UUID.randomUUID();
        saveInstance.UserID= Constant.UserID;
        saveInstance.DetailList=new ArrayList<>();

        textTitle.setText(R.string.StkIn_AddReserBill);
        initscan();
        // The Handler is tied to the looper of the thread running initData, so the data service's
        // reply is delivered to handleMessage on that thread.
        handler = new Handler(this);

        //适配器
        qtyAdapter=new CheckListAdapter(list,listNum,this);

        lvBoxInfo.setAdapter(qtyAdapter);
    }

    /**
     * 使用广播接收到的 信息，在相关的界面进行管理。
     *
     * @param strInfo
     */
    private void processBarcodeInfo(String strInfo) {

        // Product type accepts any scanned text; the summary shows the current row count and focus
        // moves on to the model number.
        if (etPrdType.hasFocus()) {

            etPrdType.setText(strInfo);
            //显示统计信息
            tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)+ Integer.toString(qtyAdapter.getCount()));
            //自动跳转
            etModelNo.requestFocus();

        } else if (etBoxNo.hasFocus()) {

            // The box number is shown even when rejected, so a bad scan stays visible beside the
            // error. A valid scan leaves focus here, so consecutive box scans keep adding rows.
            etBoxNo.setText(strInfo);
            if (!strInfo.startsWith(Constant.ReservationSNPrefix)) {
                DoVibrate();
                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
                return;

            } else {
                TryAddToList(strInfo);
            }
        } else if (etModelNo.hasFocus()) {

            // Model number and stock must start with their prefix constants; a rejected scan
            // vibrates, shows a message and leaves the field unchanged.
            if (!strInfo.startsWith(Constant.ModelNoPrefix)) {
                DoVibrate();
                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_SNInvalid));
                return;
            }
            etModelNo.setText(strInfo);
            etStock.requestFocus();
        }else if(etStock.hasFocus()) {
            if (!strInfo.startsWith(Constant.ReservationStockPrefix)) {
                DoVibrate();
                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_SNInvalid));
                return;
            }
            // After a valid stock scan, focus returns to the box number field so box scanning can
            // begin.
            etStock.setText(strInfo);
            etBoxNo.requestFocus();
        }
    }


    /**
     * 清空相关的列表信息，以便进行下次的扫描
     */
    private void ClearList() {
        // Empties both display lists and refreshes the count, but leaves saveInstance.DetailList
        // untouched.
        list.clear();
        listNum.clear();
        qtyAdapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(qtyAdapter.getCount()));
    }

    private void ProcessCommitResponse(String strResponse){
        OperationRsp<Boolean> tmp=null;

        try{
            //正常返回
            Gson gs = new Gson();
            tmp = gs.fromJson(strResponse,
                    new TypeToken<OperationRsp<Boolean>>(){}.getType());
            // Closing the screen needs both IsOK and a true DataInstance; any other combination
            // shows the server's Msg and vibrates, keeping the entered data for another try.
            if(tmp.IsOK && tmp.DataInstance){
                finish();
            }else{
                myToastDig= new MyToastDig(AddReservationBill_Activity.this, tmp.Msg);
                DoVibrate();
            }

        }catch(Exception ex){
            // A reply Gson cannot parse is reported with the exception text appended to a generic
            // message, which is both shown and logged.
            String strMsg= getString(R.string.Activity_Common_JSONConvertError)+ System.getProperty("line.separator")+ex.getMessage();
            myToastDig = new MyToastDig(AddReservationBill_Activity.this, strMsg);

            LogUtil.logD(TAG,strMsg);
            return;
        }
    }

    /**
     * 此处需要进行一定的验证，然后进行后续的处理
     *
     * @param strInfo
     */
    private void TryAddToList(String strInfo) {

        int nCurrLen=qtyAdapter.getCount();

        //判断是否已存在
        for(StockInRecBoxDetail bd : saveInstance.DetailList){
            String strLastBoxNo=bd.BoxNo;
            if(strLastBoxNo.contentEquals(strInfo)){
                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
                return;
            }
        }

        //正常处理
        StockInRecBoxDetail tmpBoxDetail=new StockInRecBoxDetail();
        // Each row gets its own RowID and the shared RecID, and the three lists grow together so
        // index i refers to the same box in all of them.
        tmpBoxDetail.RowID=UUID.randomUUID();
        tmpBoxDetail.RecID=saveInstance.RecID;
        tmpBoxDetail.BoxNo=strInfo;
        saveInstance.DetailList.add(tmpBoxDetail);
        list.add(strInfo);
        // Quantity starts at "0", which checkControlData rejects, so every box needs a positive
        // quantity stored here before saving.
        listNum.add("0");
        qtyAdapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(qtyAdapter.getCount()));
    }

    private void initscan() {
        //注册扫描监听 （通用模块走这里）
        mJmtScanManager = new JmtScanManager(this);

        mScanReceiverListener = new ScanReceiverListener(AddReservationBill_Activity.this);
        // Every received scan is passed to processBarcodeInfo.
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String strInfo) {
                //接收到广播消息截取
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(strInfo);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_in_add_reservation_bill;
    }


    private void showDialog() {
        // One dialog is created lazily and reused for later saves; it is cancelable, so it can be
        // dismissed before the reply arrives.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(AddReservationBill_Activity.this, getString(R.string.UI_Loading_Tips));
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
        if(!checkControlData()){
            return;
        }
        // The dialog opens before the request and is closed in handleMessage when either result
        // message arrives.
        showDialog();
        Gson gs=new Gson();
        String strJSON=gs.toJson(saveInstance);
        StockInRecDataService.TryToAdd(handler,strJSON);
    }

    private boolean checkControlData(){
        //首先检查控件内容基础情况
        String strPrdType=etPrdType.getText().toString().trim();
        // Only the product type is required; model number and stock are copied into the record as
        // typed, even when empty.
        if(strPrdType.contentEquals("")){
            myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                    getString(R.string.StkIn_AddBill_Msg_PrdTypeInvalid));
            return false;
        }
        // Fields are written into saveInstance before the later checks, so a failed check still
        // leaves them updated.
        saveInstance.PrdCode=strPrdType;
        String strModelNo=etModelNo.getText().toString().trim();
        saveInstance.ModelNo=strModelNo;
        String strStock=etStock.getText().toString().trim();
        saveInstance.Stock=strStock;
        if(saveInstance.DetailList.size()==0){
            myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                    getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
            return false;
        }
        // Walks the rows by adapter count; with quantities "3" and "0", the first detail gets Qty
        // 3, then the second row stops the save with the quantity message.
        for(int i=0;i<qtyAdapter.getCount();i++){
            int curnum=  Integer.valueOf( listNum.get(i));
            if(curnum<=0){
                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        getString(R.string.StkIn_AddReservationBill_Msg_Qty));
                return false;
            }
            saveInstance.DetailList.get(i).Qty=  curnum;
        }


        return true;
    }


    @Override
    protected void onResume() {
        // Scanning is opened and the receiver registered on every resume, paused in onPause, and
        // fully closed with the receiver removed in onDestroy.
        mJmtScanManager.openScan();//配置广播
        mScanReceiverListener.registerListener();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mJmtScanManager.stopScan(); //在 onPause 中 关闭广播
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mJmtScanManager.closeScan();//清除广播
        mScanReceiverListener.unregisterListener();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler also run its own handleMessage after this callback.
        switch (msg.what){
            case Constant.RET_SUCCESS:{

                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());

            }break;
            // On failure msg.obj is shown directly as the message text.
            case Constant.RET_FAIL:{

                DoVibrate();

                myToastDig = new MyToastDig(AddReservationBill_Activity.this,
                        msg.obj.toString());
                closeDiglog();

            }break;
            default:break;
        }

        return false;
    }

    void DoVibrate(){
        // A 200 millisecond vibration is the error cue used across this screen.
        Vibrator echo=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        echo.vibrate(200);
    }
}
