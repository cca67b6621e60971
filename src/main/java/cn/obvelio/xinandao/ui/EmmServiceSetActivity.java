/*
 * Lets the user enter, pick or scan a server address, test it, and on success store it and move on
 * to login. Addresses come from the edit field, the history popup, the host manager result or a QR
 * scan. connect() checks the address, keeps the current Api base URL in lastBaseUrl, switches Api
 * to the new address with a trailing slash, and asks the presenter to test it. serviceTestSuccess
 * then saves the address to preferences and the hosts table and opens login, while
 * serviceTestFailed restores the saved URL. A bus subscription closes the page on login success or
 * app-wide exit.
 */
package cn.obvelio.xinandao.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obvelio.xinandao.R;
import cn.obvelio.xinandao.adapter.OnMultiListenerAdapter;
import cn.obvelio.xinandao.bus.BusEvent;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.enums.PermissionEnum;
import cn.obvelio.xinandao.model.HostsInfoModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.present.IEmmNetView;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.utils.CookieBarUtil;
import cn.obvelio.xinandao.widget.AliLoadDialog;
import cn.obvelio.xinandao.widget.HostsHistoryView;
import cn.obvelio.xinandao.widget.MiniLoadDialog;
import cn.obvelio.xinandao.widget.PermissionDialog;
import cn.obvelio.xinandao.widget.PowerfulEditText;

import com.blankj.rxbus.RxBus;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.obvelio.lib_zxing.activity.CaptureActivity;
import com.obvelio.xdroidmvp.event.BusProvider;
import com.obvelio.xdroidmvp.kit.Kits;
import com.obvelio.xdroidmvp.mvp.XActivity;
import com.obvelio.xdroidmvp.router.Router;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

/**
 * 服务器地址设置页
 *
 * @ClassName: EmmServiceSetActivity
 */
public class EmmServiceSetActivity extends XActivity<EmmNetPresent> implements IEmmNetView {

