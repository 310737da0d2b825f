/*
 * Builds the standard-mode screen: a title plus a tab strip over a ViewPager2, with one page for
 * each module the user has permission for. initView creates the fragment and title lists before
 * initData calls initTabVagePage. initTabVagePage fills both lists in a fixed module order and
 * hands them to ViewPageFragAdapter. TabLayoutMediator then labels each tab from the title at the
 * same index.
 */
package com.renrevel.minierp.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.renrevel.minierp.R;
import com.renrevel.minierp.base.ViewPageFragAdapter;
import com.renrevel.minierp.util.PowerCompare;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准模式
 */

public class  SmFragment extends BaseFragment {

    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.tab_main)
    TabLayout tabLayoutMain;
    @BindView(R.id.viewpage_main)
    ViewPager2 viewPagerMain;

    private ViewPageFragAdapter adapter;

    CyFragment cyFragment;
    private List<String> m_title;
    private static List<BaseFragment> m_fragment;
    private static View view;

    @Override
    protected void initData() {
        textTitle.setText(getString(R.string.tab_sm));
        initTabVagePage();
    }

    public static void Updata() {
    }

    @Override
    protected View initView() {
        m_fragment = new ArrayList<>();
        m_title = new ArrayList<>();
        view = LayoutInflater.from(getActivity()).inflate(R.layout.sm_fragment, null);
        return view;
    }

    private void initTabVagePage() {
        // The code below picks indexes into this array by hand, one per module, so its order must
        // match those picks.
        int[] TITLES = new int[]{R.string.Mode_USE,R.string.Mode_StkIn,R.string.Mode_StkMgr,
                R.string.Mode_StkOut,R.string.Mode_BoxMgr,R.string.Mode_MtrMgr};
        // Clearing first lets a repeated call rebuild the pages without duplicating them.
        m_fragment.clear();
        m_title.clear();

        // Each permitted module adds its page and its title together, which keeps m_fragment and
        // m_title aligned index for index.
        if (PowerCompare.PowerCompareData(PowerCompare.StkIn))
        {
            m_fragment.add(new StkInFragment());
            m_title.add(getActivity().getResources().getString(TITLES[1]));
        }

        if (PowerCompare.PowerCompareData(PowerCompare.StkMgr))
        {
            m_fragment.add(new StkMgrFragment());
            m_title.add(getActivity().getResources().getString(TITLES[2]));
        }

        if (PowerCompare.PowerCompareData(PowerCompare.StkOut))
        {
            m_fragment.add(new StkOutFragment());
            m_title.add(getActivity().getResources().getString(TITLES[3]));
        }

        if (PowerCompare.PowerCompareData(PowerCompare.BoxMgr))
        {
            m_fragment.add(new BoxMgrFragment());
            m_title.add(getActivity().getResources().getString(TITLES[4]));
        }

        if (PowerCompare.PowerCompareData(PowerCompare.MtrMgr))
        {
            m_fragment.add(new MtrMgrFragment());
            m_title.add(getActivity().getResources().getString(TITLES[5]));
        }
        // Example: with five permitted modules the tabs scroll; with three or fewer they share the
        // strip width in fixed mode.
        if (m_fragment.size() > 3) {
            tabLayoutMain.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayoutMain.setTabMode(TabLayout.MODE_FIXED);
        }

        adapter = new ViewPageFragAdapter(getChildFragmentManager(), getLifecycle(), m_title, m_fragment);
        viewPagerMain.setAdapter(adapter);
        new TabLayoutMediator(tabLayoutMain, viewPagerMain, (tab, position) -> tab.setText(m_title.get(position))).attach();
        // Opens the first permitted page; if no module is permitted, the pager has no pages.
        viewPagerMain.setCurrentItem(0);
    }

}
