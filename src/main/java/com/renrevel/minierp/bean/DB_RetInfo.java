/*
 * Holds a result, message and data string behind getters and setters; the fields have package
 * access, so code in the same package can also set them directly.
 */
package com.renrevel.minierp.bean;

public class DB_RetInfo {
    String Result;
    String Msg;
    String Data;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
