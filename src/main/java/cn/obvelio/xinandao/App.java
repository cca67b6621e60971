/*
 * Sets up the application process at start: the default refresh header and footer, crash handling,
 * the HTTP settings used by XApi, swipe-back rules, image loading, TLS defaults for
 * HttpsURLConnection and the QR scanner display. It also marks database rows left mid-download or
 * mid-upgrade by an earlier process as failed, picks the server base URLs, and fetches the online
 * message into the local database. The application context and the shelter service interface live
 * in static fields, so other classes reach them through getContext and getServiceMain.
 */
package cn.obvelio.xinandao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.obvelio.xinandao.aidl.IShelterService;
import cn.obvelio.xinandao.aidl.ShelterService;
import cn.obvelio.xinandao.crash.CrashApp;
import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.net.Api;
import cn.obvelio.xinandao.net.ObvelioHandler;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.ui.EarlyWarningActivity;
import cn.obvelio.xinandao.ui.EarlyWarningDetailsActivity;
import cn.obvelio.xinandao.ui.EmmGstlockCheckActivity;
import cn.obvelio.xinandao.ui.EmmGstlockSettingActivity;
import cn.obvelio.xinandao.ui.EmmMainActivity;
import cn.obvelio.xinandao.ui.EmmNumlockCheckActivity;
import cn.obvelio.xinandao.ui.EmmNumlockSettingActivity;
import cn.obvelio.xinandao.ui.EmmServiceSetActivity;
import cn.obvelio.xinandao.ui.LauncherActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.ui.RiskInfoActivity;
import cn.obvelio.xinandao.ui.WpaSetupActivity;
import cn.obvelio.xinandao.ui.WpaSetupResultActivity;

import com.billy.android.swipe.SmartSwipeBack;
import com.obvelio.lib_zxing.activity.CaptureActivity;
import com.obvelio.lib_zxing.activity.ZXingLibrary;
import com.obvelio.xdroidmvp.XDroidConf;
import com.obvelio.xdroidmvp.imageloader.ILFactory;
import com.obvelio.xdroidmvp.net.ApiSubscriber;
import com.obvelio.xdroidmvp.net.NetError;
import com.obvelio.xdroidmvp.net.NetProvider;
import com.obvelio.xdroidmvp.net.RequestHandler;
import com.obvelio.xdroidmvp.net.XApi;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;

public class App extends Application {

    private static Context context;

