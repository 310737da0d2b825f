/*
 * Holds two asynchronous requests to the server at Constant.IP, each reporting back through a
 * caller-supplied Handler as RET_SUCCESS or RET_FAIL. Login posts the account and password under
 * the fixed action ACTION and passes on the reply's "list" string when OK is true. UpdataVersion
 * posts the platform and version to UpdateLoad.ashx and forwards the raw reply without parsing it.
 */
package com.renrevel.minierp.util;

import android.content.Context;
import android.os.Handler;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.bean.LoginInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class WebServiceData {

    public static String TAG = WebServiceData.class.getName();
    /**
     * Sent as the action value of every Login request from this class.
     */
    public static String ACTION = "ldapdata";

    public static void Login(Context context, final Handler handler,
                             String useraccount, String password) {
        String Login_Address = "http://" + Constant.IP + "/LoginHandler.ashx";
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", ACTION);
        requestParams.add("useraccount", useraccount);
        requestParams.add("password", password);
        // The parameters are rendered once, before sending, so the failure callback can quote the
        // exact request.
        String params = requestParams.toString();
        LogUtil.logD(TAG, Login_Address);

        AsyncHttpUtils.getPostAll(Login_Address, requestParams, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LoginInfo loginInfo = new LoginInfo();
                    // A reply lacking OK posts nothing to the handler.
                    if (jsonObject.has("OK")) {
                        if ("true".equals(jsonObject.getString("OK"))) {
                            loginInfo.setOK(true);
                        } else {
                            loginInfo.setOK(false);
                        }

                        // Msg is read unconditionally; if it is missing, getString throws and the
                        // catch block sends RET_FAIL.
                        loginInfo.setMsg(jsonObject.getString("Msg"));
                        if (loginInfo.isOK()) {
                            handler.obtainMessage(Constant.RET_SUCCESS, jsonObject.getString("list"))
                                    .sendToTarget();
                        } else {
                            // The raw OK value is joined directly to the message, so OK "false"
                            // with Msg "bad password" yields "falsebad password".
                            handler.obtainMessage(Constant.RET_FAIL, jsonObject.getString("OK") + loginInfo.getMsg()).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // The whole response body is included, so malformed JSON shows up in the
                    // message.
                    handler.obtainMessage(Constant.RET_FAIL, "异常" + result + e.getMessage()).sendToTarget();
                }
            }

            @Override
            public void faile(String error) {
                // Errors containing Constant.ERRORNO get the request URL and parameter string
                // appended; other errors pass through unchanged.
                if (error.contains(Constant.ERRORNO)) {
                    handler.obtainMessage(Constant.RET_FAIL, error + Login_Address + " " + params).sendToTarget();
                } else {
                    handler.obtainMessage(Constant.RET_FAIL, error).sendToTarget();
                }
            }
        });
    }

    //检查更新的更新
    public static void UpdataVersion(final Handler handler, String version) {
        String updateUrl = "http://" + Constant.IP + "/UpdateLoad.ashx";
        RequestParams requestParams = new RequestParams();
        requestParams.add("Type", "Android");
        requestParams.add("Ver", version);

        AsyncHttpUtils.getPostAll(updateUrl, requestParams, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                // The body is passed on as is, and the handler's owner must interpret it.
                handler.obtainMessage(Constant.RET_SUCCESS, result).sendToTarget();
            }

            @Override
            public void faile(String error) {
                handler.obtainMessage(Constant.RET_FAIL, error).sendToTarget();
            }
        });
    }
}
