/*
 * One category of a stock-out plan, holding its detail rows and preparing user; toString returns
 * CatName, so string conversion shows the category name.
 */
package com.renrevel.minierp.bean.StkOut;

import java.util.List;
import java.util.UUID;

// 功能:-- 出货计划调度表
public class StockOutPlanCat {
    public UUID RecID;         //单据id
    public UUID CatID;         //类别id
    public String CatName;     //类别名称
    public String PrepareUserID;     //操作员
    public List<StockOutPlanCatDetail> DetailList;
    @Override
    public String toString() {
        // 显示类别名称
        return CatName;
    }

}
