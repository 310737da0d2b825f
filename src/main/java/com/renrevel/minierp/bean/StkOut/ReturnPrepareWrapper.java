package com.renrevel.minierp.bean.StkOut;

import java.util.UUID;

/**
 * Returns Qty items of box BoxNo; UserID takes the SAP number.
 */
public class ReturnPrepareWrapper {
    public UUID RecID;         //行id
    public int Qty;            // 数量         [in]
    public String BoxNo;     // 箱号         [in]
    public String UserID;      //操作员 SAP编号   [in]
}
