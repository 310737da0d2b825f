/*
 * Holds result, message and data strings in private fields reached only through getters and
 * setters; the same three values as DB_RetInfo and RetBean.
 */
package com.renrevel.minierp.bean;

public  class ResultBean {

    private String Result;
    private String Msg;
    private String Data;

    public String getResult() {
        return Result;
    }

    public void setResult(String Result) {
        this.Result = Result;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
