/*
 * Carries a login result: an OK flag, a message, stack info, an mInstance flag and a list of
 * LoginInfoListBean entries.
 */
package com.renrevel.minierp.bean;

import java.util.List;

public class LoginInfo {

    public String Msg;
    public String StackInfo;
    public boolean OK;
    public boolean mInstance;
    public List<LoginInfoListBean> loginInfoList;

    /**
     * Every field is public and also has a getter/setter pair, so either route reads and writes
     * the same value; the getter for mInstance is named ismInstance.
     */
    public boolean ismInstance() {
        return mInstance;
    }

    public void setmInstance(boolean mInstance) {
        this.mInstance = mInstance;
    }

    public boolean isOK() {
        return OK;
    }

    public void setOK(boolean OK) {
        this.OK = OK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getStackInfo() {
        return StackInfo;
    }

    public void setStackInfo(String StackInfo) {
        this.StackInfo = StackInfo;
    }

    public List<LoginInfoListBean> getLoginInfoList() {
        return loginInfoList;
    }

    public void setLoginInfoList(List<LoginInfoListBean> loginInfoList) {
        this.loginInfoList = loginInfoList;
    }


}
