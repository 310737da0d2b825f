/*
 * Shows StockInRecBoxDetail items through BoxQtyListAdapter's shared row, with BoxNo as the box
 * number and Qty as the quantity, in the list's own order.
 */
package com.renrevel.minierp.base;

import android.content.Context;

import com.renrevel.minierp.bean.StkIn.StockInRecBoxDetail;

import java.util.List;

/**
 * 报废箱号列表：每行显示箱号和数量
 */
public class StockInBoxDetailListAdapter extends BoxQtyListAdapter<StockInRecBoxDetail> {

    public StockInBoxDetailListAdapter(Context context, List<StockInRecBoxDetail> list) {
        super(context, list);
    }

    @Override
    String boxNo(StockInRecBoxDetail item) {
        return item.BoxNo;
    }

    @Override
    int qty(StockInRecBoxDetail item) {
        return item.Qty;
    }
}
