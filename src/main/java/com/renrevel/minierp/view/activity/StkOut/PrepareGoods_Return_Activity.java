/*
 * Drives a return step for a prepared stock-out plan using a hardware scanner. Each scan goes to
 * processBarcodeInfo, which reads it by focus. In the bill-number field it queries the plan. In
 * the box-number field it posts a ReturnPrepareWrapper as JSON. StockOutDataService answers
 * through the handler; handleMessage closes the loading dialog and passes the body to a Gson
 * parser. A loaded plan resets the list and moves focus to the box field. A successful return adds
 * a row. The abortSsan flag allows only one box request in flight, and the scanner is opened,
 * paused and closed with the activity lifecycle.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.Scan.JmtScanManager;
import com.renrevel.minierp.base.BaseActivity;
import com.renrevel.minierp.base.PrepareGoodsReturnDetailListAdapter;
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkOut.ReturnPrepareWrapper;
import com.renrevel.minierp.bean.StkOut.StockOutPlan;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockOutDataService;

import java.util.ArrayList;
import java.util.List;

public class PrepareGoods_Return_Activity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etBillNo)
    EditText etBillNo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;

    private String TAG = this.getClass().getName();
    private Handler handler;
    //配货单实例
    StockOutPlan queryInstance = new StockOutPlan();
    /**
     * The adapter holds this same list, so rows are added in place and then announced with
     * notifyDataSetChanged rather than by building a new list.
     */
    List<ReturnPrepareWrapper> prepareList = new ArrayList<>();
    /**
     * Null until the first plan loads. Box requests are only sent once a plan with a non-empty
     * BillNo is present, and that is also when this adapter is created.
     */
    private PrepareGoodsReturnDetailListAdapter adapter;

    /**
     * True from sending a box request until its 200 or 201 reply, so scans meanwhile cannot start
     * a second request for the same plan.
     */
    boolean abortSsan = false;
    // 扫码管理器
    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_out_prepare_return;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.StkOut_PrepareGoods_Return);
        // An empty BillNo means no plan is loaded yet, which makes box scans show the
        // scan-bill-number prompt.
        queryInstance.BillNo = "";

        // Removing the key listeners blocks typed input, so the text in both fields comes only
        // from scans.
        etBillNo.setKeyListener(null);
        etBoxNo.setKeyListener(null);

        initscan();

        // The Handler binds to the looper of the thread running initData, and replies posted to it
        // run handleMessage on that thread.
        handler = new Handler(this);
    }

    private void processBarcodeInfo(String barCode)
    {
        // Focus decides what a scan means. If neither field has focus, the scan is ignored.
        if (etBillNo.hasFocus()) {
            //单号
            etBillNo.setText(barCode);
            // With BillNo cleared, box scans are refused with a prompt until the new plan has
            // loaded. After a reply with no plan there is none to reset.
            if (queryInstance != null) queryInstance.BillNo = "";
            StockOutDataService.GetStockOutPlanByBillNo(handler, barCode);
        }
        else if (etBoxNo.hasFocus())
        {
            // While a box request is pending, the scan is dropped before it is even shown in the
            // field.
            if(abortSsan)return;
            //箱号
            etBoxNo.setText(barCode);
            // queryInstance is null when a plan reply was OK but carried no DataInstance.
            if(queryInstance == null)
            {
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, "请扫描单号！");
                return;
            }
            if(queryInstance.BillNo.contentEquals(""))
            {
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, "请扫描单号！");
                return;
            }
            // The dialog opens before the request, and every handled reply code closes it again.
            showDialog();
            abortSsan = true;
            ReturnPrepareWrapper item = new ReturnPrepareWrapper();
            // The plan's RecID ties the scanned box to the loaded plan.
            item.RecID = queryInstance.RecID;
            item.BoxNo = barCode;
            item.UserID = Constant.UserID;

            Gson gson=new Gson ();
            String paraStr=gson.toJson(item);
            StockOutDataService.ReturnPrepare(handler,paraStr);

        }
    }

    /**
     * Parses a box-return reply. If the reply is not OK, it shows the server message and vibrates.
     * If it is OK, it adds the returned row. Any parse failure ends in the catch. This includes an
     * empty body, where fromJson returns null and opRsp.IsOK throws.
     */
    private void ProcessTryAddResponse(String responseMsg) {
        OperationRsp<ReturnPrepareWrapper> opRsp;
        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the full generic type, so DataInstance is
            // read as a ReturnPrepareWrapper and not as a generic map.
            java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<OperationRsp<ReturnPrepareWrapper>>() {
            }.getType();
            opRsp = gson.fromJson(responseMsg, type);

            //判断操作是否成功
            if (!opRsp.IsOK) {
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, opRsp.Msg);
                DoVibrate();
                return;
            }
            ReturnPrepareWrapper data = opRsp.DataInstance;
            UpdateUI(data);
        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, msg);
            LogUtil.logD(TAG, msg);
        }
    }


    /**
     * Adds one returned box to the shared list and refreshes the list view. It relies on adapter
     * having been set when the plan loaded.
     */
    void UpdateUI(ReturnPrepareWrapper data)
    {
        prepareList.add(data);

        adapter.notifyDataSetChanged();
    }
    /**
     * Builds the scanner manager and the broadcast listener. The listener is only registered in
     * onResume, so scans go to processBarcodeInfo from then on.
     */
    private void initscan() {
        // 扫码
        mJmtScanManager = new JmtScanManager(this);
        mScanReceiverListener = new ScanReceiverListener(this);

        // 扫码结果监听
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {

            @Override
            public void getScanInfo(String scan) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(scan);
            }
        });
    }

    private LoadingDialog loadingDialog;
    /**
     * The dialog is built once and reused. Because it is cancelable, the user can dismiss it, but
     * abortSsan stays set until a reply arrives.
     */
    private void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(PrepareGoods_Return_Activity.this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show(); // Loading
    }

    private void closeDiglog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        // 开启扫描服务
        mJmtScanManager.openScan();
        // 广播
        mScanReceiverListener.registerListener();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 停止扫描
        mJmtScanManager.stopScan();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // 关闭扫描服务
        mJmtScanManager.closeScan();

        // 注销广播
        mScanReceiverListener.unregisterListener();
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, message.obj.toString());
                closeDiglog();
                break;
            case 102:
                closeDiglog();
                ProcessQueryRsp(message.obj.toString());
                break;
            case 200:
                closeDiglog();
                abortSsan = false;
                ProcessTryAddResponse(message.obj.toString());
                break;
            // Clears abortSsan so the next box scan can be sent after the error is shown.
            case 201:
                closeDiglog();
                abortSsan = false;
                DoVibrate();
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, message.obj.toString());
                break;
        }
        return false;
    }

    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds to signal a rejected scan or request.
        vibrator.vibrate(200);
    }

    /**
     * Parses a plan query reply the same way as ProcessTryAddResponse. On success it replaces the
     * plan and starts a fresh, empty list with a new adapter.
     */
    private void ProcessQueryRsp(String responseMsg) {
        OperationRsp<StockOutPlan> opRsp;
        try {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new com.google.gson.reflect.TypeToken<OperationRsp<StockOutPlan>>() {
            }.getType();
            opRsp = gson.fromJson(responseMsg, type);

            //判断查询是否成功
            if (!opRsp.IsOK) {
                myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, opRsp.Msg);
                DoVibrate();
                return;
            }
            // If DataInstance is missing, queryInstance becomes null, and box scans then ask for a
            // bill number again.
            queryInstance = (StockOutPlan) opRsp.DataInstance;
            // A new adapter is built on every plan load; rows returned under an earlier plan are
            // not listed under this one.
            prepareList.clear();
            adapter = new PrepareGoodsReturnDetailListAdapter(this,prepareList);
            lvBoxInfo.setAdapter(adapter);
            // Moving focus to the box field makes the next scan count as a box number.
            etBoxNo.requestFocus();
        } catch (Exception ex) {
            String msg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + ex.getMessage();
            myToastDig = new MyToastDig(PrepareGoods_Return_Activity.this, msg);
            DoVibrate();
            LogUtil.logD(TAG, msg);
        }
    }
}
