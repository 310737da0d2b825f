package com.renrevel.minierp.bean.MtrMgr;

import java.util.List;
import java.util.UUID;

// 功能:-- 物料入库主表
public class MtrStockInRec {
    public UUID RecID;                  // 入库单ID         [out]
    public String BillNo;               // 入库单号入库      [init]
    public String StockCode;            // 仓库编号         [init]
    public boolean ConfirmStatus;       //确认状态         [out]
    public UUID POID;                   // 采购单ID       [init]
    /**
     * PODetailID, SNID, DetailID and SN come from one popup choice; set them together so they name
     * the same item.
     */
    public UUID PODetailID;             // 采购单子表ID    [set] 弹窗选择SN再指定

    // 以下三项为弹窗选择的子表SN返回值
    public UUID SNID;                   //流水码ID   [set]
    public UUID DetailID;               //卡板明细ID  [set]
    public String SN;                   //流水码

    /**
     * Both position fields are filled from a scanned QR code.
     */
    public String StkPos;               //仓位标号（服装行业&食品行业专用）[set] 弹窗二维码
    public String StkPosUserID;         //上架人 [set] 弹窗二维码

    public List<MtrStockInRecDetail> DetailList;   //子表  不用指定  明细表是按PO单保存后自动添加
    public String ConfirmUserID;        // 确认人员        [init]
    public String UserID;               //入库员           [out]
}
