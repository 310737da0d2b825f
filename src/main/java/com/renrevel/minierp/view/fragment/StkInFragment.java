/*
 * Shows the stock-in menu as a grid of the entries the user may open. initData checks the StkIn
 * module permission; when it fails, only the Power_text notice is shown. Otherwise each of the
 * four entries is checked against its own permission and the allowed ones are added to mDatas.
 * Their activities are packed into cls in the same order, which lets onItemClick open cls at the
 * grid position the user tapped.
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
import com.renrevel.minierp.view.activity.StkIn.AddBill_Activity;
import com.renrevel.minierp.view.activity.StkIn.AddBill_Return_Activity;
import com.renrevel.minierp.view.activity.StkIn.AddReservationBill_Activity;
import com.renrevel.minierp.view.activity.StkIn.CheckBill_Activity;

import java.util.ArrayList;

public class StkInFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * TITLES, ICONS, mcls and PowerCompare.StkIn_Data all use index i for the same entry, so they
     * must be kept in the same order and length.
     */
    private int[] TITLES = new int[]{R.string.StkIn_AddBill, R.string.StkIn_CheckBill,R.string.StkIn_BoxReturn,R.string.StkIn_AddReserBill};
    private int[] ICONS = new int[]{R.mipmap.db1, R.mipmap.db2, R.mipmap.d6, R.mipmap.d7};
    private Class<?>[] mcls = new Class[]{AddBill_Activity.class, CheckBill_Activity.class,
            AddBill_Return_Activity.class,AddReservationBill_Activity.class};
    /**
     * Filled from slot 0 upward, one slot per allowed entry; slots past the number of tiles stay
     * null.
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
        boolean power_ok = PowerCompare.PowerCompareData(PowerCompare.StkIn);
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
                // Example: if entries 1 and 3 pass, the grid shows two tiles, with cls[0] set to
                // CheckBill_Activity and cls[1] set to AddReservationBill_Activity.
                boolean power_data = PowerCompare.PowerCompareData(PowerCompare.StkIn_Data[i]);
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
        // The tapped position indexes the packed cls array, not mcls, because denied entries were
        // skipped.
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
            // Reuses a recycled tile when given one. The children are found again on every call
            // and both the icon and the title are reset, so nothing from the tile's previous item
            // is left.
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
