/*
 * Shows the material management menu as a grid of permitted entries, covering both the material
 * and the FS material activities. initData checks the module-level MtrMgr permission first; when
 * it fails, only Power_text is shown and the grid gets no adapter. Otherwise each of the nine
 * entries is tested against its own permission. The allowed ones go into mDatas, and their
 * activities are packed into cls in the same order, so onItemClick can open cls at the tapped grid
 * position.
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
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrAddBill_Activity;
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrStkPos_Activity;
import com.renrevel.minierp.view.activity.FSMtrMgr.FSMtrStockOut_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrAddBill_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrCheckBill_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrCheckPicking_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrPicking_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrReturn_Activity;
import com.renrevel.minierp.view.activity.MtrMgr.MtrStkPos_Activity;

import java.util.ArrayList;

public class MtrMgrFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ArrayList<HomeBean> mDatas;


    /**
     * TITLES, ICONS and mcls are parallel nine-entry arrays, and PowerCompare.MtrMgr_Data[i] is
     * read with the same index, so adding or moving an entry means changing all of them together.
     */
    private int[] TITLES = new int[]{R.string.MtrMgr_AddBill,R.string.MtrMgr_CheckBill,R.string.MtrMgr_StockPosMapping,
    R.string.MtrMgr_Picking,R.string.MtrMgr_CheckPicking,R.string.MtrMgr_Return,
            R.string.FSMtrMgr_AddBill,R.string.FSMtrMgr_StockPosMapping,R.string.FSMtrMgr_StockOut};

    private int[] ICONS = new int[]{R.mipmap.db1, R.mipmap.db5 ,R.mipmap.db2, R.mipmap.db9,
            R.mipmap.tp8,R.mipmap.pkg2,R.mipmap.db5,R.mipmap.db2, R.mipmap.db9};

    private Class<?>[] mcls = new Class[]{MtrAddBill_Activity.class, MtrCheckBill_Activity.class, MtrStkPos_Activity.class,
            MtrPicking_Activity.class, MtrCheckPicking_Activity.class,MtrReturn_Activity.class,
            FSMtrAddBill_Activity.class, FSMtrStkPos_Activity.class,FSMtrStockOut_Activity.class};

    /**
     * Sized for the case where every entry is allowed; only the first mDatas.size() slots are
     * filled.
     */
    private Class<?>[] cls = new Class[mcls.length] ;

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
        boolean power_ok = PowerCompare.PowerCompareData(PowerCompare.MtrMgr);
        if (!power_ok)
        {
            Power_text.setVisibility(View.VISIBLE);
        }else {
            Power_text.setVisibility(View.GONE);
            mDatas = new ArrayList<HomeBean>();
            for (int i = 0; i < TITLES.length; i++) {
                HomeBean homeBean = new HomeBean();
                homeBean.icon = ICONS[i];
                homeBean.title = TITLES[i];
                // Example: if only entries 2 and 6 pass, mDatas has two tiles, cls[0] is
                // MtrStkPos_Activity and cls[1] is FSMtrAddBill_Activity, while cls[2] through
                // cls[8] stay null.
                boolean power_data = PowerCompare.PowerCompareData(PowerCompare.MtrMgr_Data[i]);
                if (power_data) {
                    mDatas.add(homeBean);
                    // mDatas.size() - 1 is the grid position the tile just took, which keeps cls
                    // aligned with the adapter.
                    cls[mDatas.size() - 1] = mcls[i];
                }
            }
            // Each initData sets a new adapter, so the grid reflects the permissions read in this
            // pass.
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
        // Relies on cls being aligned with mDatas; positions come only from tiles the adapter
        // draws.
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
            // Inflates a tile only when the grid has none to recycle, then fills the icon and
            // title from the HomeBean at this position.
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
