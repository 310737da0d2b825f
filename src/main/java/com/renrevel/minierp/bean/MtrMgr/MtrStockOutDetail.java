package com.renrevel.minierp.bean.MtrMgr;

import java.util.UUID;

// 功能:-- 物料取货单(子表)
public class MtrStockOutDetail {
    public UUID DetailID;           // 取货单子表ID  [in]
    public UUID MSOID;              // 取货单主键   [in]
    /**
     * SNID comes back in the response; callers supply SN instead.
     */
    public UUID SNID;               // 取货单流水码ID  [out]
    public String SN;               // 取货单流水码  [in]
}
