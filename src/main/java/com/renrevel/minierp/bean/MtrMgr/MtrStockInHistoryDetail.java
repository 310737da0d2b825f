package com.renrevel.minierp.bean.MtrMgr;

// 功能:-- 物料入库记录表(子表)
public class MtrStockInHistoryDetail {
    /**
     * Target position only; the SNs to move travel in MtrStockPosMappingWrapper.
     */
    public String NewStkPos;            // 移到新仓位  [in]
    public String UserID;               // 移库人ID    [in]

}
