/*
 * Shows the settings screen: a title, the user id and name from Constant, the app version name,
 * and a four-row list whose taps are dispatched by row position. initData builds one HomeBean per
 * SzTitles/SzIcon pair and hands the list to CyAdapter. onItemClick maps positions 0 to 3 to going
 * to LoginActivity, clearing via CommonUtils.ClearCommonActivity with a toast, requesting a
 * version update, and opening AboutActivity.
 */
package com.renrevel.minierp.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrevel.minierp.Constant.Constant;
import com.renrevel.minierp.R;
import com.renrevel.minierp.bean.HomeBean;
import com.renrevel.minierp.util.CommonUtils;
import com.renrevel.minierp.util.MyTools;
import com.renrevel.minierp.util.UpdateVersionMgr;
import com.renrevel.minierp.view.activity.AboutActivity;
import com.renrevel.minierp.view.activity.LoginActivity;

import java.util.ArrayList;

public class SzFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.Szlistview)
    ListView mSzlistview;

    @BindView(R.id.textTitle)
    TextView textTitle;

    @BindView(R.id.textUserName)
    TextView textUserName;

    @BindView(R.id.textUserID)
    TextView textUserID;

    @BindView(R.id.txt_ver)
    TextView txt_ver;

    //存储数据的集合
    private ArrayList<HomeBean> mDatas;

    private CommonUtils commonUtils;

    /**
     * SzTitles and SzIcon are parallel, and their order fixes the position numbers used by the
     * switch in onItemClick; reordering one without the other or without the switch sends a tap to
     * the wrong action.
     */
    private int[] SzTitles = new int[]{R.string.Seting_Service, R.string.Seting_ClearCache, R.string.Seting_Updata, R.string.Seting_About};

    private int[] SzIcon = new int[]{R.mipmap.user_listview2, R.mipmap.user_listview3, R.mipmap.user_listview4, R.mipmap.user_listview5};


    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.fragment_sz, null);
        return view;
    }

    @Override
    protected void initData() {
        textTitle.setText("设置");
        commonUtils = new CommonUtils(getActivity());
        mDatas = new ArrayList<HomeBean>();
        for (int i = 0; i < SzTitles.length; i++) {
            HomeBean bean = new HomeBean();
            bean.icon = SzIcon[i];
            bean.title = SzTitles[i];

            mDatas.add(bean);
            textUserID.setText(Constant.UserID);
            textUserName.setText(Constant.UserName);
        }
        CyAdapter adapter = new CyAdapter();
        mSzlistview.setAdapter(adapter);

        // The version name is read through MyTools.getVersionName using the hosting activity.
        txt_ver.setText(MyTools.getVersionName(getActivity()));
    }

    @Override
    protected void initListener() {
        mSzlistview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside 0 to 3 match no case and the tap does nothing.
        switch (position) {
            case 0:
                //返回登录界面
                MyTools.goTo(getActivity(), LoginActivity.class, true);
                break;
            case 1:
                //清除缓存
                toast("缓存已清理！");
                CommonUtils.ClearCommonActivity();
                break;
            case 2:
                //更新版本
                UpdateVersion();
                break;
            case 3:
                //关于我们
                MyTools.goTo(getActivity(), AboutActivity.class, false);
                break;
        }
    }

    /**
     * 更新版本
     */
    private void UpdateVersion() {
        UpdateVersionMgr.requestUpdateVersion(getActivity(),true);
    }

    //ListView的适配器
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
        public View getView(int position, View view, ViewGroup parent) {
            View cyView;
            // Rows recycled by the ListView are reused; only a fresh row inflates item_cz, and
            // icon and title are set on every call so a reused row never keeps the previous row's
            // content.
            if (view == null) {
                cyView = View.inflate(mContext, R.layout.item_cz, null);
            } else {
                cyView = view;
            }

            HomeBean bean = mDatas.get(position);
            ImageView ivItemIcon = cyView.findViewById(R.id.iv_item_icon);
            TextView tvItemTitle = cyView.findViewById(R.id.tv_item_title);

            ivItemIcon.setImageResource(bean.icon);
            tvItemTitle.setText(bean.title);

            return cyView;
        }


    }
}
