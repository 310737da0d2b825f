package com.renrevel.minierp.bean.MtrMgr;

import java.util.UUID;

// 功能:-- 物料入库子表
public class MtrStockInRecDetail {
    public UUID DetailID;          // 卡板明细ID  [set] 弹窗选择物料SN，如果指定下面就不用指定 [常规入库单]
    public UUID RecID;             //采购入库ID         [set] [常规入库单]
    public UUID SNID;              //流水码ID           [set] [常规入库单]
    public UUID MtrID;             //物料ID             [set] [常规入库单]
    public String MtrCode;         //物料编号          [set] [常规入库单]
    public String MtrName;         //物料描述          [set] [常规入库单]
    public String MtrSpec;         //物料规格          [set] [常规入库单]
    public String StkPos;          //仓位标号（服装行业&食品行业专用）   [set] 弹窗选择物料明细再指定，SAP不用指定 常规入库单]
    public String StkPosUserID;    //上架人     [set] 弹窗选择物料明细再指定， SAP不用指定 [常规入库单]
    /**
     * SN is the only field marked [通用]; the others apply to regular stock-in bills only.
     */
    public String SN;              //流水码    [set] 弹窗选择物料明细再指定，选择后自动到下面       [通用]
    /**
     * Date kept as text, not a date type.
     */
    public String InComDate;       //入库日期   [set]                           [常规入库单]

}
