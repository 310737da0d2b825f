package com.renrevel.minierp.bean.StkIn;

import java.util.UUID;

// 功能:-- 系统入库子表(返仓)
public class StockInRecBoxDetailReturn {
    /**
     * Identifies the stock-in bill; BoxNo picks the box being returned.
     */
    public UUID RecID;            // 主表ID    [in]
    public String BoxNo;          // 箱号      [in]
    public int Qty;               // 数量      [in]
    public String UserID;         // 返仓人    [in]
}
