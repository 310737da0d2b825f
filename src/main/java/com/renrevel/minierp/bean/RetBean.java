/*
 * Result, message and data strings, all set together by the constructor and changeable later
 * through setters.
 */
package com.renrevel.minierp.bean;

public class RetBean {
    private String Result;
    private String Msg;
    private String Data;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance needs all
     * three values at creation.
     */
    public RetBean(String result, String msg, String data) {
        Result = result;
        Msg = msg;
        Data = data;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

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
}
