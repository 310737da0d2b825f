/*
 * Runs a check of a stock-in bill, box by box, before the bill is confirmed. A scan into the
 * one-box field asks the server for the bill that holds that box. The reply (message 102) fills
 * the list with the bill's box numbers and ticks the scanned box. Later scans into the box field
 * tick their rows. When a scan ticks the last open row, SaveBnt sends the bill back marked
 * confirmed, and a successful commit reply closes the screen. The bill is kept in queryInstance,
 * and listMap holds the rows behind the adapter; every reply is handled on the main thread through
 * the Handler callback.
 */
package com.renrevel.minierp.view.activity.StkIn;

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
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkIn.StockInRec;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockInRecDataService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 登记单据后，对该单据所属的每个箱子，都必须检查一遍，以  防 漏
 */
public class CheckBill_Activity extends BaseActivity
        implements Handler.Callback {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.etOneBox)
    EditText etOneBox;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;
    @BindView(R.id.btnSave)
    Button btnSave;
    /**
     * Binds the "BoxNo" value of each row map in listMap to the list_title view of list_row.
     */
    private SimpleAdapter adapter;
    /**
     * One map per box, each with only the key "BoxNo": the raw box number, or "✔ - " plus the
     * number once checked. The adapter reads this list directly, so any change must be followed by
     * notifyDataSetChanged.
     */
    List<HashMap<String, String>> listMap = new ArrayList<>();
    private String TAG = getClass().getName().toString();
    private JmtScanManager mJmtScanManager;        //扫描初始化
    private ScanReceiverListener mScanReceiverListener;        //扫描监听
    private LoadingDialog loadingDialog;
    private Handler handler;
    //查询到的实例信息
    StockInRec queryInstance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_in_check_bill;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.StkIn_AddBill);
        initscan();
        handler = new Handler(this);
        adapter = new SimpleAdapter(this, listMap, R.layout.list_row,
                new String[]{"BoxNo"}, new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);
        // Stays disabled until SetAndTryToComfirm finds every row ticked.
        btnSave.setEnabled(false);
    }

    /**
     * Returning false also lets the Handler's own handleMessage run, which a plain Handler leaves
     * empty. Every branch closes the loading dialog.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case Constant.RET_SUCCESS:
                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());
                break;
            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig = new MyToastDig(CheckBill_Activity.this, msg.obj.toString());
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
     * Only an unconfirmed bill is loaded. Any exception, such as a null DataInstance or
     * DetailList, is caught and shown as a JSON conversion error.
     */
    private void ProcessQueryRsp(String jsonRsp) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OperationRsp<StockInRec>>() {
            }.getType();
            OperationRsp<StockInRec> operationRsp = gson.fromJson(jsonRsp, type);
            if (operationRsp.IsOK) {
                if (!operationRsp.DataInstance.ConfirmStatus) {
                    queryInstance = operationRsp.DataInstance;
                    textTitle.setText(getString(R.string.StkIn_AddBill) + "(" + operationRsp.DataInstance.BillNo + ")");
                    ClearList();
                    // A box number that appears twice in DetailList is added once; the repeat
                    // makes TryAddToList vibrate and show a toast.
                    for (int i = 0; i < operationRsp.DataInstance.DetailList.size(); i++) {
                        TryAddToList(operationRsp.DataInstance.DetailList.get(i).BoxNo);
                    }
                    // The box scanned to find the bill belongs to it, so it is ticked at once. For
                    // a one-box bill this completes the check and sends the confirmation straight
                    // away; with boxes A and B and A scanned, only A is ticked.
                    SetAndTryToComfirm(etOneBox.getText().toString());
                } else {
                    myToastDig = new MyToastDig(CheckBill_Activity.this, getString(R.string.StkIn_CheckBill_AlreadyChecked));
                }
            } else {
                myToastDig = new MyToastDig(CheckBill_Activity.this, operationRsp.Msg);
            }
        } catch (Exception e) {
            myToastDig = new MyToastDig(CheckBill_Activity.this,
                    getString(R.string.Activity_Common_JSONConvertError)
                            + System.getProperty("line.separator")
                            + e.getMessage());
            LogUtil.logD(TAG, getString(R.string.Activity_Common_JSONConvertError)
                    + System.getProperty("line.separator")
                    + e.getMessage());
        }
    }

    private void ClearList() {
        listMap.clear();
        adapter.notifyDataSetChanged();
        // The count comes from the adapter, so after a clear it shows 0.
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    private void ProcessCommitResponse(String jsonRsp) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<OperationRsp<Boolean>>() {
            }.getType();
            OperationRsp<Boolean> operationRsp = gson.fromJson(jsonRsp, type);
            // DataInstance is a Boolean; if it is null, unboxing throws and the catch shows the
            // parse error toast.
            if (operationRsp.IsOK && operationRsp.DataInstance) {
                CheckBill_Activity.this.finish();
            } else {
                myToastDig = new MyToastDig(CheckBill_Activity.this, operationRsp.Msg);
                DoVibrate();
            }
        } catch (Exception e) {
            myToastDig = new MyToastDig(CheckBill_Activity.this, "解析出错！");
        }
    }

    /**
     * Creates the scanner and routes every barcode the broadcast listener delivers to
     * processBarcodeInfo.
     */
    private void initscan() {
        //初始化
        mJmtScanManager = new JmtScanManager(this);
        //启动广播
        mScanReceiverListener = new ScanReceiverListener(this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String barcode) {
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(barcode);
            }
        });
    }

    private void processBarcodeInfo(String editCode) {
        // Which field has focus decides what a scan means. A scan with neither field focused is
        // dropped.
        if (etOneBox.hasFocus()) {         //焦点在箱号栏
            etOneBox.setText(editCode);
            showDialog();
            StockInRecDataService.GetBillInfoByOneBox(handler, editCode);
            // Focus moves on so that the following scans are treated as box checks while the query
            // reply is still pending.
            etBoxNo.requestFocus();
        } else if (etBoxNo.hasFocus()) {         //焦点在装箱条码栏
            etBoxNo.setText(editCode);
            // A box barcode must be exactly Constant.BoxNoLen characters long and start with
            // Constant.BoxNoPrefix; the one-box field gets no such check.
            if (editCode.length() != Constant.BoxNoLen
                    || (!editCode.startsWith(Constant.BoxNoPrefix))) {
                DoVibrate();
                myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
            } else {      //合法条码格式
                // An empty list means no bill has been loaded yet, or the loaded bill had no
                // boxes.
                if (listMap.size() == 0) {
                    myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
                    return;
                }
                SetAndTryToComfirm(editCode);
            }
        }
    }

    void SetAndTryToComfirm(String boxNo) {
        // Only a scan that ticks a row can complete the check, so a box scanned after the
        // confirmation was sent does not send it again.
        boolean ticked = false;
        //只修改符合条件的一个数据
        for (int i = 0; i < listMap.size(); i++) {
            HashMap<String, String> hashMap = listMap.get(i);
            // Each map holds only BoxNo, so this matches only an unticked row whose raw value
            // equals boxNo; a ticked row reads "✔ - " plus the number and does not match again.
            if (hashMap.containsValue(boxNo)) {
                // The completion loop below looks for this exact prefix, so both places must
                // change together.
                hashMap.put("BoxNo", "✔ - " + boxNo);
                adapter.notifyDataSetChanged();
                ticked = true;
                break;
            }
        }
        //查看所有行是否都已经完成确认
        boolean flagComplete = true;
        for (int i = 0; i < listMap.size(); i++) {
            String data = listMap.get(i).get("BoxNo");
            // The loop stops at the first unticked row. For example, rows "✔ - A" and "B" end with
            // flagComplete false. An empty list leaves it true, but ticked is then false.
            if (flagComplete && data.startsWith("✔ - ")) {
                flagComplete = true;
            } else {
                flagComplete = false;
            }
            if (!flagComplete) {
                break;
            }
        }
        if (flagComplete && ticked) {
            //若是全部完成，则申请实时确认通过
            btnSave.setEnabled(true);
            // Called directly rather than through a click, so the confirmation goes out as soon as
            // the last box is ticked.
            SaveBnt();
        }
    }

    private void TryAddToList(String boxNo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("BoxNo", boxNo);
        // HashMap equality compares entries, so this finds an existing row with the same raw box
        // number.
        if (listMap.contains(map)) {
            DoVibrate();
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
        } else {
            //添加行
            listMap.add(map);
            adapter.notifyDataSetChanged();
            tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(adapter.getCount()));
        }
    }

    private void showDialog() {
        // Creates a single cancelable dialog on first use and reuses it for every later request.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(CheckBill_Activity.this, getString(R.string.UI_Loading_Tips));
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    private void closeDiglog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reached both from the button, through the view binding, and from SetAndTryToComfirm.
     */
    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        //判断一下是否能通过，资料是否完整
        if (queryInstance == null) {
            return;
        }
        if (!this.checkControlData()) {
            return;
        }
        this.showDialog();
        //先供服务端认可，再传会服务端
        queryInstance.ConfirmStatus = true;
        queryInstance.ConfirmUserID = Constant.UserID;
        // Emptying the detail list sends only the bill's header fields; listMap is not touched.
        queryInstance.DetailList.clear();
        Gson gson = new Gson();
        String jsonStkInData = gson.toJson(queryInstance);
        StockInRecDataService.TryToComfirm(handler, jsonStkInData);
    }

    //真正写入资料库之前，检查控件数据、资料是否合法
    private boolean checkControlData() {
        // Only checks that at least one row exists.
        if (adapter.getCount() == 0) {
            myToastDig = new MyToastDig(this, getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        // The scanner is opened and the listener registered on every resume; onPause only stops
        // the scanner, and the listener stays registered until onDestroy.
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

    /**
     * Vibrates for 200 ms to signal an error.
     */
    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

}
