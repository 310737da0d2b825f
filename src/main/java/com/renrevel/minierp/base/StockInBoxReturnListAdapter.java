/*
 * Shows StockInRecBoxDetailReturn items through BoxQtyListAdapter's shared row, with BoxNo as the
 * box number and Qty as the quantity, in the list's own order.
 */
package com.renrevel.minierp.base;

import android.content.Context;

import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetailReturn;

import java.util.List;

/**
 * 退库箱号列表：每行显示箱号和数量
 */
public class StockInBoxReturnListAdapter extends BoxQtyListAdapter<StockInRecBoxDetailReturn> {

    public StockInBoxReturnListAdapter(Context context, List<StockInRecBoxDetailReturn> list) {
        super(context, list);
    }

    @Override
    String boxNo(StockInRecBoxDetailReturn item) {
        return item.BoxNo;
    }

    @Override
    int qty(StockInRecBoxDetailReturn item) {
        return item.Qty;
    }
}
