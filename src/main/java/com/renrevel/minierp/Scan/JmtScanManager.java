/*
 * Prepares the barcode scanner according to the device model. On model "6M" it drives
 * android.device.ScanManager directly. On the three Newland models and on "TC21" it registers
 * mReceiver for a broadcast action. When Constant.DEBUG is true, nothing is set up and context
 * stays null. openScan, stopScan and closeScan only use the ScanManager, which exists only on
 * "6M".
 */
package com.renrevel.minierp.Scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.device.ScanManager;
import android.os.Build;

import com.renrevel.minierp.Constant.Constant;

public class JmtScanManager {

    private ScanManager mScanManager;
    private Context context;
    private BroadcastReceiver mReceiver;
    private static String MODLE = "6M";
    static String XinMODLE = "NLS-MT66";
    static String nls_n7_model = "NLS-N7";
    static  String nls_nft_10 = "NLS-NFT10";
    String modle;
    public JmtScanManager(Context context){
         modle = Build.MODEL;
         if(!Constant.DEBUG){
             this.context = context;
             if (modle.equals(MODLE)) {
                 mScanManager = new ScanManager();
                 mScanManager.openScanner();
                 // Opens the scanner and sets its output mode straight away, so scanning works
                 // without calling openScan first.
                 mScanManager.switchOutputMode(0);
             } else if(isNewlandModel()){
                 registerReceiver();
             } else if (modle.equals("TC21")) {
                 registerReceiver("com.zebra.scan.ACTION");
             }
         }
    }
    private boolean isNewlandModel() {
        // These must be exact matches; any other Newland model string is not handled here.
        return modle.equals(XinMODLE) || modle.equals(nls_nft_10) || modle.equals(nls_n7_model);
    }
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("nlscan.action.SCANNER_RESULT");
        context.registerReceiver(mReceiver, filter);
    }
    private void registerReceiver(String action) {
        IntentFilter filter = new IntentFilter(action);
        context.registerReceiver(mReceiver, filter);

    }

    public void openScan() {

        // Only the Newland models listen for this action, as in the constructor. With
        // Constant.DEBUG true there is no context to register with.
        if (!Constant.DEBUG && isNewlandModel()) {
            registerReceiver();
        }
        // Reopens the scanner and sets the output mode again, the same steps as the constructor.
        if (mScanManager != null && !Constant.DEBUG) {
            if (modle.equals(MODLE)) {
                mScanManager.openScanner();
                mScanManager.switchOutputMode(0);
            }
        }


    }

    public void stopScan() {

        if (mScanManager != null && !Constant.DEBUG) {
            if (modle.equals(MODLE)) {
                // Stops the current decode but leaves the scanner open; closeScan is what releases
                // it.
                mScanManager.stopDecode();
            }
        }

    }

    public void closeScan() {
        if (mScanManager != null && !Constant.DEBUG) {
            if (modle.equals(MODLE)) {
                mScanManager.closeScanner();
            }
        }


    }



}
