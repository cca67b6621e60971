package cn.obvelio.xinandao.ui;

import android.os.Bundle;

import cn.obvelio.xinandao.R;

import com.obvelio.xdroidmvp.mvp.XLazyFragment;

/**
 * The "我的" tab.
 */
public class EmmUserFragment extends XLazyFragment {

    public static EmmUserFragment newInstance() {
        return new EmmUserFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_fragment_user;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
