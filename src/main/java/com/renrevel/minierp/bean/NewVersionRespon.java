/*
 * Version-update response whose fields start with preset defaults; forced is 0 or 1.
 */
package com.renrevel.minierp.bean;

public class NewVersionRespon {

    public int result = 0;
    public String desc = "ok";
    public int forced = 0;// 0- 非强制更新 1-强制更新
    public String version = "2.0";
    public int code = 10;
    public String content = "有新版版本发布！";
    public String update_url = "";

}
