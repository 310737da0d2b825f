package com.renrevel.minierp.bean.MtrMgr;

import java.util.UUID;

// 功能:-- 物料回仓单(子表)
public class MtrReturnDetail {
    public UUID DetailID;           // 回仓单子表ID  [in]
    /**
     * Points back to the MtrReturn header this row belongs to.
     */
    public UUID RecID;              // 回仓单主键   [in]
    public String SN;               // 回仓单流水码  [in]
}
