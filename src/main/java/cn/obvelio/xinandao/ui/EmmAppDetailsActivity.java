/*
 * Shows one store app by package name. initData asks EmmNetPresent for its details, and
 * getAppInfoSuccess or getAppInfoFailed switches between the data layout and the failure layout.
 * The action area shows exactly one of four buttons, chosen by showButton from the app's
 * DownloadModel row, which is looked up by package name. It is redrawn on each bus event for this
 * package. Clicks queue a download, post an install event, mark the row for an upgrade, or open
 * the app. That row is the state this screen shares with the download and install code.
 */
package cn.obvelio.xinandao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.AppInfoModel;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.utils.AppKitUtil;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.ExpandableTextView;
import cn.obvelio.xinandao.widget.RatingBar;

import com.blankj.rxbus.RxBus;
import com.google.android.material.appbar.AppBarLayout;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.imageloader.ILoader;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;

import java.io.File;
import java.util.Date;

/**
 * One store app: what the server tells of it, and one button for where it stands on this device
 * (download with its progress, install, update, open), read from its DownloadModel row.
 */
public class EmmAppDetailsActivity extends XActivity<EmmNetPresent> implements IEmmNetView {
    Toolbar toolbar;
    AppBarLayout appbar;
    View statusBarView;
    HorizontalScrollView horizontalScrollView;
    LinearLayout imageContainerLl;
    TextView imageContainerTv;
    NestedScrollView nestedScrollView;
    CircularProgressButton progressBt;
    Button installBt;
    Button updataBt;
    Button openBt;
    TextView appNameTv;
    TextView appScoreTv;
    TextView appScoreTv2;
    TextView appTypeTv;
    TextView appTypeTv2;
    ExpandableTextView versionLogInfoTv;
    TextView updataTimeTv;
    TextView versionTv;
    TextView versionTv2;
    TextView appMessageTv;
    ExpandableTextView appMessageTv2;
    TextView appSizeTv;
    TextView appSizeTv2;
    ImageView appIconIv;
    TextView appAdminTv;
    TextView appAdminTv2;
    LinearLayout successDataLl;
    LinearLayout failedDataLl;

    /**
     * Read from the intent in initData. It keys both the DownloadModel lookup and the bus-event
     * filter.
     */
    private String packageName;
    /**
     * Null until getAppInfoSuccess. Before then bus events are ignored; the update click reads its
     * new download data from here.
     */
    private AppInfoModel.DataBean appInfo;

