/*
 * Sends form posts to a .ashx handler on the configured server and relays the outcome to a
 * Handler. The message's obj is the response string, and its what code tells success from failure.
 * Save and Get build identical requests and differ only in the what code used for success.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Application.SysApplication;
import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.RequestParams;

/**
 * 基本包装 用于POST请求
 */
public class PostDataService {

	public static void Save(final Handler handler, String datahandler,
							String action, String data) {

		RequestParams params = new RequestParams();
		params.add("action", action);
		params.add("data", data);
		// Each request carries action, data and the app-wide language code, which is read at call
		// time.
		params.add("lang", SysApplication.LanguageCode);
		AsyncHttpUtils.getPostAll("http://" + Constant.IP + "/"
				+ datahandler + ".ashx", params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						// sendToTarget queues the message on the handler's own looper, so the
						// receiver runs on that thread and branches on the what code.
						handler.obtainMessage(Constant.RET_SUCCESS, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

	public static void Get(final Handler handler, String datahandler,
						   String action, String data) {

		RequestParams params = new RequestParams();
		params.add("action", action);
		params.add("data", data);
		params.add("lang", SysApplication.LanguageCode);
		AsyncHttpUtils.getPostAll("http://" + Constant.IP + "/"
						+ datahandler + ".ashx", params,
				new MyHttpClientRespenseHandler() {

					@Override
					public void success(String message) {
						// Get reports success with the literal what 102, while Save uses
						// Constant.RET_SUCCESS. Both report failure with Constant.RET_FAIL, and
						// the receiving Handler must match these codes.
						handler.obtainMessage(102, message).sendToTarget();
					}

					@Override
					public void faile(String message) {
						handler.obtainMessage(Constant.RET_FAIL, message).sendToTarget();
					}
				});
	}

}