    /**
     * The bound fields are assigned by EmmServiceSetActivity_ViewBinding's constructor and set to
     * null by its unbind. They are package-private so that class can reach them.
     */
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.serverIpEdt)
    PowerfulEditText serverIpEdt;
    @BindView(R.id.connectBt)
    Button connectBt;

    @BindView(R.id.switchServiceIv)
    ImageView switchServiceIv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.appInfoTv)
    TextView appInfoTv;

    // 判断是否处于快速点击
    private static long lastClickTime;
    /**
     * Created on first showLoading and reused afterwards. This is the view's loading dialog,
     * separate from mnLoading, which only covers starting the scanner.
     */
    private AliLoadDialog aliLoadDialog;
    // 输入法管理
    private InputMethodManager imm;
    /**
     * Shown in scanQRCode and dismissed in onResume, so it stays up until this page is back in
     * front.
     */
    private MiniLoadDialog mnLoading;
    // 历史记录弹框
    private HostsHistoryView hostsHistoryView;
    // The address in use before connect, put back when the new one fails its test
    private String lastBaseUrl;

    @Override
    public int getLayoutId() {
        return R.layout.emm_activity_service_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // imm must be set before initRefresh and before any click, because the drag listeners and
        // click handlers call hideInput.
        initToolbar();
        initUrl();
        initImm();
        initHistoryPopView();
        initRefresh();
        initUserData();
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        // The bus subscription is made here rather than in initData, so it is in place before the
        // LOGIN_SUCCESS or ALL_EXIT events can close the page.
        initBus();
    }

    private void initUserData() {
        String appName = getString(R.string.app_name);
        String version = Kits.Package.getVersionName(context);
        // For a version name of 2.1, the text reads "<app name>  V2.1", with two spaces before the
        // V.
        appInfoTv.setText(appName + "  V" + version);

    }

    private void initRefresh() {
        // Dragging either the header or the footer closes the soft keyboard, so it does not stay
        // over the page while pulling.
        refreshLayout.setOnMultiListener(new OnMultiListenerAdapter() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                //滑动时收回键盘
                hideInput();
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                //滑动时收回键盘
                hideInput();
            }
        });
    }

    @Override
    public EmmNetPresent newP() {
        return new EmmNetPresent();
    }

    private void initHistoryPopView() {
        // 监听
        hostsHistoryView = new HostsHistoryView(context, new HostsHistoryView.OnClickListener() {
            @Override
            public void onClick(String hosts) {
                // Empty picks are ignored. A non-empty pick goes through setNewHosts, which
                // switches Api at once without a connection test.
                if (!TextUtils.isEmpty(hosts)) {
                    setNewHosts(hosts);
                }
            }
        });
    }

    private void initImm() {
        imm = (InputMethodManager) context.getSystemService(context.INPUT_METHOD_SERVICE);
    }

    private void initToolbar() {
        // Clearing the state list animator removes the app bar's elevation shadow.
        appbar.setStateListAnimator(null);
        ImmersionBar.with(context)
                .statusBarView(statusBarView)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(android.R.color.white)
                .keyboardEnable(false)
                .init();
        // 服务器管理: the chosen host comes back in onActivityResult (1001)
        toolbar.getMenu().add(R.string.login_hosts_manager).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The listener ignores which item was tapped, so any menu click opens the host manager.
        toolbar.setOnMenuItemClickListener(item -> {
            EmmServiceManagerActivity.launch(context);
            return true;
        });
    }

    private void initUrl() {
        // Fills the field with the address last stored by serviceTestSuccess. If nothing is
        // stored, the layout's empty field stays as it is.
        String url = ObvelioSpManager.getHostsUrl(context);
        if (!TextUtils.isEmpty(url)) {
            serverIpEdt.setText(url);
        }
    }

    public static void launch(Activity act) {
        Router.newIntent(act)
                .to(EmmServiceSetActivity.class)
                .data(new Bundle())
                .launch();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing. Returning true
        // consumes the key, so this page stays under the app and is not destroyed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({android.R.id.content, R.id.connectBt, R.id.safeNumberSetTv, R.id.scanBt, R.id.switchServiceIv})
    public void clickEvent(View view) {
        switch (view.getId()) {
            // Taps on the root content view land here, so tapping an empty area closes the
            // keyboard.
            case android.R.id.content:
                hideInput();
                break;
            case R.id.connectBt: //连接服务器
                if (!isFastClick()) {
                    connect();
                }
                break;
            case R.id.safeNumberSetTv: //安全码设置
                CookieBarUtil.show(context, "安全码配置功能待定");
                break;
            case R.id.scanBt: //扫描二维码
                if (!isFastClick()) {
                    // With camera permission already granted, the scanner opens directly.
                    // Otherwise the explanation dialog is shown first, and the request only
                    // happens from its onRequest.
                    if (getRxPermissions().isGranted(Manifest.permission.CAMERA)) {
                        scanQRCode();
                    } else {
                        showPermissionDialog();
                    }
                }
                break;
            case R.id.switchServiceIv: //切换域名
                hostsHistoryView.show(switchServiceIv);
                break;
            default:
                break;
        }
    }

    /**
     * A click counts as fast when it comes less than 1000 ms after the last accepted click. For
     * example, after an accepted click at 5000, a click at 5600 gives 600 and is rejected.
     * Rejected clicks do not move lastClickTime, so a click at 6100 is accepted. The field is
     * static, so the connect and scan buttons share one window.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of 0 or less (same millisecond, or the clock moved back) counts as not
        // fast.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 使用新的域名
     *
     * @param hosts
     */
    private void setNewHosts(String hosts) {
        //如果两个域名一样就不做任何处理
        if (hosts.equals(serverIpEdt.getText().toString())) {
            // The check compares against the field text, not against Api's current base URL.
            // Picking the address already shown changes nothing.
            return;
        }
        // The field and Api change together here. Preferences and the hosts table are only written
        // after a connect test succeeds.
        serverIpEdt.setText(hosts);
        // hosts需要以/结尾， 保证init统一的服务器地位法式 http://localhost:8080/
        Api.setApiBaseUrl(hosts.endsWith("/") ? hosts : hosts.concat("/"));
    }

    /**
     * 连接服务器
     */
    private void connect() {
        //收键盘
        hideInput();
        // Checks run in order: empty field, then network, then address format. The first failure
        // shows its message and stops.
        if (!checkDataAvailable()) {
            return;
        }
        //判断网络是否可用
        if (!Kits.NetWork.isNetworkAvailable(context)) {
            CookieBarUtil.show(context, "当前网络不可用");
            return;
        }
        String url = serverIpEdt.getText().toString();
        if (!isValidUrl(url)) {
            CookieBarUtil.show(context, "服务器地址格式错误");
            return;
        }
        // Saved before the switch so that serviceTestFailed can put the previous base URL back.
        lastBaseUrl = Api.getApiBaseUrl();
        Api.setApiBaseUrl(url.endsWith("/") ? url : url.concat("/"));
        // The test runs against the base URL set on the line above.
        getP().serviceTest();
    }

    private boolean isValidUrl(String url) {
        try {
            URI uri = new URI(url);
            return uri.getScheme() != null && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }


    private void scanQRCode() {
        showMMLoading();
        Intent intent = new Intent(context, CaptureActivity.class);
        // The result comes back to onActivityResult under REQUEST_CODE_ID.
        context.startActivityForResult(intent, REQUEST_CODE_ID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start. Then the dialog was never created, and hideMMLoading does
        // nothing.
        hideMMLoading();
    }


    /**
     * description: 显示权限提示框
     */
    public void showPermissionDialog() {
        // onRequest asks for the camera permission. onCancel only shows a message.
        PermissionDialog permissionDialog = new PermissionDialog(this, PermissionEnum.QRCODE, new PermissionDialog.OnPermissionListener() {
            @Override
            public void onRequest() {
                initPermission();
            }

            @Override
            public void onCancel() {
                CookieBarUtil.show(context, "已拒绝授权，无法扫描二维码");
            }
        });
        // With both cancel paths off, the dialog can only close through one of its own actions.
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        permissionDialog.show();
    }

    /**
     * Must differ from 1001, the code onActivityResult uses for the host manager result.
     */
    private int REQUEST_CODE_ID = 10009;

    private void initPermission() {
        getRxPermissions()
                .request(Manifest.permission.CAMERA)
                .subscribe((Boolean granted) -> {
                    // Granting the permission goes straight on to the scanner. Denying only shows
                    // a message.
                    if (granted) {
                        scanQRCode();
                    } else {
                        CookieBarUtil.show(context, "授权失败，无法扫描二维码");
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result_type 1 is a successful scan with its text in result_string, and 2 is a failed
        // scan. Other values are ignored. A scanned address only fills the field, and the user
        // must still press connect.
        if ((requestCode == REQUEST_CODE_ID) && (resultCode == Activity.RESULT_OK)) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            if (bundle.getInt("result_type") == 1) {
                CookieBarUtil.showSuccess(context, "扫描二维码成功");
                String result = bundle.getString("result_string");
                serverIpEdt.setText(result);

            } else if (bundle.getInt("result_type") == 2) {
                CookieBarUtil.show(context, "扫描二维码失败");
            }
        } else if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) {
            if (data == null) {
                return;
            }
            String hosts = data.getStringExtra("hosts");
            if (!TextUtils.isEmpty(hosts)) {
                serverIpEdt.setText(hosts);
            }
        }
    }

    private boolean checkDataAvailable() {
        // Only emptiness is checked here. A blank-only entry passes and is then rejected by
        // isValidUrl, because spaces make the URI constructor throw.
        if (TextUtils.isEmpty(serverIpEdt.getText().toString())) {
            CookieBarUtil.show(context, R.string.login_server_ip_hint);
            // 抖动 编辑框
            serverIpEdt.startShakeAnimation();
            serverIpEdt.requestFocus();
            imm.showSoftInput(serverIpEdt, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        return true;
    }

    /**
     * 隐藏输入法
     */
    private void hideInput() {
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * description: 显示小加载框
     */
    public void showMMLoading() {
        // Created on first use and reused for later scans.
        if (mnLoading == null) {
            mnLoading = new MiniLoadDialog.Builder(context).create();
        }
        mnLoading.show();
    }

    /**
     * description: 关闭小加载框
     */
    public void hideMMLoading() {
        if (mnLoading != null && mnLoading.isShowing()) {
            mnLoading.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (aliLoadDialog == null) {
            aliLoadDialog = new AliLoadDialog(context, null);
        }
        aliLoadDialog.show();
    }

    @Override
    public void hideLoading() {
        if (aliLoadDialog != null && aliLoadDialog.isShowing()) {
            aliLoadDialog.dismiss();
        }
    }


    @Override
    public void serviceTestSuccess() {
        // Stores Api's base URL with its trailing slash, the same string updateToSql uses as the
        // hosts key.
        ObvelioSpManager.setHostsUrl(context, Api.getApiBaseUrl());
        updateToSql();
        // This page stays open behind login until a LOGIN_SUCCESS bus event finishes it.
        EmmServiceLoginActivity.launch(context);
    }

    @Override
    public void serviceTestFailed() {
        // Puts back the base URL that connect saved before switching.
        Api.setApiBaseUrl(lastBaseUrl);
        CookieBarUtil.show(context, "连接服务器失败");

    }

    @Override
    public boolean useEventBus() {
        // Returning true turns on the event bus for this activity, and initBus depends on that.
        return true;
    }


    private void initBus() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<BusEvent>() {
            @Override
            public void onEvent(BusEvent busEvent) {
                // Both login success and app-wide exit close this page the same way.
                if (busEvent.getType() == BusTypeEnum.LOGIN_SUCCESS.getValue()) {
                    finish();
                } else if (busEvent.getType() == BusTypeEnum.ALL_EXIT.getValue()) {
                    finish();
                }
            }
        });
    }

    /**
     * description: 修改配置信息
     */
    private void updateToSql() {
        // 先判断数据库有没有这个域名，没有则插入，有则更新最新使用时间
        if (!ObvelioDbManager.getInstance().isExistHosts(Api.getApiBaseUrl())) {
            // 没有这个域名
            HostsInfoModel hostsInfoModel = new HostsInfoModel();
            // 节点名称 协议头://地址:端口  例：https://192.168.0.2:8080
            hostsInfoModel.setHosts(Api.getApiBaseUrl());
            // Add time and last use time are two separate Date objects taken one after the other.
            hostsInfoModel.setAddTime(new Date());
            hostsInfoModel.setLastUserTime(new Date());
            ObvelioDbManager.getInstance().insert(hostsInfoModel);
        } else {
            // 当前使用的地址
            HostsInfoModel hostsInfo = ObvelioDbManager.getInstance().getById(HostsInfoModel.class, Api.getApiBaseUrl());
            // If the lookup returns nothing, no row is updated.
            if (hostsInfo != null) {
                hostsInfo.setLastUserTime(new Date());
                ObvelioDbManager.getInstance().update(hostsInfo);
            }
        }
    }


}
