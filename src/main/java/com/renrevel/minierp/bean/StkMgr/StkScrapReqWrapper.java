/*
 * Pairs a user ID with one StockInRecBoxDetail box detail object.
 */
package com.renrevel.minierp.bean.StkMgr;

import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;

public class StkScrapReqWrapper {

    public String UserID;
    // 序列化对象
    public StockInRecBoxDetail DetailObj;

}
