/*
 * Wraps each stock-in record action as a form post to one handler path on the configured server,
 * and reports results to the caller's Handler through message what codes. Every method sends
 * action and data parameters, and some add lang or validate. MyHttpClientRespenseHandler turns the
 * response into a string. The what codes vary by method, so the receiving Handler must know which
 * call it made.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.RequestParams;

/**
 * 基本包装 用于POST请求
 */
public class StockInRecDataService {

	public static String url="/StockInRecHandler.ashx";
	public static void TryToAdd(final Handler handler, String data) {

		RequestParams params = new RequestParams();
		// No lang parameter is sent for this action.
		params.add("action", "TryToAdd");
		params.add("data", data);
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						handler.obtainMessage(Constant.RET_SUCCESS, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

	public static void ReturnBox(final Handler handler, String data) {

		RequestParams params = new RequestParams();
		params.add("action", "ReturnBox");
		// ReturnBox is the only method in this class that passes the language code.
		params.add("lang", SysApplication.LanguageCode);
		params.add("data", data);
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						// Uses the literal what codes 200 for success and 201 for failure instead
						// of the Constant values used by TryToAdd.
						handler.obtainMessage(200, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(201, message).sendToTarget();
					}
				});
	}


	public static void TryToComfirm(final Handler handler, String data) {

		RequestParams params = new RequestParams();
		params.add("action", "TryToComfirm");
		// Same parameter set and what codes as TryToAdd; only the action differs.
		params.add("data", data);
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						handler.obtainMessage(Constant.RET_SUCCESS, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

	public static void GetBillInfoByOneBox(final Handler handler, String data) {

		RequestParams params = new RequestParams();
		params.add("action", "GetBillInfoByOneBox");
		params.add("data", data);
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						// The query methods report success with what 102 and failure with
						// Constant.RET_FAIL.
						handler.obtainMessage(102, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}
	public static void GetStkInRecDetail(final Handler handler, String data,boolean validate) {

		RequestParams params = new RequestParams();
		params.add("action", "GetStkInRecDetail");//获取申请明细
		params.add("data", data);
		// The boolean is sent as "1" or "0", so validate set to true adds validate=1 to the form.
		params.add("validate", validate?"1":"0");//是否需要验证明细
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						handler.obtainMessage(102, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

	public static void GetPrdCodeInfo(final Handler handler, String data) {

		RequestParams params = new RequestParams();
		// The action sent is GetPrdCode, not the method's own name.
		params.add("action", "GetPrdCode");//获取产品编码信息
		params.add("data", data);
		AsyncHttpUtils.getPostAll("http://"+Constant.IP+url, params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						handler.obtainMessage(102, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

}
