/*
 * Maps a set of scanned box numbers to one scanned stock position and submits the mapping as JSON.
 * Scans are routed by focus. A stock position with the position prefix fills its field and moves
 * focus to the box field, where each valid, non-duplicate box number is appended to listMap and
 * shown through a SimpleAdapter. Saving copies the position and box numbers into a new
 * BoxStockPosMappingWrapper, serializes it and hands it to StockMgrDataService, whose RET_SUCCESS
 * or RET_FAIL reply reaches handleMessage. The screen finishes only when the reply parses and
 * reports both IsOK and a true DataInstance.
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
import com.renrevel.minierp.bean.StkIn.OperationRsp;
import com.renrevel.minierp.bean.StkMgr.BoxStockPosMappingWrapper;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockMgrDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BoxStkPos_Mapping_Activity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.etStockPos)
    EditText etStockPos;

    @BindView(R.id.etBoxNo)
    EditText etBoxNo;


    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;

    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;

    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;

    private String TAG = this.getClass().getName().toString();

    private SimpleAdapter adapter;
    /**
     * Each row is a one-entry map under key "BoxNo"; listMap feeds both the list display and the
     * saved box list.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
    /**
     * Bound to the looper of the thread running initData, so data service replies arrive in
     * handleMessage there.
     */
    private Handler handler;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_mgr_box_stk_pos_mapping;
    }
    @Override
    protected void initData() {

        textTitle.setText(R.string.StkIn_StockPosMapping);
        initscan();
        handler = new Handler(this);

        //适配器
        adapter=new SimpleAdapter(this, listMap, R.layout.list_row, new String[] {"BoxNo"},new int[]{R.id.list_title});
        // Binds the "BoxNo" value of each map to the list_title view of the list_row layout.
        lvBoxInfo.setAdapter(adapter);
    }

    /**
     * 使用广播接收到的 信息，在相关的界面进行管理。
     *
     * @param strInfo
     */
    private void processBarcodeInfo(String strInfo) {

        if (etStockPos.hasFocus()) {
            // A rejected position scan vibrates and leaves the field as it was.
            if(!strInfo.startsWith(Constant.POSPrefix)){
                DoVibrate();
                myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_SNInvalid));
                return;
            }
            etStockPos.setText(strInfo);
            //显示统计信息
            tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)+ Integer.toString(adapter.getCount()));
            //自动跳转
            etBoxNo.requestFocus();
        } else if (etBoxNo.hasFocus()) {

            // Shown before checking, so an invalid box scan stays visible beside the error; a box
            // number needs exactly Constant.BoxNoLen characters and the box prefix.
            etBoxNo.setText(strInfo);
            //检查格式
            if(strInfo.length()!= Constant.BoxNoLen ||
                    !strInfo.startsWith((Constant.BoxNoPrefix))){
                DoVibrate();
                myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                        getString(R.string.StkIn_AddBill_Msg_BoxNoInvalid));
                return;
            }else{
                TryAddToList(strInfo);
            }
        }
    }


    /**
     * 清空相关的列表信息，以便进行下次的扫描
     */
    private void ClearList() {
        // Empties the rows and refreshes the count.
        listMap.clear();
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(adapter.getCount()));
    }

    private void ProcessCommitResponse(String strResponse){
        OperationRsp<Boolean> tmp=null;

        try{
            //正常返回
            Gson gs = new Gson();
            tmp = gs.fromJson(strResponse,
                    new TypeToken<OperationRsp<Boolean>>(){}.getType());
            // Both IsOK and a true DataInstance are needed to close the screen; otherwise the
            // server's Msg is shown and the device vibrates.
            if(tmp.IsOK && tmp.DataInstance){
                finish();
            }else{
                myToastDig= new MyToastDig(BoxStkPos_Mapping_Activity.this, tmp.Msg);
                DoVibrate();
            }

        }catch(Exception ex){
            // A reply Gson cannot parse is shown and logged with its exception message.
            String strMsg= getString(R.string.Activity_Common_JSONConvertError)+ System.getProperty("line.separator")+ex.getMessage();
            myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this, strMsg);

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

        //判断是否已存在
        HashMap<String, String> tmp = new HashMap<String, String>();
        // HashMap equality compares entries, so a new map holding the same BoxNo matches an
        // existing row; scanning the same box twice rejects the second scan with a vibration.
        tmp.put("BoxNo",strInfo);

        if (listMap.contains(tmp)) {
            DoVibrate();
            myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                    getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
            return;
        }
        //正常处理
        listMap.add(tmp);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt) + Integer.toString(adapter.getCount()));
    }
    /**
     * The receiver passes every scan to processBarcodeInfo.
     */
    private void initscan() {
        //注册扫描监听 （通用模块走这里）
        mJmtScanManager = new JmtScanManager(this);

        mScanReceiverListener = new ScanReceiverListener(BoxStkPos_Mapping_Activity.this);
        mScanReceiverListener.begin(new ScanReceiverListener.ScaninterfaceListener() {
            @Override
            public void getScanInfo(String strInfo) {
                //接收到广播消息截取
                LogUtil.logD(TAG, "getScanInfo收到消息");
                processBarcodeInfo(strInfo);
            }
        });
    }

    /**
     * One lazily created, cancelable dialog is reused across saves.
     */
    private void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(BoxStkPos_Mapping_Activity.this, getString(R.string.UI_Loading_Tips));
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
        // A fresh wrapper is built on each save, so nothing from a failed attempt carries over.
        BoxStockPosMappingWrapper tmpInstance=new BoxStockPosMappingWrapper();
        if(!checkControlData(tmpInstance)){
            return;
        }
        showDialog();
        Gson gs=new Gson();
        String strJSON=gs.toJson(tmpInstance);
        StockMgrDataService.TryToMapStkPos(handler,strJSON);
    }

    private boolean checkControlData(BoxStockPosMappingWrapper saveInstance){
        //首先检查控件内容基础情况
        String strStockPos=etStockPos.getText().toString().trim();
        // The position is only checked for being non-empty here; its prefix is checked at scan
        // time.
        if(strStockPos.contentEquals("")){
            myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                    getString(R.string.StkMgr_BoxStockPosMapping_Msg_StockPostInvalid));
            return false;
        }
        if(adapter.getCount()==0){
            myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                    getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
            return false;
        }
        saveInstance.StockPos=strStockPos;
        saveInstance.BoxList=new ArrayList<>();
        // Box numbers are copied in list order, so rows A then B give BoxList [A, B].
        for(HashMap<String,String> tmp : listMap){
           saveInstance.BoxList.add(tmp.get("BoxNo"));
        }
        return true;
    }


    @Override
    protected void onResume() {
        // Scanning opens and the receiver registers on each resume; onPause stops scanning and
        // onDestroy closes it and unregisters.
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
        // Returning false lets the Handler run its own handleMessage afterward; on RET_FAIL,
        // msg.obj is shown as the message text.
        switch (msg.what){
            case Constant.RET_SUCCESS:{

                closeDiglog();
                ProcessCommitResponse(msg.obj.toString());

            }break;
            case Constant.RET_FAIL:{

                DoVibrate();

                myToastDig = new MyToastDig(BoxStkPos_Mapping_Activity.this,
                        msg.obj.toString());
                closeDiglog();

            }break;
            default:break;
        }

        return false;
    }

    void DoVibrate(){
        // A 200 millisecond vibration serves as the error cue.
        Vibrator echo=(Vibrator)getSystemService(VIBRATOR_SERVICE);
        echo.vibrate(200);
    }
}
