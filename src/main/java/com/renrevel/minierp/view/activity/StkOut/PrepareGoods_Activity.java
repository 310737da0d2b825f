/*
 * Collects boxes for one line of a stock-out plan and submits them. A scanned bill number loads
 * the plan, whose categories fill spnCat; picking a category fills spnCatDt with its detail lines,
 * and picking a line resets the boxes collected for it. Each scanned box is looked up on the
 * server, checked against the selected line's product code and required quantity, then stored both
 * in that line's DetailList and in the on-screen listMap. SaveBnt sends the line once its boxes
 * add up exactly to the required quantity, and a confirmed save closes the activity.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import com.renrevel.minierp.bean.StkOut.GoodsPrepareDetail;
import com.renrevel.minierp.bean.StkOut.StockOutPlan;
import com.renrevel.minierp.bean.StkOut.StockOutPlanCat;
import com.renrevel.minierp.bean.StkOut.StockOutPlanCatDetail;
import com.renrevel.minierp.util.LoadingDialog;
import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.StockOutDataService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PrepareGoods_Activity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.spnCat)
    Spinner spnCat;
    @BindView(R.id.etBillNo)
    EditText etBillNo;
    @BindView(R.id.tvSummaryInfo)
    TextView tvSummaryInfo;
    @BindView(R.id.spnCatDt)
    Spinner spnCatDt;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;
    @BindView(R.id.etBoxNo)
    EditText etBoxNo;

    private SimpleAdapter adapter;

    private String TAG=getClass().getName();


    private JmtScanManager mJmtScanManager;
    private ScanReceiverListener mScanReceiverListener;


    private Handler handler;
    private LoadingDialog loadingDialog;

    /**
     * One map per box of the selected line, keyed "BoxNo"; changed only together with that line's
     * DetailList.
     */
    List<HashMap<String, String>> listMap = new ArrayList<HashMap<String, String>>();
    boolean isReady=false;

    /**
     * Plan from ProcessQueryRsp; its CatList backs spnCat, so the spnCat listener reads it by
     * position.
     */
    StockOutPlan queryInstance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_out_prepare_goods;
    }

    @Override
    protected void initData() {
        textTitle.setText(R.string.StkOut_PrepareGoods);
        // With no key listener the field accepts no typing, so box numbers come only from scans
        // via setText.
        etBoxNo.setKeyListener(null);
        etBoxNo.setKeyListener(null);
        initscan();
        handler = new Handler(this);

        adapter = new SimpleAdapter(this,
                listMap, R.layout.list_row,
                new String[]{"BoxNo"},
                new int[]{R.id.list_title});
        lvBoxInfo.setAdapter(adapter);

        // Position i indexes queryInstance.CatList because that list backs spnCat's adapter.
        spnCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i , long l) {
                StockOutPlanCat selectedItem = queryInstance.CatList.get(i);
                // A category without detail lines gets an empty list, so spnCatDt is given an
                // empty adapter rather than a null list.
                if (selectedItem.DetailList == null) {
                    selectedItem.DetailList = new ArrayList<StockOutPlanCatDetail>();
                }
                // ArrayAdapter shows each detail line through its toString.
                ArrayAdapter<StockOutPlanCatDetail> adapter = new ArrayAdapter<StockOutPlanCatDetail>(adapterView.getContext()
                        , android.R.layout.simple_spinner_item
                        , selectedItem.DetailList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCatDt.setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnCatDt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i , long l) {
                // The position indexes the selected category's DetailList, the list spnCatDt's
                // adapter was built on.
                StockOutPlanCatDetail selectedItem = ((StockOutPlanCat) spnCat.getSelectedItem()).DetailList.get(i);
                // A null box list is replaced so later adds and sums in TryAddToList and SaveBnt
                // have a list to work on.
                if (selectedItem.DetailList == null) {
                    selectedItem.DetailList = new ArrayList<GoodsPrepareDetail>();
                }
                // Choosing a detail line drops boxes collected for it earlier, and ClearList
                // empties the on-screen list, so what is listed is what SaveBnt sends.
                if(selectedItem.DetailList.size()>0)
                {
                    selectedItem.DetailList.clear();
                }
                ClearList();
                // Moves focus to etBoxNo so the next scan is read as a box.
                etBoxNo.requestFocus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void processBarcodeInfo(String barcodeInfo) {
        if (etBillNo.hasFocus())
        {
            etBillNo.setText(barcodeInfo);
            // The plan comes back as message 102; focus moves to spnCat for choosing a category.
            StockOutDataService.GetStockOutPlanByBillNo(handler,barcodeInfo);
            spnCat.requestFocus();
        }else if (etBoxNo.hasFocus())
        {
            etBoxNo.setText(barcodeInfo);
            //从扫描的内容里获取箱子条码内容
            if (barcodeInfo.length() == Constant.BoxNoLen&&barcodeInfo.startsWith(Constant.BoxNoPrefix) || barcodeInfo.startsWith(Constant.ReservationSNPrefix)) {
                // A detail line must be selected first, since TryAddToList checks the box against
                // it.
                if(spnCatDt.getSelectedItem()==null){
                    myToastDig=new MyToastDig(this,
                            getString(R.string.StkOut_PrepareGoods_SelectCatTips));
                    return;
                }
                // Box info comes back as message 104 and carries its own BoxNo, so no queue pairs
                // it with this scan.
                StockOutDataService.GetBoxInfo(handler,barcodeInfo);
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
     * Accepts a box from the server into the selected line after three checks in order: not
     * already listed, same product code, and total within the line's Qty. Each refusal shows a
     * message and leaves both lists unchanged.
     */
    private void TryAddToList(GoodsPrepareDetail entity)
    {
        // Read when the reply arrives, so the box goes to whichever line is selected at that
        // moment.
        StockOutPlanCatDetail selectedItem = ((StockOutPlanCatDetail) spnCatDt.getSelectedItem());
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("BoxNo", entity.BoxNo);
        if (listMap.contains(map))
        {
            DoVibrate();
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkIn_AddBill_Msg_BoxNoExists));
            return;
        }

        if( ! entity.PrdCode.contentEquals(selectedItem.PrdCode)){
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkOut_PrepareGoods_PrdCodeNotMatch));
            return;
        }

        //如果添加了这个箱子数量就超过申请的数量，则不允许添加
        int sumQty = 0;
        for(int i = 0; i< selectedItem.DetailList.size(); i++ ){
            GoodsPrepareDetail detailItem = selectedItem.DetailList.get(i);
            sumQty += detailItem.Qty;
        }

        if(sumQty+entity.Qty>selectedItem.Qty){
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkOut_PrepareGoods_QtyNotEqualToReq));
            return;
        }



        // Each accepted box gets a new random row id and is tied to its line through DtRowID.
        entity.RowID= UUID.randomUUID();
        entity.DtRowID=selectedItem.RowID;
        // Both lists grow together here; the spnCatDt listener is the only other place that
        // changes them.
        selectedItem.DetailList.add(entity);
        listMap.add(map);
        adapter.notifyDataSetChanged();
        tvSummaryInfo.setText(getString(R.string.StkIn_AddBill_BoxCountCtrlTxt)
                +Integer.toString(adapter.getCount()));
    }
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
     * while a reply is pending.
     */
    private void showDialog() {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(PrepareGoods_Activity.this,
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
    @OnClick(R.id.btnSave)
    public void SaveBnt() {
        if(listMap.size()==0)
        {
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkIn_AddBill_Msg_DetailListEmpty));
            return;
        }

        Object itemCats = spnCatDt.getSelectedItem();

        if(itemCats==null){
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkOut_PrepareGoods_SelectCatTips));
            return;
        }

        StockOutPlanCatDetail selectedItem = (StockOutPlanCatDetail) itemCats;

        int sumQty = 0;
        for(int i = 0; i< selectedItem.DetailList.size(); i++ ){
            GoodsPrepareDetail entity = selectedItem.DetailList.get(i);
            sumQty += entity.Qty;
        }

        if(sumQty!=selectedItem.Qty){
            myToastDig=new MyToastDig(this,
                    getString(R.string.StkOut_PrepareGoods_QtyNotEqualToReq));
            return;
        }
        // The whole line, including its DetailList of boxes, is sent as JSON; the reply arrives as
        // RET_SUCCESS.
        selectedItem.PrepareUserID= Constant.UserID;
        showDialog();
        Gson gson=new Gson();
        String jsonString= gson.toJson(selectedItem);
        StockOutDataService.TryToAdd(handler,jsonString);
    }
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
                ProcessCommitResponse(msg.obj.toString());
                break;

            case Constant.RET_FAIL:
                DoVibrate();
                myToastDig=new MyToastDig(this,
                        msg.obj.toString());
                closeDiglog();
                break;
            case 102:
                closeDiglog();
                ProcessQueryRsp(msg.obj.toString());
                break;
            case 104:
                closeDiglog();
                ProcessBoxQueryRsp(msg.obj.toString());
                break;
        }
        return false;
    }


    void DoVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * A save counts only when IsOK is true and DataInstance is true; then the activity closes.
     * Otherwise the message is shown with a vibration and the collected boxes stay for another
     * try.
     */
    private void ProcessCommitResponse(String jsonString)
    {
        try {
            Gson gson = new Gson();
            Type type=new TypeToken<OperationRsp<Boolean>>(){}.getType();
            OperationRsp rsp= gson.fromJson(jsonString, type);
            if(!rsp.IsOK || !(Boolean)rsp.DataInstance){
                myToastDig=new MyToastDig(this,
                        rsp.Msg);
                DoVibrate();
            }else {
                this.finish();
            }
        } catch (Exception e) {
            //一些异常的警告
            String errMsg = getString(R.string.Activity_Common_JSONConvertError) + System.getProperty("line.separator") + e.getMessage();
            myToastDig=new MyToastDig(this,
                    errMsg);
            LogUtil.logD(TAG,errMsg);
        }
    }

    /**
     * On success spnCat is rebuilt from the new CatList; a refused query leaves queryInstance and
     * the spinners as they were.
     */
    private void ProcessQueryRsp(String jsonString) {
        try {
            Gson gson = new Gson();
            Type type=new TypeToken<OperationRsp<StockOutPlan>>(){}.getType();
            OperationRsp rsp= gson.fromJson(jsonString, type);
            if(!rsp.IsOK){
                myToastDig=new MyToastDig(this,
                        rsp.Msg);
            }else {
                queryInstance=(StockOutPlan)rsp.DataInstance;
                ArrayAdapter<StockOutPlanCat> adapter = new ArrayAdapter<StockOutPlanCat>(this, android.R.layout.simple_spinner_item, queryInstance.CatList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnCat.setAdapter(adapter);
            }
        } catch (Exception e) {
            //一些异常的警告
            String errMsg=getString(R.string.Activity_Common_JSONConvertError)+System.getProperty("line.separator")+e.getMessage();
            myToastDig=new MyToastDig(this,
                    errMsg);
            LogUtil.logD(TAG,errMsg);
        }
    }

    /**
     * Box info is decoded as a GoodsPrepareDetail and passed to TryAddToList; a refused lookup or
     * unreadable reply only shows a message.
     */
    private void ProcessBoxQueryRsp(String jsonString) {
        try {
            Gson gson = new Gson();
            Type type=new TypeToken<OperationRsp<GoodsPrepareDetail>>(){}.getType();
            OperationRsp rsp= gson.fromJson(jsonString, type);
            if(!rsp.IsOK){
                myToastDig=new MyToastDig(this,
                        rsp.Msg);
            }else {
                this.TryAddToList((GoodsPrepareDetail)rsp.DataInstance);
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
