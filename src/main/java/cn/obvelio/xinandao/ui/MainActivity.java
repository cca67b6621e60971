/*
 * Hosts the two-page main screen: a pager whose tabs use custom icon-and-text views, which swap
 * between normal and selected icons and colours as the selection moves. initData builds the pages
 * and tabs, attaches the selection listener, then may show a one-time permission dialog whose
 * texts can be overridden from the cached online message. Bus events drive the rest:
 * OPEN_WORK_PROFILE starts the work space and LOGIN_SUCCESS asks the presenter for user info.
 * Presenter callbacks post name and WX-binding results back onto the bus. Results of WX
 * authorisation and sharing arrive through onNewIntent as cmdType and cmdStatus extras and are
 * passed to the presenter or the bus.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.PermissionEnum;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.model.UpgradeModel;
import cn.obvelio.xinandao.present.IMainActivityView;
import cn.obvelio.xinandao.present.MainActivityPresent;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.CustomViewPager;
import cn.obvelio.xinandao.widget.PermissionDialog;
import cn.obvelio.xinandao.wxapi.WXUserInfoBean;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obvelio.xdroidmvp.base.XFragmentAdapter;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.log.XLog;
import com.obvelio.xdroidmvp.mvp.XActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for MainActivityPresent and also as a bus subscriber: useEventBus returns
 * true and bindEvent registers the subscription.
 */
public class MainActivity extends XActivity<MainActivityPresent> implements IMainActivityView {


    XFragmentAdapter adapter;
    /**
     * Pages backing the adapter. Index i pairs with mTitles[i], mTabIcons[i] and
     * mTabSelectIcons[i], so all four must keep the same length and order.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    String[] mTitles = { "安全", "我的" };
    int[] mTabIcons = { R.mipmap.emm_table_icon07, R.mipmap.emm_table_icon02 };
    int[] mTabSelectIcons = { R.mipmap.emm_table_icon07_check, R.mipmap.emm_table_icon02_check };

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager viewPager;

    private AliLoadDialog aliLoadDialog;

    public static void launch (Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId () {
        return R.layout.emm_activity_main;
    }

    @Override
    public void initData (Bundle state) {
        // Tabs and their custom views exist before the listener is attached, so the listener
        // always finds a custom view to restyle. The first tab's selected look is set by hand in
        // initTab.
        initTab();
        eventTab();
        showPermissionDialog();
    }

    private void initTab () {
        // Cleared first so that a repeated call does not append a second set of pages.
        fragmentList.clear();
        addFragments();
        // The adapter is built only on the first call, and later calls reuse it.
        if (adapter == null) {
            adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList, mTitles);
        }
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (2 here) keeps every page alive, so switching tabs does
        // not recreate a fragment.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setScrollable(false);
        // The tabs created here take their text from the adapter's page titles. The loop below
        // copies that text into each tab's custom view.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getColor(android.R.color.white)));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab mTab = tabLayout.getTabAt(i);
            if (mTab != null) {
                mTab.setCustomView(R.layout.emm_tablayout_main);
                View mTabView = mTab.getCustomView();
                ImageView mTabIcon = mTabView.findViewById(R.id.tabIcon);
                TextView mTabText = mTabView.findViewById(R.id.tabText);
                mTabText.setText(mTab.getText());
                // Tab 0 is the page shown first, so it gets the selected icon and colour up front;
                // the listener only handles later changes. SRC_IN tinting replaces the icon's own
                // colours with the single tint colour.
                if (i == 0) {
                    mTabIcon.setImageResource(mTabSelectIcons[i]);
                    mTabIcon.setColorFilter(getColor(R.color.emm_table_text_color_select), PorterDuff.Mode.SRC_IN);
                    mTabText.setTextColor(getColor(R.color.emm_table_text_color_select));
                } else {
                    mTabIcon.setImageResource(mTabIcons[i]);
                    mTabIcon.setColorFilter(getColor(R.color.emm_table_text_color_noselect), PorterDuff.Mode.SRC_IN);
                    mTabText.setTextColor(getColor(R.color.emm_table_text_color_noselect));
                }
            }
        }
    }

    /**
     * Adds the pages in the order of mTitles; the secure space's main screen adds its own.
     */
    protected void addFragments () {
        fragmentList.add(HomeFragment.newInstance());
        fragmentList.add(EmmUserFragment.newInstance());
    }

