/*
 * Gates the first start on consent, which is stored through ObvelioSpManager. When the flag is
 * set, MainActivity opens at once and no dialog is built. Otherwise PrivateDialog asks: agreeing
 * saves the flag, sends use log LOG_1 through the presenter and opens main; refusing sends LOG_99
 * and closes without saving, so the question returns on the next launch.
 */
package cn.obvelio.xinandao.ui;

import android.os.Bundle;

import cn.obvelio.xinandao.enums.UseLogEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.widget.PrivateDialog;

import com.obvelio.xdroidmvp.mvp.XActivity;

/**
 * Launcher screen: asks for consent to the agreement and privacy policy until the user agrees,
 * then opens MainActivity. Refusing leaves the app.
 */
public class LauncherActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ObvelioSpManager.getAgreePrivacy(context)) {
            startMain();
            // The return keeps the dialog from being built once consent is stored.
            return;
        }
        new PrivateDialog(context, new PrivateDialog.UserSelectorListener() {
            @Override
            public void onSuccess() {
                // Saved before logging and navigation, so the next launch skips the dialog.
                ObvelioSpManager.setAgreePrivacy(context, true);
                getP().useLog(context, UseLogEnum.LOG_1.getValue());
                startMain();
            }

            @Override
            public void onFailed() {
                getP().useLog(context, UseLogEnum.LOG_99.getValue());
                // Nothing is saved, so the dialog shows again on the next launch.
                finish();
            }
        }).show();
    }

    private void startMain() {
        MainActivity.launch(context);
        // Finishing removes this screen, so back from MainActivity does not return here.
        finish();
    }
}
