/*
 * A screen showing a title and a box list, both bound by ButterKnife in BaseActivity.onCreate once
 * the layout is set, so they are null before then.
 */
package com.renrevel.minierp.view.activity.StkOut;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrevel.minierp.R;
import com.renrevel.minierp.base.BaseActivity;

/**
 * 库存列表（只有标题和列表）
 */
public class PrepareGoods_StkListView_Activity extends BaseActivity {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.lvBoxInfo)
    ListView lvBoxInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stk_out_prepare_stk_list;
    }

    @Override
    protected void initData() {
    }
}
