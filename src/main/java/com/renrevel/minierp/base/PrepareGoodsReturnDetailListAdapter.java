/*
 * Shows ReturnPrepareWrapper items through BoxQtyListAdapter's box-and-quantity row, taking the
 * box number from BoxNo and the quantity from Qty, in the list's own order.
 */
package com.renrevel.minierp.base;

import android.content.Context;

import com.renrevel.minierp.bean.StkOut.ReturnPrepareWrapper;

import java.util.List;

/**
 * 备货退回箱号列表：每行显示箱号和数量
 */
public class PrepareGoodsReturnDetailListAdapter extends BoxQtyListAdapter<ReturnPrepareWrapper> {

    public PrepareGoodsReturnDetailListAdapter(Context context, List<ReturnPrepareWrapper> list) {
        super(context, list);
    }

    @Override
    String boxNo(ReturnPrepareWrapper item) {
        return item.BoxNo;
    }

    @Override
    int qty(ReturnPrepareWrapper item) {
        return item.Qty;
    }
}
