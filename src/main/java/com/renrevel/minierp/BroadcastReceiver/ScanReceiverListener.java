/*
 * Turns barcode broadcasts from different handheld scanners into one callback. The constructor
 * reads Build.MODEL. begin stores the caller's listener and then registers the inner receiver for
 * one broadcast action chosen from that model. ScanReceiver looks at the action of each incoming
 * intent, reads the barcode from the extra that the sending scanner uses (either a string or raw
 * bytes) and passes it to getScanInfo. The receiver calls the listener without a null check, so
 * begin sets the listener before it registers.
 */
package com.renrevel.minierp.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.SoundPool;
import android.os.Build;
import android.os.Vibrator;

import com.renrevel.minierp.util.LogUtil;
import com.renrevel.minierp.util.MyToastDig;

public class ScanReceiverListener {

    /**
     * This action is registered only when the device model is exactly "6M".
     */
    private static final String SCAN_ACTION = "android.intent.ACTION_DECODE_DATA";
    private String TAG = getClass().getName().toString();
    //--------新大陆-----------
    public static final String XIN1ACTION_SCODE = "android.intent.action.RECEIVE_SCANDATA_BROADCAST";
    public static final String SCN_CUST_ACTION_SCODE = "com.android.server.scannerservice.broadcast";
    public static final String SCN_CUST_EX_SCODE = "scannerdata";
    public static final String XINACTION_SCODE = "nlscan.action.SCANNER_RESULT";
    public static final String XIN_CUST_EX_SCODE = "SCAN_BARCODE1";
    public static final String XIN1_CUST_EX_SCODE = "android.intent.extra.SCAN_BROADCAST_DATA";
    //----------mt90----------新大陆-----------
    public static final String XIN90ACTION_SCODE = "com.android.action.SEND_SCAN_RESULT";
    //--------霍尼韦尔------------
    public static final String HoneyWellACTION_SCODE = "com.honeywell.scan";
    public static final String HoneyWell_CUST_EX_SCODE = "data";
    //--------K7 --------start
    public static final String XUANK7_ACTION_SCODE = "com.android.receive_scan_action";
    public static final String XUANK7_CUST_EX_SCODE = "data";
    //--------K7 ------- end
    //zebra 扫码
    public static final String ZEBRA_MODLE = "TC21";
    public static final String ZEBRA_ACTION_SCODE = "com.zebra.scan.ACTION";
    public static final String ZEBRA_CUST_EX_SCODE = "com.motorolasolutions.emdk.datawedge.data_string";
    /**
     * Created in the constructor and reused by every later registerListener call.
     */
    private com.renrevel.minierp.BroadcastReceiver.ScanReceiverListener.ScanReceiver scanReceiver = null;
    private ScaninterfaceListener mScaninterfaceListener;
    private static SoundPool soundPool;
    private int soundid;
    private Vibrator mVibrator;
    private String modle = "";
    private Context context;
    private static final String XIN90MODLE = "NLS-MT90";
    private static final String XIN1MODLE = "N2S";
    private static final String XINMODLE = "NLS-MT66";
    private static final String NLS_N7 = "NLS-N7";
    private static final String NFT_10_Modle = "NLS-NFT10";
    private static final String HoneyWellMODLE = "EDA";
    //--------K7 --------start
    private static final String XUANK7_MODLE = "K7";
    //--------K7 ------- end
    public ScanReceiverListener(Context context) {
        this.context = context;
        scanReceiver = new ScanReceiver();
        // Every branch in registerListener is chosen by comparing against this string.
        modle = Build.MODEL;
    }

    public interface ScaninterfaceListener {
        void getScanInfo(String scancode);
    }

    public void begin(ScaninterfaceListener mScaninterfaceListener) {
        this.mScaninterfaceListener = mScaninterfaceListener;
        registerListener();
    }

    /**
     * Call this only after a registration with this same context; Android throws
     * IllegalArgumentException for a receiver that was never registered with it.
     */
    public void unregisterListener() {
        if (scanReceiver != null)
            context.unregisterReceiver(scanReceiver);
    }

