/*
 * Returns boxes from an existing stock-in bill by scanning: a scan in the bill field asks the
 * server which bill contains that box, and once a bill is loaded each box scan sends a return
 * request, and the row the server confirms is added to the list. Scans are routed by which field
 * has focus, and replies come back through the Handler. queryInstance holds the loaded bill; an
 * empty BillNo means no bill is ready, which blocks box scans. abortSsan lets only one return
 * request be pending at a time and drops box scans until its reply arrives.
 */
package com.renrevel.minierp.view.activity.StkIn;

import android.app.Service;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.Scan.JmtScanManager;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.base.StockInBoxReturnListAdapter;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetailReturn;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockInRecDataService;

import java.util.ArrayList;
import java.util.List;

public class AddBill_Return_Activity extends BaseActivity implements Handler.Callback{
    /**
     * Created only when a bill loads, so it is null until ProcessQueryRsp succeeds; a box return
     * can't reach UpdateUI before then, because it needs a loaded bill.
     */
    private StockInBoxReturnListAdapter adapter;
    private Handler handler;
    //Indicates the query condition;
    StockInRec queryInstance;
    /**
     * Rows returned for the current bill; the adapter shows this list directly.
     */
    List<StockInRecBoxDetailReturn> prepareList;
    //Show the Wait Dialog;
    private LoadingDialog loadingDialog;
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;
    private String TAG = this.getClass().getName();

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etBillNo)
    EditText etBillNo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    /**
     * True while a return request is pending; cleared by the 200 and 201 replies.
     */
    boolean abortSsan;

    @Override
    protected void initData() {
        //1.界面初始化;
        queryInstance = new StockInRec();
        // An empty BillNo marks that no bill is loaded yet.
        queryInstance.BillNo = "";
        prepareList = new ArrayList<StockInRecBoxDetailReturn>();
        textTitle.setText(R.string.StkOut_PrepareGoods_Return);
        // Null key listeners stop keyboard typing, so these fields get their text only from scans.
        etBillNo.setKeyListener(null);
        etBoxNo.setKeyListener(null);
        abortSsan = false;
        //2.初始化扫描相关
        initscan();
        //3.初始化 Handle
        handler = new Handler(this);
    }

    //对扫描结果进行处理
    private void processBarcodeInfo( String strScanResult) {
        //Process Scan Result;
        if (etBillNo.hasFocus()){
            etBillNo.setText(strScanResult);
            //1.First: query the Bill; after a reply with no bill there is none to reset
            if (queryInstance != null) queryInstance.BillNo = "";
            // Looks up the bill from one box; a successful reply arrives as what 102 and is
            // handled in ProcessQueryRsp.
            StockInRecDataService.GetBillInfoByOneBox(handler, strScanResult);
        }
        else if (etBoxNo.hasFocus()){
            // Scans that arrive while a return is pending are dropped without being shown.
            if(abortSsan) return;
            etBoxNo.setText(strScanResult);
            if(queryInstance == null) {
                myToastDig = new MyToastDig(this,"请扫描箱号进行单号调用！");
                return;
            }
            // No bill is loaded, or the last lookup cleared it, so the return is refused.
            if (queryInstance.BillNo.contentEquals("")) {
                myToastDig = new MyToastDig(this,"请扫描箱号进行单号调用！");
                return;
            }
            showDialog();
            //退货;
            abortSsan = true;
            StockInRecBoxDetailReturn sirbdr = new StockInRecBoxDetailReturn();
            // The request ties the box to the loaded bill through its RecID, together with the
            // current user.
            sirbdr.RecID = queryInstance.RecID;
            sirbdr.BoxNo = strScanResult;
            sirbdr.UserID = Constant.UserID;
            String strJSONSendBody = (new Gson()).toJson(sirbdr);
            StockInRecDataService.ReturnBox(handler, strJSONSendBody);
        }
    }

    private void ProcessTryAddResponse( String strJSONRsp) {
        Gson gson = new Gson();
        try {
            OperationRsp<StockInRecBoxDetailReturn> opRsp = gson.fromJson(strJSONRsp,new TypeToken<OperationRsp<StockInRecBoxDetailReturn> >() {}.getType());
            if (opRsp.IsOK == false) {
                myToastDig = new MyToastDig(this, opRsp.Msg);
                DoVibrate();
            } else {
                // Only rows the server confirms are listed, using the object the server sent back.
                UpdateUI(opRsp.DataInstance);
            }
            return;
        } catch (Exception jsonEx) {
            String errMsg = this.getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + jsonEx.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    } // END OF ProcessTryAddResponse;

    void UpdateUI(StockInRecBoxDetailReturn sirbdr){
        //更新列表
        prepareList.add(sirbdr);
        // Rows are appended in scan order and show in the list after notifyDataSetChanged.
        adapter.notifyDataSetChanged();
    }

    private void initscan(){
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String strResult) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(strResult);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_in_return;
    }

    private void showDialog() {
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

    @Override
    protected void onResume() {
        // Reopens scanning and re-registers the receiver each time the screen comes back; the
        // receiver is removed only in onDestroy.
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
        // Replies 200 and 201 both end a return request, so each clears abortSsan before handling
        // the result.
        switch (message.what) {
            case Constant.RET_FAIL:  //QueryExceptioin;
                DoVibrate();
                myToastDig = new MyToastDig(this, message.obj.toString());
                //Query Failure
                closeDiglog();
                break;
            case 102:
                closeDiglog();
                ProcessQueryRsp(message.obj.toString());
                break;
            case 200: // Try Add New
                closeDiglog();
                abortSsan = false;
                ProcessTryAddResponse(message.obj.toString());
                break;
            case 201: //Try Add New Fail;
                closeDiglog();
                abortSsan = false;
                DoVibrate();
                myToastDig = new MyToastDig(this, message.obj.toString());
                break;
            default:
        }
        return false;
    }

    //Vibrator;
    void DoVibrate() {
        Vibrator vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    private void ProcessQueryRsp(String strJSONRsp){
        Gson gson = new Gson();
        try {
            OperationRsp<StockInRec> opRsp = gson.fromJson(strJSONRsp,new TypeToken<OperationRsp<StockInRec>>() {}.getType());
            if (opRsp.IsOK == false) {
                myToastDig = new MyToastDig(this, opRsp.Msg);
                DoVibrate();
            } else {
                // The loaded bill replaces the query state; its nonempty BillNo is what lets box
                // scans go through.
                queryInstance = opRsp.DataInstance;
                // Rows returned under an earlier bill are not listed under this one.
                prepareList.clear();
                // A new adapter is bound for each loaded bill, over the cleared list.
                adapter = new StockInBoxReturnListAdapter(this, prepareList);
                lvBoxInfo.setAdapter(adapter);
                etBoxNo.requestFocus();
                // The title shows the loaded bill number after the screen name.
                textTitle.setText(getString(R.string.StkOut_PrepareGoods_Return) + " "
                        + opRsp.DataInstance.BillNo);
            }
        } catch (Exception jsonEx) {
            String errMsg = this.getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + jsonEx.getMessage();
            myToastDig = new MyToastDig(this, errMsg);
            DoVibrate();
            LogUtil.logD(TAG, errMsg);
        }
    } // END OF ProcessQueryRsp;
}
