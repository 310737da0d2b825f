package com.renrevel.minierp.bean.StkIn;

// 功能:-- 产品标准信息  [机型管理  单接单增加]
public class PrdStdInfo {
    /**
     * One product's standard; ArrModels lists every model, not only this one.
     */
    public String PrdCode;  //产品编码
    public String ModelNo;  //机型
    public int BoxStdQty;   //每盒标准数
    public String[] ArrModels;//全部机型  主界面作键值集合  PrdCode，ModelNo
}
