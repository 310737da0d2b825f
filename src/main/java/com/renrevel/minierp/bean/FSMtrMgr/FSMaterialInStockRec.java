package com.renrevel.minierp.bean.FSMtrMgr;

import java.util.List;
import java.util.UUID;

// 功能:-- 卡板入库对象
public class FSMaterialInStockRec {
    /**
     * Fields marked [in] are sent and [out] come back filled; the same type also serves as a
     * DetailList item.
     */
    public UUID DetailID;           // 卡板明细ID  [in]
    public UUID SNID;               // 流水码ID  [out]
    public String SN;               //流水码  [in]
    public String StkPos;           //仓位标号（服装行业&食品行业专用）  [in]
    public String StkPosUserID;     //上架人  [in]
    public UUID MtrID;              // 物料ID  [out]
    public String MtrCode;          //物料编号  [out]
    public String MtrName;          //物料名称  [out]
    public String MtrSpec;          //物料规格  [out]

    public List<FSMaterialInStockRec> DetailList;   // 入库明细   项只用到 DetailID,SN,StkPos,StkPosUserID
    public String StockCode;        // 出仓库编号 [in]
    public String UserID;           // 盘库人   [in]

}
