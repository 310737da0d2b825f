/*
 * Bundles one MtrStockInHistoryDetail (new position and user) with a list of SN strings.
 */
package com.renrevel.minierp.bean.MtrMgr;

import java.util.List;

public class MtrStockPosMappingWrapper {
    // 修改库位对象
    public MtrStockInHistoryDetail DetailObj;
    public List<String> SNList;

}
