/*
 * Posts box lookups and stock-in and stock-out data as form fields to BoxMgrHandler.ashx on the
 * host in Constant.IP, tagging each request with SysApplication.LanguageCode. Each method passes
 * the response body or the failure text to the caller's Handler as a Message's obj. Results
 * therefore arrive on that Handler's thread, and the caller tells them apart by what.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.RequestParams;

public class BoxMgrDataService {
    public static String url = "/BoxMgrHandler.ashx";
    public static void GetBoxInfo(final Handler handler, String boxno) {

        RequestParams param = new RequestParams();
        param.add("action", "GetBoxInfo");
        param.add("lang", SysApplication.LanguageCode);
        param.add("boxno", boxno);


        AsyncHttpUtils.getPostAll("http://"+ Constant.IP + url, param, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String responseBody) {
                // Success here uses what 103 rather than Constant.RET_SUCCESS, so a handler that
                // also waits for save results can tell box-lookup replies apart.
                handler.obtainMessage(103, responseBody).sendToTarget();
            }

            @Override
            public void faile(String content) {
                handler.obtainMessage(Constant.RET_FAIL, content).sendToTarget();
            }
        });
    }

    public static void SaveStkInData(final Handler handler, String jsondata) {

        RequestParams param = new RequestParams();
        param.add("action", "SaveStkInData");
        param.add("lang", SysApplication.LanguageCode);
        // The caller supplies the JSON already serialized; it is sent as the form field "data".
        param.add("data", jsondata);


        AsyncHttpUtils.getPostAll("http://"+ Constant.IP + url, param, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String responseBody) {
                handler.obtainMessage(Constant.RET_SUCCESS, responseBody).sendToTarget();
            }

            @Override
            public void faile(String content) {
                handler.obtainMessage(Constant.RET_FAIL, content).sendToTarget();
            }
        });
    }

    public static void SaveStkOutData(final Handler handler, String jsondata) {

        RequestParams param = new RequestParams();
        param.add("action", "SaveStkOutData");
        param.add("lang", SysApplication.LanguageCode);
        param.add("data", jsondata);


        AsyncHttpUtils.getPostAll("http://"+ Constant.IP + url, param, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String responseBody) {
                handler.obtainMessage(Constant.RET_SUCCESS, responseBody).sendToTarget();
            }

            @Override
            public void faile(String content) {
                handler.obtainMessage(Constant.RET_FAIL, content).sendToTarget();
            }
        });
    }
}
