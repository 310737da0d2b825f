package com.renrevel.minierp.bean.StkOut;

import java.util.List;
import java.util.UUID;

// 功能:-- 出货计划
public class StockOutPlan {

    public UUID RecID;         //单据id
    public String BillNo;      //单据编号
    public String UserID;      //操作员
    public String Customer;    //客户
    public String SaleOrderNo; //销售订单编号
    public String Contact;     //客户联系人
    public String PhoneNo;     //联系人电话号码
    public String Addr;        //客户地址
    public boolean RecStatus;  //执行状态
    public String PlanRemark;  //备注

    // 子表：出货计划调度表
    public List<StockOutPlanCat> CatList;
}
