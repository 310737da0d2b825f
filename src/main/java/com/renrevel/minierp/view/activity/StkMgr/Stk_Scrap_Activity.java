/*
 * Runs a two-scan screen that scraps one stocked box at a time. When the box number field has
 * focus, a scan drops any pending record and asks StockInRecDataService for that box's stock-in
 * detail. The reply comes through handler, is stored in queryDetail, and moves focus to the
 * confirm field. A confirm scan must equal queryDetail.BoxNo before a StkScrapReqWrapper holding
 * the detail and user id goes to StockMgrDataService as JSON. abortSsan blocks further confirm
 * scans until a success or failure message resets it. Accepted scraps are appended to listHolder,
 * which backs the list view, and the form is cleared for the next box.
 */
package com.renrevel.minierp.view.activity.StkMgr;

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
import com.renrevel.minierp.base.StockInBoxDetailListAdapter;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;
import com.renrevel.minierp.bean.StkMgr.StkScrapReqWrapper;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockInRecDataService;
import com.renrevel.minierp.util.StockMgrDataService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Stk_Scrap_Activity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    @BindView(R.id.etBoxNoConfirm)
    EditText etBoxNoConfirm;
    private StockInBoxDetailListAdapter adapter;
    private String TAG = getClass().getName();
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * Detail of the box awaiting confirmation; while it is null, confirm scans do nothing.
     */
    StockInRecBoxDetail queryDetail = null;
    /**
     * The same list object is handed to the adapter, so adding to it and calling
     * notifyDataSetChanged shows the new row.
     */
    List<StockInRecBoxDetail>listHolder = new ArrayList<>();
    /**
     * True from sending a scrap request until handleMessage gets RET_SUCCESS or RET_FAIL, so one
     * confirm scan sends one request.
     */
    boolean abortSsan = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_scrap;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.StkMgr_StockScrap);

      //将box no confirm设置为不可编辑
        etBoxNoConfirm.setKeyListener(null);

        //box no 设置为不可编辑
        etBoxNo.setKeyListener(null);

        // With typed input removed from both box fields above, they can still take focus, so scans
        // fill them and focus selects the step.
        adapter = new StockInBoxDetailListAdapter(this,listHolder);
        lvBoxInfo.setAdapter(adapter);


        initscan();
        handler = new Handler(this);

    }

    private void processBarcodeInfo(String barcode) {
        // Focus decides the step; a scan is dropped while neither box field has focus.
        if (etBoxNo.hasFocus()) {
            etBoxNo.setText(barcode);
            // Cleared before the lookup, so a confirm scan during the wait or after a failed
            // lookup can't confirm the previous box.
            queryDetail = null;
            StockInRecDataService.GetStkInRecDetail(handler, barcode ,true);
        } else if (etBoxNoConfirm.hasFocus()) {
            // Set while a scrap request is outstanding, so repeated confirm scans send no
            // duplicates.
            if(abortSsan){
                return;
            }
            if(queryDetail==null){//空对象直接退出
                return;
            }

            //检查查询到的对象箱号是否等于扫描的条码
            if(!queryDetail.BoxNo.contentEquals(barcode)){
                //不匹配
                myToastDig = new MyToastDig(Stk_Scrap_Activity.this, "Barcode Not Match!");
                // On a mismatch nothing is sent and queryDetail stays, so the confirm field can
                // simply be scanned again.
                return;
            }

            etBoxNoConfirm.setText(barcode);
            showDialog();

            // Set before the request is handed off, so a confirm scan arriving meanwhile returns
            // at the check above.
            abortSsan = true;
            //提交报废请求
            StkScrapReqWrapper wrapper = new StkScrapReqWrapper();
            wrapper.DetailObj = queryDetail;
            wrapper.UserID = Constant.UserID;

            Gson gson = new Gson();
            String jsonStr = gson.toJson(wrapper);
            // handleMessage runs ProcessTryAddResponse for RET_SUCCESS and shows the error text
            // for RET_FAIL.
            StockMgrDataService.StkScrapProcess(handler,jsonStr);
        }
    }


    //报废请求返回数据处理
    private void ProcessTryAddResponse(String result) {
        // Parses the scrap reply; only IsOK is read. On refusal queryDetail and the confirm text
        // stay, so another confirm scan retries the same box.
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<OperationRsp<Boolean>>() {
            }.getType();
            OperationRsp resp = gson.fromJson(result, type);

            if(resp.IsOK ==false){
                myToastDig = new MyToastDig(Stk_Scrap_Activity.this, resp.Msg);
                DoVibrate();
                return;
            }

            //否则加入到列表   queryDetail
            listHolder.add(queryDetail);
            adapter.notifyDataSetChanged();
            // Both fields are cleared and the first refocused for the next box; queryDetail is
            // nulled last, so confirm scans wait for a new lookup.
            etBoxNo.setText("");
            etBoxNoConfirm.setText("");
            etBoxNo.requestFocus();

            queryDetail=null;

        } catch (Exception ex) {
            // A parse failure shows the conversion-error text with the exception message, logs it,
            // and adds no row.
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(Stk_Scrap_Activity.this,errMsg);
            LogUtil.logD(TAG, errMsg);
        }
    }
    

    /**
     * 激光扫描初始化
     */
    private void initscan() {
        // Created once; the lifecycle methods open, stop and close the scanner and register or
        // unregister the listener.
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String data) {

                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(data);
            }
        });
    }

    private void showDialog(){
        // Created on first use and reused; cancelable, so Back hides it without stopping the
        // pending reply.
        if(loadingDialog==null){
            loadingDialog=new LoadingDialog(this,getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog(){
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Opens the scanner and registers the listener on every resume; onPause only stops the
        // scanner, so the listener stays registered until onDestroy.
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
        // Code 102 goes to ProcessQueryRsp; any code not listed is ignored.
        switch (msg.what) {
            case Constant.RET_SUCCESS:  //报废完成
                closeDiglog();
                //尝试添加到列表中
                abortSsan = false;
                // abortSsan is reset before parsing, so even a refused scrap lets the user scan
                // the confirmation again.
                ProcessTryAddResponse(msg.obj.toString());
                break;
            case 102:     //扫描箱号完成
                // The lookup path opens no dialog, and dismissing one that isn't showing has no
                // effect.
                closeDiglog();
                //对查询到对象后的业务处理
                ProcessQueryRsp(msg.obj.toString());
                break;

            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(Stk_Scrap_Activity.this, msg.obj.toString());
                closeDiglog();
                //请求失败后允许重新扫描确认
                abortSsan = false;
                break;
        }

        return false;
    }

    //发生震动
    void DoVibrate() {
        // Vibrates for 200 milliseconds as the error cue.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    //查询结果返回数据处理
    private void ProcessQueryRsp(String result) {
        // Parses the lookup reply as OperationRsp<StockInRecBoxDetail>; on refusal queryDetail
        // stays null, so the box number must be scanned again.
        try {
            Gson gson = new Gson();

            Type type = new TypeToken<OperationRsp<StockInRecBoxDetail>>() {
            }.getType();
            OperationRsp resp = gson.fromJson(result, type);

            if(resp.IsOK ==false){
                myToastDig = new MyToastDig(Stk_Scrap_Activity.this, resp.Msg);
                DoVibrate();
                return;
            }

            //查询到了对象 转到确认输入项
            queryDetail = (StockInRecBoxDetail)resp.DataInstance;
            // A successful reply with no detail leaves queryDetail null, so confirm scans are
            // ignored until the box number is rescanned.
            etBoxNoConfirm.requestFocus();

        } catch (Exception ex) {
            // Unlike the scrap parser's catch, this one also vibrates.
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(Stk_Scrap_Activity.this,errMsg);
            DoVibrate();
            LogUtil.logD(TAG, errMsg);
        }
    }

}
