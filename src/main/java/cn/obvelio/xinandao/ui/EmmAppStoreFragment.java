/*
 * Hosts a tab strip over a pager of app-list pages, one page per entry in appTypeEnums with titles
 * from mTitles at the same index. initData builds the pages and tabs, then attaches the selection
 * listener. Each tab gets a custom text view whose size, weight and colour show whether it is
 * selected: the first tab is styled as selected when built, and eventTab keeps the styling in step
 * afterwards.
 */
package cn.obvelio.xinandao.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.AppTypeEnum;
import cn.obvelio.xinandao.widget.CustomViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obvelio.xdroidmvp.base.XFragmentAdapter;
import com.obvelio.xdroidmvp.mvp.XLazyFragment;

import java.util.ArrayList;
import java.util.List;

public class EmmAppStoreFragment extends XLazyFragment{
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private boolean isViewInited;
    List<Fragment> fragmentList = new ArrayList<>();
    XFragmentAdapter adapter;
    /**
     * Parallel to mTitles: the page at index i shows the app type at index i and takes its title
     * from mTitles[i], so both arrays must keep the same length and order.
     */
    AppTypeEnum[] appTypeEnums = new AppTypeEnum[]{
            AppTypeEnum.RECOMMEND
    };
    String[] mTitles = {
            AppTypeEnum.RECOMMEND.getDescription()
    };

    public static EmmAppStoreFragment newInstance() {
        return new EmmAppStoreFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_app_store;
    }

    @Override
    public void initData(Bundle bundle) {
        initTab();
        eventTab();
        isViewInited = true;
    }

    /**
     * No presenter is used by this screen.
     */
    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The list is cleared and refilled in place, so an adapter kept from an earlier call works on
     * the new pages. setupWithViewPager creates one tab per page from the adapter titles, and only
     * after that can the tabs be given custom views.
     */
    private void initTab() {
        fragmentList.clear();
        for (int i = 0; i < appTypeEnums.length; i++) {
            fragmentList.add(EmmAppListFragment.newInstance(appTypeEnums[i].getValue()));
        }
        if (adapter == null) {
            adapter = new XFragmentAdapter(getChildFragmentManager(), fragmentList, mTitles);
        }
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setScrollable(true);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // 再设置tab的自定义布局
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.emm_tablayout_app_type);
                // Right after setCustomView the custom view exists, and the adapter title is
                // copied into it because the custom layout replaces the default tab text.
                TextView textView = tab.getCustomView().findViewById(R.id.tabText);
                textView.setText(tab.getText());
                if (i == 0) {
                    selectedTab(textView);
                } else {
                    unSelectedTab(textView);
                }
            }
        }
    }

    /**
     * Selecting a tab moves the pager and restyles its text, and the tab that loses selection is
     * restyled back. Reselecting the current tab changes nothing.
     */
    private void eventTab() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView =  view.findViewById(R.id.tabText);
                    selectedTab(textView);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView =  view.findViewById(R.id.tabText);
                    unSelectedTab(textView);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Selected tabs use 14sp bold text in the selected colour, unselected ones 12sp normal text.
     */
    private void selectedTab(TextView textView){
        textView.setTextSize(14);
        textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textView.setTextColor(context.getColor(R.color.emm_table_text_color_select));
    }

    private void unSelectedTab(TextView textView){
        textView.setTextSize(12);
        textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        textView.setTextColor(context.getColor(R.color.emm_table_text_color_noselect2));
    }
}
