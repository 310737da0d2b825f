/*
 * Routes the app's HTTP calls through one of two shared loopj clients, chosen on each call by
 * whether the calling thread has a Looper. The public wrappers forward to private post and get
 * helpers. Each helper resets the chosen client's timeout to Constant.TIMEOUT before sending the
 * request, and the result reaches the caller through the supplied MyHttpClientRespenseHandler.
 */
package com.renrevel.minierp.util;

import android.content.Context;
import android.os.Looper;

import com.renrevel.minierp.Constant.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * 网络请求帮助类
 */
public class AsyncHttpUtils {

	/**
	 * Both clients are static and shared by every caller, so a timeout or cancellation applies to
	 * the shared instance, not to one request.
	 */
	private static SyncHttpClient syncHttpClient = new SyncHttpClient(); // 同步请求实例

	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient(); // 异步请求实例
	
	private static void post(String url, RequestParams params,MyHttpClientRespenseHandler responseHandler) {
		getClient().setTimeout(Constant.TIMEOUT);		
		getClient().post(url, params, responseHandler);
	}
	
	private static void post_con(Context con, String url, RequestParams params,MyHttpClientRespenseHandler responseHandler) {
		getClient().setTimeout(Constant.TIMEOUT);		
		// Sends no extra headers and declares the content type application/json, while the body is
		// still built from params.
		getClient().post(con, url, null, params, "application/json", responseHandler);
	}

	private static void post(String url,MyHttpClientRespenseHandler responseHandler) {
		getClient().setTimeout(Constant.TIMEOUT);
		getClient().post(url, responseHandler);
	}

	private static void get(String url, MyHttpClientRespenseHandler responseHandler) {
		getClient().setTimeout(Constant.TIMEOUT);	
		getClient().get(url, responseHandler);
	}
	private static void get(String url, RequestParams params, MyHttpClientRespenseHandler responseHandler) {
		getClient().setTimeout(Constant.TIMEOUT);		
		getClient().get(url, params, responseHandler);
	}
		
	// 获取当前请求实例，同步异步区分
	private static AsyncHttpClient getClient() {
		// 通过当前线程的looper来判断是同步还是异步请求
		if (Looper.myLooper() == null)
			return syncHttpClient;
		// A thread without a Looper, such as a plain worker thread, gets the synchronous client,
		// which runs the request and its callbacks on that thread. Looper threads such as the main
		// thread get the asynchronous client, whose callbacks are posted back through that looper.
		return asyncHttpClient;
	}
	
	/**
	 * 取消请求
	 * 
	 * @param context
	 *            the android.content.Context instance associated to the
	 *            request.
	 */
	public static void cancelRequest(Context context) {
		// Cancels only on the client matching the current thread. Passing true interrupts requests
		// that are already running.
		getClient().cancelRequests(context, true);
	}
	
	public static void getPostAll(String url, RequestParams params,
			MyHttpClientRespenseHandler responseHandler) {
		post(url, params, responseHandler);
	}
	
	public static void getPostAllContext(Context con, String url, RequestParams params,
			MyHttpClientRespenseHandler responseHandler) {
		post_con(con, url, params, responseHandler);
	}
	
	public static void getAll(String url, RequestParams params,
			MyHttpClientRespenseHandler responseHandler) {		
		
		get(url, params, responseHandler);
	}

	
	/**
	 * Both downloads pass the context so cancelRequest(context) can cancel them. They skip the
	 * timeout reset, so they use whatever value the shared client was last given.
	 */
	public static void downloadFile(Context context, String url,final BinaryHttpResponseHandler bh) {    
    	getClient().get(context, url, bh);
    }
	
	public static void downLoadFile2(Context context, String url ,final FileAsyncHttpResponseHandler fh) {    	
        getClient().get(context, url, fh);
    }
}
