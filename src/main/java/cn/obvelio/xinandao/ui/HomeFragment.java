package cn.obvelio.xinandao.ui;

import android.os.Bundle;

import cn.obvelio.xinandao.R;

import com.obvelio.xdroidmvp.mvp.XLazyFragment;

/**
 * The personal "安全" tab.
 */
public class HomeFragment extends XLazyFragment {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_personal_home;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
