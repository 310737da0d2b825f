/*
 * Shows the user's common-functions grid, whose titles, icons and target activities are read
 * through CommonUtils rather than fixed in code. Nearly all state is static, so the static Updata
 * and getCyNum can refresh it from outside the fragment, and every instance shares one list and
 * one adapter. initData creates the list and the CommonUtils before calling Updata, which fills
 * mDatas. setUserVisibleHint calls Updata again whenever the page becomes visible, and
 * onDestroyView drops the adapter and CommonUtils. A tap checks the permission for the chosen
 * activity before opening it.
 */
package com.renrevel.minierp.view.fragment;

import android.content.Context;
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
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.MyToastDig;
import com.renrevel.minierp.util.MyTools;
import com.renrevel.minierp.util.PowerCompare;

import java.util.ArrayList;

//自定义常用功能界面
public class CyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static int[] TITLES = new int[0];
    private static int[] ICONS = new int[0];

    /**
     * cls is not filtered: grid position k maps straight to cls[k], so ReadCommonActivity must
     * return activities in the same order as ReadCommonName returns names.
     */
    private static Class<?>[] cls = new Class<?>[0];

    private static ArrayList<HomeBean> mDatas;

    @BindView(R.id.gv_home)
    GridView mGvHome;
    @BindView(R.id.Power_text)
    TextView Power_text;

    private static CommonUtils commonUtils;

    private static CyAdapter cyAdapter;

    @Override
    protected void initData() {
        mDatas = new ArrayList<HomeBean>();
        commonUtils = new CommonUtils(getActivity());
        Updata();


        cyAdapter = new CyAdapter();
        mGvHome.setAdapter(cyAdapter);
    }

    /**
     * Counts the saved common entries with a fresh CommonUtils, so it works before any fragment
     * exists. It returns 0 when none are stored, and it also overwrites the shared TITLES as a
     * side effect.
     */
    public static int getCyNum(Context context) {
        CommonUtils commonUtils = new CommonUtils(context);
        TITLES = commonUtils.ReadCommonName();
        if (TITLES == null) {
            return 0;
        } else {
            return TITLES.length;
        }
    }

    public static void Updata() {
        // Does nothing while commonUtils is null, which is the case before initData and after
        // onDestroyView.
        if (commonUtils != null) {
            TITLES = commonUtils.ReadCommonName();
            ICONS = commonUtils.ReadCommonIcon();
            cls = commonUtils.ReadCommonActivity();
            // If any of the three reads gives null, the grid is emptied rather than half filled.
            if (TITLES == null || ICONS == null || cls == null) {
                if (mDatas != null)
                {mDatas.clear();}
                if (cyAdapter != null)
                    cyAdapter.notifyDataSetChanged();
            } else {
                if (mDatas!=null)
                    mDatas.clear();
                for (int i = 0; i < TITLES.length; i++) {
                    HomeBean homeBean = new HomeBean();
                    // ICONS must be at least as long as TITLES, since it is read at the same
                    // index.
                    homeBean.icon = ICONS[i];
                    homeBean.title = TITLES[i];

                    mDatas.add(homeBean);
                }
                if (cyAdapter != null)
                    cyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes on becoming visible, so entries changed elsewhere show up when the user
        // returns to this page.
        if (isVisibleToUser) {
            Updata();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData sets these again when the view is created anew
        cyAdapter = null;
        commonUtils = null;
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_cy, null);
        return view;
    }

    @Override
    protected void initListener() {
        mGvHome.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < cls.length) {
            // GetPowerNo turns the activity class into an index into PowerCompare.Data, where that
            // activity's permission is looked up.
            int activity_no = CommonUtils.GetPowerNo(cls[position]);

            boolean power_ok = PowerCompare.PowerCompareData(PowerCompare.Data[activity_no]);
            if (power_ok) {
                MyTools.goTo(getActivity(), cls[position], false);
            } else {
                MyToastDig myToastDig = new MyToastDig(getActivity(), getResources().getString(R.string.Power_title));
            }
        }
    }

    private class CyAdapter extends BaseAdapter {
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
