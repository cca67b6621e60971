package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.enums.DevicePolicyEnum;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.service.EMMService;

/**
 * Main screen of the secure space (the work profile), opened by the cn.obvelio.xinandao.action
 * intent: MainActivity's tab host over the secure space's home, app store, installed apps, safety
 * options and "我的" pages. It starts EMMService, the download and upgrade worker, and reports the device's
 * posture.
 */
public class EmmMainActivity extends MainActivity {

    {
        mTitles = new String[]{ "首页", "应用商店", "我的应用", "安全管理", "我的" };
        mTabIcons = new int[]{ R.mipmap.emm_table_icon01, R.mipmap.emm_table_icon03, R.mipmap.emm_table_icon04, R.mipmap.emm_table_icon07, R.mipmap.emm_table_icon02 };
        mTabSelectIcons = new int[]{ R.mipmap.emm_table_icon01_check, R.mipmap.emm_table_icon03_check, R.mipmap.emm_table_icon04_check, R.mipmap.emm_table_icon07_check, R.mipmap.emm_table_icon02_check };
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EmmMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle state) {
        super.initData(state);
        startService(new Intent(this, EMMService.class));
        new EmmNetPresent().devicePolicyReport(this, DevicePolicyEnum.DEFAULT.getValue(), "");
    }

    @Override
    protected void addFragments() {
        fragmentList.add(EmmHomeFragment.newInstance());
        fragmentList.add(EmmAppStoreFragment.newInstance());
        fragmentList.add(EmmAppInstalledFragment.newInstance());
        fragmentList.add(EmmOptionFragment.newInstance());
        fragmentList.add(EmmUserFragment.newInstance());
    }
}
