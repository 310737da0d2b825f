package com.renrevel.minierp.bean.StkMgr;

import java.util.UUID;

// 功能:-- 盘点计划
public class StkCheckPlan {
    /**
     * All three fields are inputs identifying the plan and operator.
     */
    public UUID RecID;         // 单据id     [in]
    public String BillNo;      //单据编号  [in]
    public String UserID;      //操作员    [in]
}
