package com.renrevel.minierp.bean.MtrMgr;

import java.util.List;
import java.util.UUID;

// 功能:-- 物料取货单(主表)
public class MtrStockOut {
    public UUID MSOID;              // 取货单ID    [out]
    public String UserID;           // 取货人       [in]
    public String NewLineStock;     // 要发送的线体  [in]
    /**
     * Each item's MSOID refers back to this header's MSOID.
     */
    public List<MtrStockOutDetail> DetailList;   // 取货明细表
    public boolean ConfirmStatus;   //确认状态         [none]
    public String ConfirmUserID;   // 线边仓确认人员   [none]

}
