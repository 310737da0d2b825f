package com.renrevel.minierp.bean.StkIn;

import java.util.UUID;

// 功能:--  系统入库子表(封箱明细)
public class StockInRecBoxDetail {
    public UUID RowID;            //行id
    /**
     * Matches the owning StockInRec's RecID; RowID identifies this row itself.
     */
    public UUID RecID;            //主表ID
    public String BoxNo;          //包装盒条码编号
    public String PrdCode;        //产品编码
    public String CurrentStockPos;//当前仓位
    public int Qty;               //数量
    // 是否出库
    public boolean IsOut;
}