    static {

        // Runs once when the class loads, before any SmartRefreshLayout is built, so every layout
        // without its own header gets a classic header; the footer creator below works the same
        // way.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * The connection from the last bindShelterService call, kept so it can be unbound before a new
     * one is bound; null when nothing is bound.
     */
    private ServiceConnection mShelterServiceConnection = null;

    /**
     * Static holder for the service interface; this class only sets it through setServiceMain, and
     * it stays null until that is called.
     */
    private static IShelterService mServiceMain = null;

    public static IShelterService getServiceMain() {
        return mServiceMain;
    }

    public static void setServiceMain(IShelterService serviceMain) {
        App.mServiceMain = serviceMain;
    }

    /**
     * Unbinding errors are swallowed and the field is cleared either way, so a second call, or a
     * call with nothing bound, only leaves the field null.
     */
    public void unbindShelterService() {
        if (mShelterServiceConnection != null) {
            try {
                unbindService(mShelterServiceConnection);
            } catch (Exception ignored) {
            }
        }
        mShelterServiceConnection = null;
    }

    /**
     * Unbinds any earlier connection first, so at most one connection made through this method is
     * bound at a time.
     */
    public void bindShelterService(ServiceConnection connection, boolean foreground) {

        unbindShelterService();

        Intent serviceIntent = new Intent(getApplicationContext(), ShelterService.class);
        // ShelterService receives the flag as the boolean extra "foreground"; BIND_AUTO_CREATE
        // creates the service if it is not already running.
        serviceIntent.putExtra("foreground", foreground);
        bindService(serviceIntent, connection, BIND_AUTO_CREATE);

        mShelterServiceConnection = connection;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup, so getContext returns this application to the code that
        // follows; before onCreate runs it returns null.
        context = this;
        registerActivityLifecycleCallbacks(new cn.obvelio.xinandao.security.AppLockWatcher());

        XDroidConf.devMode(true);
        XDroidConf.configLog(true, "APP_WPA");
        CrashApp.getInstance().init(this);
        // Registers the settings that XApi uses when it builds its HTTP clients.
        XApi.registerProvider(new NetProvider() {

            @Override
            public void configHttps(OkHttpClient.Builder builder) {

                // Builds an SSLContext from the platform's default trust store (passing a null
                // KeyStore selects it) and uses OkHttp's standard hostname check; if any step
                // throws, the builder keeps its own defaults.
                try {
                    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    trustManagerFactory.init((KeyStore) null);
                    final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                    final SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManagers, new SecureRandom());

                    HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

                    // Takes the first trust manager as the X509 one; if it were another type, the
                    // cast would throw ClassCastException, which the catch below absorbs.
                    builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
                    builder.hostnameVerifier(hostnameVerifier);

                } catch (Exception ignored) {
                }
            }

            @Override
            public RequestHandler configHandler() {
                return new ObvelioHandler();
            }

            @Override
            public long configConnectTimeoutMills() {
                // 15,000 ms, that is 15 seconds, the same value used for the read timeout.
                return 15_000;
            }

            @Override
            public CookieJar configCookie() {
                // No cookie jar and no extra interceptors are supplied to the client.
                return null;
            }

            @Override
            public Interceptor[] configInterceptors() {
                return new Interceptor[0];
            }

            @Override
            public boolean configLogEnable() {
                return true;
            }

            @Override
            public long configReadTimeoutMills() {
                return 15_000;
            }

            @Override
            public boolean dispatchProgressEnable() {
                return false;
            }

            @Override
            public boolean handleError(NetError error) {
                return false;
            }
        });

        SmartSwipeBack.activitySlidingBack(this, new SmartSwipeBack.ActivitySwipeBackFilter() {
            @Override
            public boolean onFilter(Activity activity) {
                // Negated, so it is false for the listed screens, such as the launcher, main, EMM,
                // scanner, setup and warning screens, and true for every other activity; only
                // those other activities get sliding back.
                return !((activity instanceof LauncherActivity)
                        || (activity instanceof MainActivity)
                        || (activity instanceof EmmServiceSetActivity)
                        || (activity instanceof EmmMainActivity)
                        || (activity instanceof EmmGstlockSettingActivity)
                        || (activity  instanceof EmmNumlockSettingActivity)
                        || (activity instanceof EmmGstlockCheckActivity)
                        || (activity instanceof EmmNumlockCheckActivity)
                        || (activity instanceof CaptureActivity)
                        || (activity instanceof WpaSetupActivity)
                        || (activity instanceof WpaSetupResultActivity)
                        || (activity instanceof RiskInfoActivity)
                        || (activity instanceof EarlyWarningActivity)
                        || (activity instanceof EarlyWarningDetailsActivity));
            }
        });

        ILFactory.getLoader().init(this);

        // Sets process-wide defaults for HttpsURLConnection, separate from the OkHttp settings
        // above.
        handleSSLHandshake();

        ZXingLibrary.initDisplayOpinion(this);

        // 将正在下载的任务全部改为下载失败
        List<DownloadModel> downloadModels = ObvelioDbManager.getInstance().getDownload(DownloadStatusEnum.DOWNLOADING.getValue());
        // A newly started process cannot still be downloading, so rows left in the downloading
        // state become failed with progress 0 and are written back by updateAll; a row stuck at
        // 40% ends as DOWNLOAD_FAILED at 0.
        downloadModels.forEach(downloadModel -> downloadModel.setStatus(DownloadStatusEnum.DOWNLOAD_FAILED.getValue()));
        downloadModels.forEach(downloadModel -> downloadModel.setDownloadProgress(0));
        ObvelioDbManager.getInstance().updateAll(downloadModels);

        // 将正在升级的任务全部改为升级失败
        List<DownloadModel> upgradeModels = ObvelioDbManager.getInstance().getUpgrade(DownloadStatusEnum.UPGRADEING.getValue());
        // Upgrades get the same reset, but their state is kept in the separate upgrade status
        // field, so setUpgradeStatus is used instead of setStatus.
        upgradeModels.forEach(downloadModel -> downloadModel.setUpgradeStatus(DownloadStatusEnum.UPGRADE_FAILED.getValue()));
        upgradeModels.forEach(downloadModel -> downloadModel.setDownloadProgress(0));
        ObvelioDbManager.getInstance().updateAll(upgradeModels);

        ObvelioSpManager.setDevModel(this, false);
        // Each branch sets both the main API base URL and the Bd API base URL.
        if (ObvelioSpManager.isDevModel(this)) {
            Api.setApiBaseUrl("https://192.168.50.176:8498/wpf/");

            // 开发环境
            Api.setBdApiBaseUrl("http://192.168.51.153:8099/");
        } else {
            // 正式环境
            Api.setApiBaseUrl("https://203.0.113.10:8198/");

            Api.setBdApiBaseUrl("https://bd.example/api/");

        }
        // 使用用户已选择并保存的服务器地址
        String hostsUrl = ObvelioSpManager.getHostsUrl(this);
        // A server address the user has saved replaces both base URLs with the same value;
        // TextUtils.isEmpty is true for null or empty, and then the URLs chosen above stay.
        if (!TextUtils.isEmpty(hostsUrl)) {
            Api.setApiBaseUrl(hostsUrl);
            Api.setBdApiBaseUrl(hostsUrl);
        }

        getOnlineMessage();

    }

    /**
     * Fetches the online message through the shared API service and caches it in the local
     * database; a failed request is ignored, so the message cached earlier stays in place.
     */
    private void getOnlineMessage() {
        Api.getObvelioNetService()
                .getOnlineMessage()
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<OnlineMessageModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(OnlineMessageModel model) {
                        // Only a response with code 200 and non-null data replaces the cache:
                        // every stored OnlineMessageModel row is deleted before the new model is
                        // saved.
                        if (model != null && model.getCode() == 200 && model.getData() != null) {
                            ObvelioDbManager.getInstance().deleteAll(OnlineMessageModel.class);
                            ObvelioDbManager.getInstance().save(model);
                        }
                    }
                });
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 为 HttpsURLConnection 设置校验系统信任证书的默认 SSL 工厂和主机名校验
     */
    public static void handleSSLHandshake() {
        // Same trust setup as configHttps, but installed as the default for every
        // HttpsURLConnection in the process; if any step throws, the platform defaults stay.
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
        } catch (Exception ignored) {
        }
    }

}
