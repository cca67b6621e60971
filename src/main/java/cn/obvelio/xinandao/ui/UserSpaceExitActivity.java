/*
 * Closes itself as soon as it starts: initData calls init, which only calls finish, and there is
 * no layout or presenter.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.obvelio.xdroidmvp.mvp.XActivity;

/**
 * 用户空间退出Activity
 */
public class UserSpaceExitActivity extends XActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        init();
    }

    @Override
    public Object newP() {
        return null;
    }

    public void init() {
        finish();
    }



    /**
     * Back and Home return true, so they are consumed; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
