/*
 * Posts the account, password and action to LoginHandler.ashx on the host in Constant.IP and
 * checks the JSON reply when it arrives. The result goes to the caller's Handler as RET_SUCCESS
 * with the raw "list" string, or as RET_FAIL with a message. A valid successful reply also stores
 * the user's name in the shared static Constant.UserName.
 */
package com.renrevel.minierp.util;

import android.os.Handler;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.bean.LoginInfo;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UserDataService {
    public static void Login(final Handler handler, String useraccount, String password, String action) {
        String Login_Address = "http://" + Constant.IP + "/LoginHandler.ashx";
        RequestParams requestParams = new RequestParams();
        requestParams.add("action", action);
        requestParams.add("useraccount", useraccount);
        requestParams.add("password", password);


        // The callback runs later, so Login returns at once and the caller learns the outcome only
        // through handler.
        AsyncHttpUtils.getPostAll(Login_Address, requestParams, new MyHttpClientRespenseHandler() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    LoginInfo loginInfo = new LoginInfo();
                    // A reply without an OK key posts no message at all.
                    if (jsonObject.has("OK")) {
                        // Comparing getString with "true" accepts both a JSON boolean true and the
                        // string "true"; any other value counts as failure.
                        if ("true".equals(jsonObject.getString("OK"))) {
                            loginInfo.setOK(true);
                            if(jsonObject.has("User")){
                                // User is read as a string and parsed again, which works whether
                                // the server sends a nested object or a string holding JSON.
                                JSONObject User = new JSONObject(jsonObject.getString("User"));
                                if(User.has("UserName")){
                                    // This is set before Msg is checked, so Constant.UserName
                                    // keeps this value even when the reply is then rejected for a
                                    // missing Msg.
                                    Constant.UserName = User.getString("UserName");
                                }else{
                                    handler.obtainMessage(Constant.RET_FAIL, "UserName 不存在！").sendToTarget();
                                    return;
                                }
                            }else {
                                handler.obtainMessage(Constant.RET_FAIL, "User 不存在！").sendToTarget();
                                return;
                            }
                        } else {
                            loginInfo.setOK(false);
                        }
                        // Msg is required for both outcomes; without it the reply is reported as
                        // failed even when OK was true.
                        if(jsonObject.has("Msg")){
                            loginInfo.setMsg(jsonObject.getString("Msg"));
                        }else {
                            handler.obtainMessage(Constant.RET_FAIL, "Msg 不存在！").sendToTarget();
                            return;
                        }

                        if (loginInfo.isOK()) {
                            // A missing list key makes getString throw, and the catch below turns
                            // that into a RET_FAIL message.
                            handler.obtainMessage(Constant.RET_SUCCESS, jsonObject.getString("list"))
                                    .sendToTarget();
                        } else {
                            handler.obtainMessage(Constant.RET_FAIL, loginInfo.getMsg()).sendToTarget();
                        }
                    }
                } catch (Exception e) {
                    // Invalid JSON is caught here too, so any parse failure reaches the caller as
                    // RET_FAIL with the exception text appended.
                    handler.obtainMessage(Constant.RET_FAIL, "登录异常" + e.getMessage()).sendToTarget();
                }
            }

            @Override
            public void faile(String error) {
                // Transport failures reach the caller with Constant.ERRORNO placed in front of the
                // error text.
                handler.obtainMessage(Constant.RET_FAIL, Constant.ERRORNO + error).sendToTarget();

            }
        });
    }
}
