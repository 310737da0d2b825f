/*
 * Sends stock-management requests to the server and hands each reply back to the caller's Android
 * Handler. Every method builds the same form body of action, lang and data. It posts that body
 * through AsyncHttpUtils.getPostAll to the shared url path on Constant.IP. It then turns the
 * success or faile callback into a Message whose obj is the raw reply string. The caller gets
 * results only in its Handler, never from a return value.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.RequestParams;

public class StockMgrDataService {
    //库存管理 接口管理类

    public static String url = "/StockMgrHandler.ashx";


//============接口=================

    public static void TryToMapStkPos(final Handler handler, String data) {

        // The action field picks the server operation at this one endpoint. lang carries
        // SysApplication.LanguageCode as read at call time. data is sent unchanged as the payload.
        RequestParams params = new RequestParams();
        params.add("action", "TryToMapStkPos");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data", data);
        String Url = "http://" + Constant.IP + url;
        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // obtainMessage plus sendToTarget queues the reply on the Handler's own thread, so
                // handleMessage sees Constant.RET_SUCCESS with the reply text in msg.obj.
                handler.obtainMessage(Constant.RET_SUCCESS, result).sendToTarget();
            }

            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL, result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url, params, myHttpClientRespenseHandler);
    }


    public static void StkScrapProcess(final Handler handler, String data) {

        RequestParams params = new RequestParams();
        params.add("action", "StkScrapProcess");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data", data);
        String Url = "http://" + Constant.IP + url;
        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                handler.obtainMessage(Constant.RET_SUCCESS, result).sendToTarget();
            }

            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL, result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url, params, myHttpClientRespenseHandler);

    }











        /**
         * Same request shape as the other actions, but success arrives with the literal what code
         * 102 instead of Constant.RET_SUCCESS, so the Handler must match 102 to see it; failures
         * still use Constant.RET_FAIL.
         */
        public static void GetStkCheckPlanByBillNo(final Handler handler, String data) {

            RequestParams params = new RequestParams();
            params.add("action", "GetStkCheckPlanByBillNo");
            params.add("lang", SysApplication.LanguageCode);
            params.add("data", data);
            String Url = "http://" + Constant.IP + url;
            MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
                @Override
                public void success(String result) {
                    handler.obtainMessage(102, result).sendToTarget();
                }

                @Override
                public void faile(String result) {
                    handler.obtainMessage(Constant.RET_FAIL, result).sendToTarget();
                }
            };
            AsyncHttpUtils.getPostAll(Url, params, myHttpClientRespenseHandler);
        }


    /**
     * The scan data string is posted exactly as given, so building its format is left to the
     * caller.
     */
    public static void ReportStockCheckBoxScanInfo(final Handler handler, String data) {

        RequestParams params = new RequestParams();
        params.add("action", "ReportStockCheckBoxScanInfo");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data", data);
        String Url = "http://" + Constant.IP + url;
        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                handler.obtainMessage(Constant.RET_SUCCESS, result).sendToTarget();
            }

            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL, result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url, params, myHttpClientRespenseHandler);
    }

}