    public void registerListener() {
        if (scanReceiver == null)
            scanReceiver = new ScanReceiver();
        IntentFilter filter = new IntentFilter();
        // The checks run in order and the first match wins. Four models must match exactly, while
        // "EDA" and "K7" only need to appear somewhere in the model, so "EDA51" takes the
        // Honeywell branch. Any model that matches nothing falls through to SCN_CUST_ACTION_SCODE.
        if(modle.equals("6M")){
            filter.addAction(SCAN_ACTION);
            context.registerReceiver(scanReceiver, filter);
        }else if(modle.equals(XINMODLE)){
            filter.addAction(XINACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }else if(modle.equals(NFT_10_Modle)){
            filter.addAction(XINACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }else if(modle.equals(NLS_N7)){
            filter.addAction(XINACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        } else if (modle.equals(XIN90MODLE)) {
            filter.addAction(XIN90ACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }else if(modle.contains(HoneyWellMODLE)){
            filter.addAction(HoneyWellACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }else if (modle.contains(XUANK7_MODLE)) {
            filter.addAction(XUANK7_ACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }
        else if (modle.equals(ZEBRA_MODLE)) {
            filter.addAction(ZEBRA_ACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }
        else {
            filter.addAction(SCN_CUST_ACTION_SCODE);
            context.registerReceiver(scanReceiver, filter);
        }


    }

    private class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each branch reads the barcode from the extra key that belongs to the action it
            // matched. In the first three branches, a missing extra means the listener is not
            // called.
            if (action.equals(SCN_CUST_ACTION_SCODE)) {
                String barocode = intent.getStringExtra(SCN_CUST_EX_SCODE);
                if (barocode != null) {
                    mScaninterfaceListener.getScanInfo(barocode);
                }
            } else if (action.equals(XIN1ACTION_SCODE)) {
                String barocode = intent.getStringExtra(XIN1_CUST_EX_SCODE);
                if (barocode != null) {
                    mScaninterfaceListener.getScanInfo(barocode);
                }
            } else if (action.equals(XINACTION_SCODE)) {      //nlscan.action.SCANNER_RESULT
                String barocode = intent.getStringExtra(XIN_CUST_EX_SCODE);
                if (barocode != null) {
                    mScaninterfaceListener.getScanInfo(barocode);
                }
            } else if (action.equals(XIN90ACTION_SCODE)) {
                // This scanner sends the barcode as bytes, which are decoded as GBK. If the bytes
                // are missing, the listener still gets called, with an empty string.
                byte[] userData = intent.getByteArrayExtra("scan_result_one_bytes");
                String barocode = null;
                try {
                    if (userData != null) {
                        barocode = new String(userData, "GBK");
                    }
                    if (barocode == null) {
                        barocode = "";
                    }
                    mScaninterfaceListener.getScanInfo(barocode);
                } catch (Exception e) {
                    new MyToastDig(context, "广播异常");
                }
            } else if (action.equals(HoneyWellACTION_SCODE)) {

                try {
                    // If the extra is missing, getStringExtra returns null and toString throws.
                    // The catch below then shows a toast and the listener is not called.
                    String barocode = intent.getStringExtra(HoneyWell_CUST_EX_SCODE).toString();
                    mScaninterfaceListener.getScanInfo(barocode);
                } catch (Exception e) {
                    new MyToastDig(context, "广播异常！");
                }
            } else if (action.equals(XUANK7_ACTION_SCODE)) {

                try {
                    String barocode = intent.getStringExtra(XUANK7_CUST_EX_SCODE).toString();
                    mScaninterfaceListener.getScanInfo(barocode);
                } catch (Exception e) {
                    new MyToastDig(context, "广播异常！");
                }
            } else if (action.equals(ZEBRA_ACTION_SCODE)) {

                try {
                    String barocode = intent.getStringExtra(ZEBRA_CUST_EX_SCODE).toString();
                    mScaninterfaceListener.getScanInfo(barocode);
                } catch (Exception e) {
                    new MyToastDig(context, "广播异常！");
                }
            } else {
                // The fallback branch expects a byte array named "barcode" and a separate "length"
                // extra. If there is no byte array, the broadcast is ignored.
                byte[] barocode = intent.getByteArrayExtra("barcode");
                if (barocode == null) {
                    return;
                }
                int barocodelen = intent.getIntExtra("length", 0);
                // The length is clamped to the range from 0 to the array length. For example, a
                // length of 20 with 12 bytes gives 12, and a negative or missing length gives 0,
                // which produces an empty string.
                barocodelen = Math.max(0, Math.min(barocodelen, barocode.length));
                // Decoded with the platform's default charset, unlike the GBK branch above.
                String barcodeStr = new String(barocode, 0, barocodelen);
                LogUtil.logD(TAG,barcodeStr);
                mScaninterfaceListener.getScanInfo(barcodeStr);
            }
        }


    }

}
