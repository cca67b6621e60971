/*
 * Binds a shelter service through App and, once it connects, hands that service's Binder back to
 * the calling activity as its result, then closes. It has no layout or presenter, and it swallows
 * Back and Home while it waits.
 */
package cn.obvelio.xinandao.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;

import cn.obvelio.xinandao.App;

import com.obvelio.xdroidmvp.mvp.XActivity;

/**
 * 隐藏Activity
 */
public class ShelterActivity extends XActivity {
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
        actionStartService();
    }

    private void actionStartService() {
        ((App) getApplication()).bindShelterService(new ServiceConnection() {

            // The Binder travels inside a nested Bundle, so the caller reads the "extra" bundle
            // and then the "service" binder inside it.
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                ShelterActivity.this.getPackageManager().getInstalledApplications(0);
                // 将服务的 Binder 作为结果返回给调用方
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBinder("service", service);
                intent.putExtra("extra", bundle);
                // setResult has to come before finish, or the caller receives no binder.
                ShelterActivity.this.setResult(RESULT_OK, intent);
                ShelterActivity.this.finish();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, true);
    }


    /**
     * Back and Home return true, so they are consumed; other keys reach the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
