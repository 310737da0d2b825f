package com.renrevel.minierp.bean.StkIn;

import java.util.List;
import java.util.UUID;

// 功能:-- 系统入库单
public class StockInRec {
    public UUID RecID;         //单据id
    public String BillNo;      //单据编号
    public String UserID;      //操作员
    public String PrdCode;     //产品编码
    public String ModelNo;   //机型
    /**
     * TotalQty and BoxCount are separate ints; nothing here keeps them consistent with DetailList
     * quantities.
     */
    public int TotalQty;     //总数量
    public int BoxCount;     //装箱数量
    public String Stock;     //仓库
    public String ConfirmUserID; //确认人员
    public boolean ConfirmStatus; //确认状态

    // 入库明细--输出对象
    public List<StockInRecBoxDetail> DetailList;
}
