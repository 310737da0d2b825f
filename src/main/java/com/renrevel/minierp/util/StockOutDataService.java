/*
 * Wraps the stock-out server actions as asynchronous posts whose replies come back as Messages on
 * the caller's Handler. Each method fills RequestParams with an action name and a payload and
 * posts them to the static url on Constant.IP through AsyncHttpUtils.getPostAll. It then maps the
 * success or faile callback to a what code. Several actions use their own literal codes instead of
 * Constant.RET_SUCCESS, so one Handler can serve several calls and still tell the replies apart by
 * msg.what. No state is kept between calls.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.RequestParams;

public class StockOutDataService {
    //出库 接口管理类

    public static String url = "/StockOutHandler.ashx";


//============接口=================

    //TryToAdd
    public static void TryToAdd(final Handler handler, String data) {
        RequestParams params = new RequestParams();
        params.add("action", "TryToAdd");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data",data);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // Success and failure both carry the raw reply text in msg.obj, so the Handler
                // must decide by msg.what alone.
                handler.obtainMessage(Constant.RET_SUCCESS,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);
    }

    //ReturnPrepare
    public static void ReturnPrepare(final Handler handler, String data) {
        RequestParams params = new RequestParams();
        params.add("action", "ReturnPrepare");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data",data);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // ReturnPrepare reports with its own literal codes, 200 for success and 201 for
                // failure, so a Handler must match both of those to see its replies.
                handler.obtainMessage(200,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(201,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);
    }

    //TryToComfirm
    public static void  TryToComfirm(final Handler handler, String data) {
        RequestParams params = new RequestParams();
        // Unlike the other actions, no lang parameter is added here, so the request carries only
        // action and data.
        params.add("action", "TryToComfirm");
        params.add("data",data);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                handler.obtainMessage(Constant.RET_SUCCESS,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);
    }




     //接口，
        //通过发货单号，获取发货单
    //GetStockOutPlanByBillNo
    public static void  GetStockOutPlanByBillNo(final Handler handler, String data) {
        RequestParams params = new RequestParams();
        params.add("action", "GetStockOutPlanByBillNo");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data",data);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // Success is reported as what 102, the same code the three-argument overload uses,
                // so the Handler can't tell the two overloads apart by code.
                handler.obtainMessage(102,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);



    }

    //接口，
    //通过发货单号，获取发货单
    //GetStockOutPlanByBillNo
    public static void  GetStockOutPlanByBillNo(final Handler handler, String data,boolean check) {
        RequestParams params = new RequestParams();
        params.add("action", "GetStockOutPlanByBillNo");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data",data);
        // Adds a check field as "1" for true or "0" for false. The URL and what codes match the
        // two-argument overload. With check=false the request still sends check=0, while the
        // two-argument version sends no check field at all.
        params.add("check",check?"1":"0");
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                handler.obtainMessage(102,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);



    }


    //GetBoxInfo


    public static void  GetBoxInfo(final Handler handler, String data) {
        RequestParams params = new RequestParams();
        params.add("action", "GetBoxInfo");
        params.add("lang", SysApplication.LanguageCode);
        params.add("data",data);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // A box lookup succeeds with what 104; failures fall back to Constant.RET_FAIL
                // like the other methods.
                handler.obtainMessage(104,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);

    }


    //根据货品编码获取明细
//GetSockDetailListByPrdCode

    public static void  GetSockDetailListByPrdCode(final Handler handler, String prdcode) {
        RequestParams params = new RequestParams();
        params.add("action", "GetSockDetailListByPrdCode");
        params.add("lang", SysApplication.LanguageCode);
        // This action sends the product code under the key prdcode instead of data, and its
        // success arrives as what 901.
        params.add("prdcode",prdcode);
        String Url = "http://"+Constant.IP+url;

        MyHttpClientRespenseHandler myHttpClientRespenseHandler = new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                handler.obtainMessage(901,result).sendToTarget();
            }
            @Override
            public void faile(String result) {
                handler.obtainMessage(Constant.RET_FAIL,result).sendToTarget();
            }
        };
        AsyncHttpUtils.getPostAll(Url,params, myHttpClientRespenseHandler);

    }




}
