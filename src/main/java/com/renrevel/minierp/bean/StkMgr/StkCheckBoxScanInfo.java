package com.renrevel.minierp.bean.StkMgr;

import java.util.UUID;

// 功能:-- 盘点明细
public class StkCheckBoxScanInfo {
    /**
     * One scanned box under the check bill with this RecID.
     */
    public UUID RecID;         // 盘点单ID  [in]
    public String BoxNo;       // 包装盒条码编号 [in]
    public String UserID;      // 扫码人员  [in]
}
