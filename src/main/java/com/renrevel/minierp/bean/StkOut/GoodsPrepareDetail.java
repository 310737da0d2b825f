package com.renrevel.minierp.bean.StkOut;

import java.util.UUID;

// 功能:-- 出货计划调度表(子表)
public class GoodsPrepareDetail {
    public UUID RowID;         //行id
    /**
     * Refers to the owning StockOutPlanCatDetail's RowID.
     */
    public UUID DtRowID;     //出货计划类别明细表ID
    public UUID StkInRowID;  //入库ID
    public String PrdCode;     //机身编码
    public String BoxNo;     //箱号

    /**
     * Filled by the response.
     */
    public int Qty;            // 数量                     [out]
}
