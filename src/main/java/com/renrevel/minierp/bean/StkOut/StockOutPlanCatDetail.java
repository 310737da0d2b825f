/*
 * One product line in a plan category, with its quantity, remark and goods-prepare rows; toString
 * returns PrdCode, so string conversion shows the product code.
 */
package com.renrevel.minierp.bean.StkOut;

import java.util.List;
import java.util.UUID;

// 功能:-- 出货计划类别明细表
public class StockOutPlanCatDetail {

    public UUID RowID;         //行id
    public UUID CatID;         //类别id
    public String PrdCode;     //产品编码
    public String DtRemark;  //备注
    public String PrepareUserID;     //操作员
    public int Qty;            //数量
    public List<GoodsPrepareDetail> DetailList;

    @Override
    public String toString() {
        // 显示产品编码
        return PrdCode;
    }
}
