package com.renrevel.minierp.bean.MtrMgr;

import java.util.List;
import java.util.UUID;

// 功能:-- 物料回仓单(主表)
public class MtrReturn {
    public UUID RecID;              // 回仓单ID  [out]
    public String StockCode;        // 仓库编号  [in]
    public String ReturnReson;      // 回仓原因  [in]
    public String UserID;           // 回仓人    [in]

    /**
     * Each item's RecID refers back to this header's RecID.
     */
    public List<MtrReturnDetail> DetailList;   // 回仓明细表
}
