/*
 * Shared adapter for box rows: subclasses only say how to read a box number and a quantity from
 * their item type.
 */
package com.renrevel.minierp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renrevel.minierp.R;

import java.util.List;

/**
 * 箱号列表的公共适配器：每行显示箱号和数量
 */
abstract class BoxQtyListAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after notifyDataSetChanged.
     */
    private final List<T> list;

    BoxQtyListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    abstract String boxNo(T item);

    abstract int qty(T item);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled one to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_box_qty, parent, false);
        }
        // Both texts are set on every call so a recycled row never keeps an old box;
        // String.valueOf stops setText(int) from reading the quantity as a resource id.
        T item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_box_no)).setText(boxNo(item));
        ((TextView) convertView.findViewById(R.id.tv_qty)).setText(String.valueOf(qty(item)));
        return convertView;
    }
}
