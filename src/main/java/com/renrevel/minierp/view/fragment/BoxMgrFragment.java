/*
 * Shows the empty-box menu as a grid of icon tiles, one for each entry the current user may open.
 * initData first checks the BoxMgr module permission. If that fails, only the Power_text notice is
 * shown and the grid gets no adapter. Otherwise initData builds mDatas and the packed cls array in
 * the same pass. DbAdapter draws mDatas, and onItemClick opens cls at the tapped position, so the
 * two must stay aligned index for index.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrevel.minierp.R;
import com.renrevel.minierp.bean.HomeBean;
import com.renrevel.minierp.util.MyTools;
import com.renrevel.minierp.util.PowerCompare;
import com.renrevel.minierp.view.activity.StkIn.EmptyBox_In_Activity;
import com.renrevel.minierp.view.activity.StkIn.EmptyBox_Out_Activity;

import java.util.ArrayList;

public class BoxMgrFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * TITLES, ICONS and mcls are parallel arrays, and PowerCompare.BoxMgr_Data[i] holds the
     * permission for entry i, so all four must list the entries in the same order.
     */
    private int[] TITLES = new int[]{R.string.BoxMgr_In, R.string.BoxMgr_Out};
    private int[] ICONS = new int[]{R.mipmap.db1, R.mipmap.db2};
    private Class<?>[] mcls = new Class[]{EmptyBox_In_Activity.class, EmptyBox_Out_Activity.class};
    /**
     * Holds only the permitted activities, packed from slot 0 in grid order; any unused trailing
     * slots stay null.
     */
    private Class<?>[] cls = new Class[mcls.length];
    private ArrayList<HomeBean> mDatas;
    @BindView(R.id.gv_home)
    GridView mGvHome;
    @BindView(R.id.Power_text)
    TextView Power_text;

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_cy, null);
        return view;
    }

    @Override
    protected void initData() {
        boolean power_ok = PowerCompare.PowerCompareData(PowerCompare.BoxMgr);
        if (!power_ok) {
            Power_text.setVisibility(View.VISIBLE);
        } else {
            Power_text.setVisibility(View.GONE);
            mDatas = new ArrayList<HomeBean>();
            for (int i = 0; i < TITLES.length; i++) {
                HomeBean homeBean = new HomeBean();
                homeBean.icon = ICONS[i];
                homeBean.title = TITLES[i];
                // Example: if entry 0 is denied and entry 1 is allowed, mDatas gets one tile and
                // cls[0] becomes EmptyBox_Out_Activity, which matches grid position 0.
                boolean power_data = PowerCompare.PowerCompareData(PowerCompare.BoxMgr_Data[i]);
                if (power_data) {
                    mDatas.add(homeBean);
                    cls[mDatas.size() - 1] = mcls[i];
                }
            }
            DbAdapter adapter = new DbAdapter();
            mGvHome.setAdapter(adapter);
        }
    }

    @Override
    protected void initListener() {
        mGvHome.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is a grid index, and it is valid here because initData filled cls in the same
        // order it added tiles.
        MyTools.goTo(getActivity(), cls[position], false);
    }

    private class DbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled tile when the grid offers one and inflates a new one only
            // otherwise; the child views are looked up again on every call.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_cy, null);
            }
            HomeBean homeBean = mDatas.get(position);
            ImageView iv_icon = convertView.findViewById(R.id.iv_item_icon);
            TextView tv_title = convertView.findViewById(R.id.tv_item_title);
            iv_icon.setImageResource(homeBean.icon);
            tv_title.setText(homeBean.title);
            // 获取焦点
            tv_title.setSelected(true);
            return convertView;
        }
    }
}
