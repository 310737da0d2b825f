/*
 * Shows a grid of menu entries and opens the activity of the tapped entry. initData first runs one
 * overall PowerCompare check; if it fails, only Power_text is shown, mDatas stays null and no
 * adapter is set. Otherwise each of the three title/icon pairs is kept only when its own check
 * passes, and cls is filled in step so that grid position n maps to the activity of the n-th kept
 * entry. onItemClick, hooked up in initListener, reads cls at the clicked position to choose the
 * activity.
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
import com.renrevel.minierp.view.activity.StkIn.BoxStkPos_Mapping_Activity;
import com.renrevel.minierp.view.activity.StkMgr.Stk_Scrap_Activity;
import com.renrevel.minierp.view.activity.StkMgr.StockCheck_Activity;

import java.util.ArrayList;

public class StkMgrFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.gv_home)
    GridView mGvHome;

    @BindView(R.id.Power_text)
    TextView Power_text;

    //存储数据的集合
    private ArrayList<HomeBean> mDatas;

    /**
     * TITLES, ICONS and mcls are parallel arrays: index i of each describes the same entry, so
     * they must stay the same length and order, and StkMgr_Data is also read by the same index.
     */
    private int[] TITLES = new int[]{R.string.StkIn_StockPosMapping, R.string.StkMgr_StockCheck, R.string.StkMgr_StockScrap};

    private int[] ICONS = new int[]{R.mipmap.wb4, R.mipmap.d6, R.mipmap.d1};

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_cy, null);
        return view;
    }
    private Class<?> [] mcls = {BoxStkPos_Mapping_Activity.class, StockCheck_Activity.class, Stk_Scrap_Activity.class};
    /**
     * Same length as mcls but packed from the front; slots past the number of kept entries stay
     * null.
     */
    private Class<?> [] cls = new Class[mcls.length];

    @Override
    protected void initData() {
        boolean Power = PowerCompare.PowerCompareData(PowerCompare.StkMgr);
        if (!Power) {
            Power_text.setVisibility(View.VISIBLE);
        } else {
            Power_text.setVisibility(View.GONE);
            //按权限生成GridView的数据
            mDatas = new ArrayList<HomeBean>();
            for (int i = 0; i < TITLES.length; i++) {
                HomeBean bean = new HomeBean();
                bean.icon = ICONS[i];
                bean.title = TITLES[i];

                boolean Name = PowerCompare.PowerCompareData(PowerCompare.StkMgr_Data[i]);
                if (Name) {
                    mDatas.add(bean);
                    // Example: if only entries 0 and 2 pass, mDatas holds two beans and cls
                    // becomes {mcls[0], mcls[2], null}, so grid position 1 opens the third
                    // activity.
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

        // position indexes the adapter's list, which lines up with the packed cls slots.
        MyTools.goTo(getActivity(), cls[position],false);
    }

    //GridView的适配器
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
        public View getView(int position, View view, ViewGroup parent) {
            View cyView;
            // Reuses a recycled cell view when the grid passes one, inflating item_cy only when
            // none is given; icon and title are rewritten each time so a reused cell shows the
            // right entry.
            if (view == null) {
                cyView = View.inflate(mContext, R.layout.item_cy, null);
            } else {
                cyView = view;
            }


            HomeBean bean = mDatas.get(position);
            ImageView ivItemIcon = cyView.findViewById(R.id.iv_item_icon);
            TextView tvItemTitle = cyView.findViewById(R.id.tv_item_title);

            ivItemIcon.setImageResource(bean.icon);
            tvItemTitle.setText(bean.title);
            tvItemTitle.setSelected(true);
            return cyView;
        }
    }


}
