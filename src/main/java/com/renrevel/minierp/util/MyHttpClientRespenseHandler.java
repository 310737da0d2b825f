/*
 * Adapts the async HTTP text callbacks to two abstract hooks. success receives either the body of
 * a 200 response or a Gson-built RetBean error JSON for any other status that reaches onSuccess.
 * faile receives an error string for transport or HTTP failures. Subclasses only implement the two
 * hooks, and the optional Activity is stored but not read here.
 */
package com.renrevel.minierp.util;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.bean.RetBean;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本包装
 * 
 */

public abstract class MyHttpClientRespenseHandler extends
		TextHttpResponseHandler {
	private String TAG = "respensehandler";
	private Activity context;

	public MyHttpClientRespenseHandler() {
		super();
	}

	public MyHttpClientRespenseHandler(Activity context) {
		super();
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		Log.i(TAG, "请求成功");
		// Only 200 passes the body through untouched. Other statuses are turned into a failure
		// RetBean but are still delivered to success, so receivers must inspect the JSON.
		if (statusCode==200) {

			success(responseString);
		} else {
			String ret=null;
			try {
				JSONObject object = new JSONObject(responseString);
				String msg = object.getString("Msg");
				// For example, status 201 with body {"Msg":"x"} yields a RetBean whose second
				// field is Constant.ERRORNO followed by "201 x".
				ret = new Gson().toJson(new RetBean("false", Constant.ERRORNO
						+ statusCode + " " + msg, ""));
			} catch (JSONException e) {
				// A body that is not JSON, or that lacks Msg, lands here and gets a fixed
				// parse-error text instead.
				ret = new Gson()
						.toJson(new RetBean("false", Constant.ERRORNO
								+ statusCode + " 解析异常", ""));
			}

			success(ret);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// Status 0 means no HTTP response arrived, so the throwable's message is used. Otherwise
		// the status and the raw body are reported.
		if (statusCode == 0) {
			faile("错误请求！" + throwable.getMessage());
		} else {
			faile(Constant.ERRORNO + statusCode + "空s=" + responseString);
		}
	}

	public abstract void success(String message);

	public abstract void faile(String message);
}