    /**
     * Puts packageName and source into the intent and opens the screen with the right-in and
     * left-out animations.
     */
    public static void launch(Activity activity, String packageName, String source) {
        Router.newIntent(activity).to(EmmAppDetailsActivity.class).putString("packageName", packageName).putString("source", source)
                .anim(R.anim.anim_right_in, R.anim.anim_left_out).launch();
    }

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_app_details;
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        packageName = getIntent().getStringExtra("packageName");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_black_24dp);
        toolbar.setNavigationOnClickListener(v -> finish());
        imageContainerTv.setVisibility(View.GONE);
        horizontalScrollView.setVisibility(View.GONE);
        // The reply arrives through getAppInfoSuccess or getAppInfoFailed, which decide which
        // layout is visible.
        getP().getAppInfo(packageName);
    }

    @Override
    public void bindEvent() {
        // Download, upgrade and install events of this app redraw the button.
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent event) {
                // An event with no package applies to every app; otherwise only this package
                // counts. Nothing is drawn until the details have arrived.
                if (appInfo != null && (event.getDownloadPackage() == null || packageName.equals(event.getDownloadPackage()))) {
                    // Only an upgrade-in-progress event passes its progress on; every other type
                    // redraws with -1. For example, UPGRADE_APK_ING with 42 shows "更新中 42 %" while
                    // the row is upgrading.
                    showButton(event.getType() == BusTypeEnum.UPGRADE_APK_ING.getValue() ? event.getDownloadProgress() : -1);
                }
            }
        });
    }

    @Override
    public void getAppInfoSuccess(AppInfoModel appInfoModel) {
        appInfo = appInfoModel.getData();
        successDataLl.setVisibility(View.VISIBLE);
        failedDataLl.setVisibility(View.GONE);
        appNameTv.setText(appInfo.getAppName());
        appScoreTv.setText(String.valueOf(appInfo.getAppScore()));
        // For example, a score of 4.5 gives "4.5" above and "4.5 分" here.
        appScoreTv2.setText(appInfo.getAppScore() + " 分");
        ((RatingBar) findViewById(R.id.appRatingBar)).setStar(appInfo.getAppScore());
        appTypeTv.setText(appInfo.getAppCateName());
        appTypeTv2.setText(appInfo.getAppCateName());
        versionLogInfoTv.setText(appInfo.getVersionInfo());
        updataTimeTv.setText(appInfo.getUpdateTime());
        versionTv.setText(appInfo.getVersionName());
        versionTv2.setText(appInfo.getVersionName());
        appMessageTv.setText(appInfo.getAppName());
        appMessageTv2.setText(appInfo.getAppIntro());
        appSizeTv.setText(appInfo.getAppSize());
        appSizeTv2.setText(appInfo.getAppSize());
        appAdminTv.setText(appInfo.getAppAdmin());
        appAdminTv2.setText(appInfo.getAppAdmin());
        // A fixed host prefix in the stored URL is swapped for the configured file base URL. A
        // null URL stays null, and the loader is left with its two placeholder images.
        String iconUrl = appInfo.getAppIconUrl() == null ? null : appInfo.getAppIconUrl().replace("http://192.168.50.224:9000", Api.getFileBaseUrl());
        ILFactory.getLoader().loadNet(appIconIv, iconUrl, new ILoader.Options(R.mipmap.mscan_android_app_icon_loading, R.mipmap.mscan_android_app_icon));
        // The button is drawn only once the details are in, with no upgrade progress known yet.
        showButton(-1);
    }

    @Override
    public void getAppInfoFailed(String errMsg) {
        successDataLl.setVisibility(View.GONE);
        failedDataLl.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the one button that fits the stored state; upgradeProgress is the upgrade download's
     * progress while one runs, else -1.
     */
    private void showButton(int upgradeProgress) {
        // Read fresh from the database on each call, so the button follows whatever the download
        // and install code last stored. The row is null when this package was never queued.
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
        progressBt.setVisibility(View.GONE);
        installBt.setVisibility(View.GONE);
        updataBt.setVisibility(View.GONE);
        openBt.setVisibility(View.GONE);
        // A missing row gives -1 for both states.
        int status = model == null ? -1 : model.getStatus();
        int upgradeStatus = model == null ? -1 : model.getUpgradeStatus();
        // A finished download and a finished upgrade download both mean an apk is waiting to be
        // installed, so Install takes priority over every other state.
        if (status == DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue() || upgradeStatus == DownloadStatusEnum.UPGRADE_SUCCESS.getValue()) {
            installBt.setVisibility(View.VISIBLE);
        } else if (status == DownloadStatusEnum.INSTALL_SUCCESS.getValue() && model.isNeedUpgrade()) {
            updataBt.setVisibility(View.VISIBLE);
            // UPGRADE_DEFAULT counts as upgrading: it is the state the update click stores.
            boolean upgrading = upgradeStatus == DownloadStatusEnum.UPGRADE_DEFAULT.getValue() || upgradeStatus == DownloadStatusEnum.UPGRADEING.getValue();
            // A progress of -1 shows as 0, as in "更新中 0 %"; when not upgrading the text is just
            // "更新".
            updataBt.setText(upgrading ? "更新中 " + Math.max(upgradeProgress, 0) + " %" : "更新");
        } else if (status == DownloadStatusEnum.INSTALL_SUCCESS.getValue()) {
            openBt.setVisibility(View.VISIBLE);
        } else {
            progressBt.setVisibility(View.VISIBLE);
            // A queued or running download shows the stored progress. Any other state resets the
            // button to a plain "下载".
            if (status == DownloadStatusEnum.DEFAULT.getValue() || status == DownloadStatusEnum.DOWNLOADING.getValue()) {
                progressBt.setProgress(model.getDownloadProgress());
            } else {
                progressBt.setProgress(0);
                progressBt.setText("下载");
            }
        }
    }

    public void clickEvent(View view) {
        int id = view.getId();
        // Looked up once for every button. The install, update and open branches do nothing when
        // the row is missing.
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
        if (id == R.id.versionLogTv) {
            versionLogInfoTv.toggle();
        } else if (id == R.id.progressBt) {
            // A tap while this app is queued or downloading returns at once, so the download is
            // not queued twice.
            if (model != null && (model.getStatus() == DownloadStatusEnum.DEFAULT.getValue() || model.getStatus() == DownloadStatusEnum.DOWNLOADING.getValue())) {
                return;
            }
            // A signed-out user gets the login dialog and nothing is queued.
            if (EmmAppListFragment.needLogin()) {
                EmmAppListFragment.showLoginDialog(context);
                return;
            }
            // queueDownload returns false when it refuses, and the message names a limit of 2
            // downloads at once.
            if (!EmmAppListFragment.queueDownload(context, appInfo)) {
                CookieBarUtil.show(context, "只能同时下载 2 个应用，请稍后再试");
            }
            // Runs whether or not the download was queued. showButton then redraws from the row as
            // it now stands.
            progressBt.startAnimation();
            showButton(-1);
        } else if (id == R.id.installBt && model != null) {
            // The apk is expected at downloadPath/downloadName. A missing or non-regular file asks
            // for a new download instead of posting.
            File file = new File(model.getDownloadPath(), model.getDownloadName());
            if (!file.isFile()) {
                CookieBarUtil.show(context, "安装包错误，请重新下载");
                return;
            }
            // An upgrade apk and a first download are posted as different event types. Both carry
            // this package and the file's absolute path.
            boolean upgrade = model.getUpgradeStatus() == DownloadStatusEnum.UPGRADE_SUCCESS.getValue();
            BusEvent event = new BusEvent(upgrade ? BusTypeEnum.UPGRADE_APK_SUCCESS.getValue() : BusTypeEnum.DOWNLOAD_APK_SUCCESS.getValue());
            event.setDownloadPackage(packageName);
            event.setDownloadFilePath(file.getAbsolutePath());
            BusProvider.getBus().post(event);
        } else if (id == R.id.updataBt && model != null) {
            // The worker downloads the new version under its own MD5 and checks it against
            // upgradeMd5; InstallReceiver takes that MD5 over once it is installed.
            model.setDownloadUrl(appInfo.getDownloadUrl());
            // The existing row is reused: its URL, file name, expected MD5 and version are
            // overwritten with the server's new values before the state is set.
            model.setDownloadName(appInfo.getAppFileMd5() + ".apk");
            model.setUpgradeMd5(appInfo.getAppFileMd5());
            model.setAppVersion(appInfo.getVersionName());
            model.setUpgradeStatus(DownloadStatusEnum.UPGRADE_DEFAULT.getValue());
            ObvelioDbManager.getInstance().update(model);
            // Progress 0 makes the button read "更新中 0 %" until bus events report more.
            showButton(0);
        } else if (id == R.id.openBt && model != null) {
            AppKitUtil.startApp(context, packageName);
            // Records in the row when the app was last opened from here.
            model.setLastTime(new Date());
            ObvelioDbManager.getInstance().update(model);
        }
    }
}
