/*
 * Pairs a list of box numbers with one stock position string.
 */
package com.renrevel.minierp.bean.StkMgr;

import java.util.List;

public class BoxStockPosMappingWrapper {
    public List<String> BoxList;
    public String StockPos;

}