    private void eventTab () {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected (TabLayout.Tab tab) {
                // Passing false switches pages without the scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                View mTabView = tab.getCustomView();
                if (mTabView != null) {
                    ImageView mTabIcon = mTabView.findViewById(R.id.tabIcon);
                    TextView mTabText = mTabView.findViewById(R.id.tabText);
                    // Icons are looked up by tab position, which matches page order.
                    mTabIcon.setImageResource(mTabSelectIcons[tab.getPosition()]);
                    setIconAnimation(mTabIcon);
                    mTabIcon.setColorFilter(getColor(R.color.emm_table_text_color_select), PorterDuff.Mode.SRC_IN);
                    mTabText.setTextColor(getColor(R.color.emm_table_text_color_select));
                }
            }

            @Override
            public void onTabUnselected (TabLayout.Tab tab) {
                View mTabView = tab.getCustomView();
                if (mTabView != null) {
                    ImageView mTabIcon = mTabView.findViewById(R.id.tabIcon);
                    TextView mTabText = mTabView.findViewById(R.id.tabText);
                    mTabIcon.setImageResource(mTabIcons[tab.getPosition()]);
                    mTabIcon.setColorFilter(getColor(R.color.emm_table_text_color_noselect), PorterDuff.Mode.SRC_IN);
                    mTabText.setTextColor(getColor(R.color.emm_table_text_color_noselect));
                }
            }

            @Override
            public void onTabReselected (TabLayout.Tab tab) {
                // Reselecting the first tab posts HOME_SCROLL_TOP on the bus. Reselecting any
                // other tab does nothing.
                if (tab.getPosition() == 0) {
                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.HOME_SCROLL_TOP.getValue()));
                }
            }
        });
    }

    private void setIconAnimation (ImageView mTabIcon) {
        // The icon scales from 90% to 120% around its centre over 150 ms, then plays back once in
        // reverse, giving a 300 ms pulse that ends at 90%. Because fillAfter is not set, the icon
        // then returns to its normal size.
        ScaleAnimation mScaleAnimation = new ScaleAnimation(0.9f, 1.2f, 0.9f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(150);
        mScaleAnimation.setRepeatCount(1);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);
        mTabIcon.startAnimation(mScaleAnimation);
    }

    @Override
    public boolean useEventBus () {
        return true;
    }

    @Override
    public MainActivityPresent newP () {
        return new MainActivityPresent();
    }

    @Override
    public void bindEvent () {
        initBus();
    }

    private void initBus () {
        // Only OPEN_WORK_PROFILE and LOGIN_SUCCESS are handled; any other type posted on the
        // shared bus is ignored here.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent (BusEvent event) {
                if (event.getType() == BusTypeEnum.OPEN_WORK_PROFILE.getValue()) {
                    selectorStart();
                } else if (event.getType() == BusTypeEnum.LOGIN_SUCCESS.getValue()) {
                    getP().getUserInfo();
                }
            }
        });
    }

    // 显示读取应用列表权限对话框
    public void showPermissionDialog () {
        // The dialog is shown only until the consent is stored.
        if (ObvelioSpManager.hasShowNeedInstalledPackages(this)) {
            return;
        }
        // The shared PACKAGE_LIST constant is updated in place. Each non-empty text from the
        // cached online message replaces its title, description or one of its button labels. Empty
        // or missing texts leave the constant's current text.
        final PermissionEnum mPermissionEnum = PermissionEnum.PACKAGE_LIST;
        OnlineMessageModel mModel = ObvelioDbManager.getInstance().getOnlineMessage();
        if (mModel != null && mModel.getData() != null) {
            if (!TextUtils.isEmpty(mModel.getData().getPermissionTitle())) {
                mPermissionEnum.setTitle(mModel.getData().getPermissionTitle());
            }
            if (!TextUtils.isEmpty(mModel.getData().getPermissionMessage())) {
                mPermissionEnum.setDescription(mModel.getData().getPermissionMessage());
            }
            if (!TextUtils.isEmpty(mModel.getData().getPermissionYesButton())) {
                mPermissionEnum.setButton(mModel.getData().getPermissionYesButton());
            }
            if (!TextUtils.isEmpty(mModel.getData().getPermissionNoButton())) {
                mPermissionEnum.setButton2(mModel.getData().getPermissionNoButton());
            }
        }
        PermissionDialog mDialog = new PermissionDialog(context, mPermissionEnum, new PermissionDialog.OnPermissionListener() {
            @Override
            public void onRequest () {
                // The flag is stored before the bus post, so the early return above skips the
                // dialog on later calls.
                ObvelioSpManager.setShowNeedInstalledPackages(context, true);
                // The secure space's home lists its system apps again, now that it may.
                BusProvider.getBus().post(new BusEvent(BusTypeEnum.PERMISSION_GO_TO_SWITCH.getValue()));
            }

            @Override
            public void onCancel () {
                // Built-in refusal tip. A non-empty tip from the online message, read again at
                // cancel time, replaces it.
                String failTip = "已拒绝授权，无法完整使用信安岛功能";
                OnlineMessageModel mModel = ObvelioDbManager.getInstance().getOnlineMessage();
                if (mModel != null && mModel.getData() != null && !TextUtils.isEmpty(mModel.getData().getPermissionFailTip())) {
                    failTip = mModel.getData().getPermissionFailTip();
                }
                CookieBarUtil.show(context, failTip);
            }
        });
        // Outside touches and Back cannot dismiss the dialog, so the user has to press one of its
        // two buttons.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
    }


    @Override
    protected void onNewIntent (Intent intent) {
        try {
            XLog.d("进入EmmMainActivity的onNewIntent方法");
            // Both extras default to 100, which matches neither branch, so an intent without them
            // is only logged.
            int cmdType = intent.getIntExtra("cmdType", 100);
            int cmdStatus = intent.getIntExtra("cmdStatus", 100);
            XLog.d("cmdType--" + cmdType);
            XLog.d("cmdStatus--" + cmdStatus);
            // Only a cmdStatus of 1 counts as success. Any other value posts USER_BIND_WX_FAILED
            // without contacting the presenter.
            if (cmdType == 1) {//微信授权绑定
                WXUserInfoBean mModel = new WXUserInfoBean();
                mModel.setNickName(intent.getStringExtra("wxNickName"));
                mModel.setHeadimgurl(intent.getStringExtra("wxHeadImgUrl"));
                mModel.setOpenid(intent.getStringExtra("openId"));
                mModel.setUnionid(intent.getStringExtra("unionId"));
                XLog.d(new Gson().toJson(mModel));
                if (cmdStatus == 1) {
                    getP().userBindWx(mModel);
                } else {
                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.USER_BIND_WX_FAILED.getValue()));
                }
            } else if (cmdType == 2) {//微信分享
                // A cmdStatus of 1 posts WX_SHARE_SUCCESS; any other value posts WX_SHARE_FAILED.
                if (cmdStatus == 1) {
                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.WX_SHARE_SUCCESS.getValue()));
                } else {
                    BusProvider.getBus().post(new BusEvent(BusTypeEnum.WX_SHARE_FAILED.getValue()));
                }
            }
        } catch (Exception e) {
        }
        super.onNewIntent(intent);
    }

    /**
     * 启动工作空间，没有则前往设置
     */
    private void selectorStart () {
        // The EmmMainActivity component is disabled before the launch attempt, whatever its
        // outcome. DONT_KILL_APP keeps the running app process alive through the change.
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, EmmMainActivity.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        try {
            // Starting an implicit intent that no activity handles throws
            // ActivityNotFoundException, and the catch block treats that as having no work space.
            startActivity(new Intent("cn.obvelio.xinandao.action"));
        } catch (Exception e) {
            XLog.e("没有工作空间，就前往设置工作空间");
            e.printStackTrace();
            // A stored flag saying the work profile was already created leads to the failed-setup
            // entry; without it, setup starts fresh.
            if (ObvelioSpManager.isCreatedWPF(context)) {
                WpaSetupActivity.launchByFailed(context);
            } else {
                WpaSetupActivity.launch(context);
            }
        }
    }

    @Override
    public void showLoading () {
        // One dialog is created lazily and reused by every later showLoading call.
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading () {
        // Calling this before any show, or a second time, does nothing.
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }

    @Override
    public void checkUpgradeFailed (String message) {}

    @Override
    public void checkUpgradeSuccess (UpgradeModel upgradeModel) {

    }

    @Override
    public void getUserInfoSuccess () {
        // Announces the refreshed user info on the bus as USER_CHANGE_NAME.
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.USER_CHANGE_NAME.getValue()));
    }

    @Override
    public void getUserInfoFailed () {}

    @Override
    public void onBindWxUserSuccess () {
        // After a successful bind, user info is reloaded, which leads on to getUserInfoSuccess
        // when that load succeeds. The bind itself is then announced on the bus.
        getP().getUserInfo();
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.USER_BIND_WX_SUCCESS.getValue()));
    }

    @Override
    public void onBindWxUserFailed (String message) {
        BusProvider.getBus().post(new BusEvent(BusTypeEnum.USER_BIND_WX_FAILED.getValue()));
    }

}
