/*
 * Adapter for boxes awaiting stock-in: each row shows a box number beside an editable quantity,
 * and edits are written straight into the caller's qtys list. The two lists are parallel by
 * position, and qtys must be at least as long as boxNos or getView throws.
 */
package com.renrevel.minierp.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.renrevel.minierp.R;

import java.util.List;

/**
 * 待入库箱号列表：每行显示箱号和可编辑的数量，输入的数量写回 qtys（空输入记为 "0"）
 */
public class CheckListAdapter extends BaseAdapter {

    private final List<String> boxNos;
    private final List<String> qtys;
    private final Context context;

    public CheckListAdapter(List<String> boxNos, List<String> qtys, Context context) {
        this.boxNos = boxNos;
        this.qtys = qtys;
        this.context = context;
    }

    @Override
    public int getCount() {
        return boxNos.size();
    }

    @Override
    public Object getItem(int position) {
        return boxNos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_check_qty, parent, false);
            final EditText etQty = convertView.findViewById(R.id.et_qty);
            // One watcher is added per inflated row, only here, so recycling never stacks
            // watchers; it finds its row through the EditText's tag at the moment of each edit.
            etQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int row = (Integer) etQty.getTag();
                    // The write is skipped while the tag is Integer.MAX_VALUE and for rows beyond
                    // qtys; input is stored as typed and is not checked as a number.
                    if (row < qtys.size()) {
                        qtys.set(row, TextUtils.isEmpty(s) ? "0" : s.toString());
                    }
                }
            });
        }
        EditText etQty = convertView.findViewById(R.id.et_qty);
        // 先清掉行号再设文本，复用的行不会把旧数量写到新行
        etQty.setTag(Integer.MAX_VALUE);
        // Example: a recycled row tagged 3 is reused for position 7. setText fires the watcher
        // while the tag is MAX_VALUE, so qtys[3] keeps its value, and only after that does the tag
        // become 7.
        etQty.setText(qtys.get(position));
        etQty.setTag(position);
        ((TextView) convertView.findViewById(R.id.tv_box_no)).setText(boxNos.get(position));
        return convertView;
    }
}
