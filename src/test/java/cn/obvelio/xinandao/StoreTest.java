/*
 * Exercises the secure space's main screen, home, store list, search, details, download, install,
 * open and upgrade flows against the catalogue of the server TestApp runs. Tests build activities
 * and services with Robolectric and act through clicks or broadcasts. Results come from background
 * work, so the tests poll with TestApp.waitFor until a DownloadModel row in ObvelioDbManager or a
 * view reaches the expected state. Helpers seed state: installedRow writes a row as if the app
 * were installed, install adds a package to the shadow package manager, and openStore opens the
 * store tab and waits for its first page. Services started through startWorker are recorded so the
 * @After method can destroy them.
 */
package cn.obvelio.xinandao;

import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.SearchHistoryInfoModel;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.receiver.InstallReceiver;
import cn.obvelio.xinandao.service.EMMService;
import cn.obvelio.xinandao.ui.AllTaskActivity;
import cn.obvelio.xinandao.ui.ApkManagerActivity;
import cn.obvelio.xinandao.ui.EarlyWarningActivity;
import cn.obvelio.xinandao.ui.EmmAppDetailsActivity;
import cn.obvelio.xinandao.ui.EmmAppDownloadActivity;
import cn.obvelio.xinandao.ui.EmmAppListFragment;
import cn.obvelio.xinandao.ui.EmmAppSearchActivity;
import cn.obvelio.xinandao.ui.EmmAppStoreFragment;
import cn.obvelio.xinandao.ui.EmmHomeFragment;
import cn.obvelio.xinandao.ui.EmmMainActivity;
import cn.obvelio.xinandao.ui.EmmServiceLoginActivity;
import cn.obvelio.xinandao.ui.RiskInfoActivity;
import cn.obvelio.xinandao.utils.FileUtil;
import cn.obvelio.xinandao.widget.RatingBar;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import standin.StoreEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The secure space and its app store, against the stand-in server's catalogue. Each test uses its
 * own catalogue apps, since the server outlives a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final StoreEndpoints store = TestApp.server.area(StoreEndpoints.class);
    /**
     * Every EMMService a test starts goes here, so stopServices destroys each of them after the
     * test, whether it passed or failed.
     */
    private final List<ServiceController<EMMService>> services = new ArrayList<>();

    @After
    public void stopServices() throws Exception {
        for (ServiceController<EMMService> service : services) {
            service.destroy();
        }
        // FileProvider keeps its roots per authority for the process, while each test has a new
        // data directory.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is the only way to it; once cleared, the
        // next content URI builds its roots from the current test's data directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Checks the five tab titles in order, that creating the screen started EMMService, and that
     * the store tab loads its first page.
     */
    @Test
    public void mainScreenHostsTheSecureSpaceTabsAndStartsTheWorker() {
        EmmMainActivity main = Robolectric.buildActivity(EmmMainActivity.class).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText());
        assertEquals("应用商店", tabs.getTabAt(1).getText());
        assertEquals("我的应用", tabs.getTabAt(2).getText());
        assertEquals("安全管理", tabs.getTabAt(3).getText());
        assertEquals("我的", tabs.getTabAt(4).getText());
        // getNextStartedService reads the start request from the application's shadow.
        assertEquals(EMMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        tabs.getTabAt(1).select();
        GridView grid = storeGrid(main);
        // The adapter is set only after the first fetch returns, so null is checked before the
        // count; 15 is the first page size used throughout.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15);
    }

    @Test
    public void homeShowsAppsFromTheDatabaseAndScanFindsLocalApps() {
        // This row is marked used and favourite, so it alone fills the history and favourite grids
        // asserted below.
        DownloadModel used = installedRow("com.youdao.note", "1.0.0");
        used.setLastTime(new Date());
        used.setFavorite(true);
        used.setFavoriteTime(new Date());
        ObvelioDbManager.getInstance().update(used);
        // A second installed row; with the first it makes the two local apps counted before the
        // scan.
        installedRow("com.evernote", "1.0.0");
        // Settings and music are system packages; only settings is expected in the system grid.
        install("com.android.settings", "14", true);
        install("com.android.music", "14", true);
        // A non-system package with no row in the database, so only the local scan can add it, as
        // the third local app.
        install("com.baidu.netdisk", "0.9", false);

        EmmMainActivity main = Robolectric.buildActivity(EmmMainActivity.class).setup().get();
        View home = fragment(main, EmmHomeFragment.class).getView();
        GridView systemGrid = home.findViewById(R.id.appSystemAppLayout).findViewById(R.id.appHistoryGridView);
        // The list fetched before the app-list consent is empty; once given, the home fetches again.
        long fetched = System.currentTimeMillis() + 1000;
        TestApp.waitFor(() -> System.currentTimeMillis() > fetched);
        // Before consent the system grid has no entries.
        assertEquals(0, systemGrid.getAdapter().getCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogPermissionYesBt).performClick();
        // The whitelist from getSystemAppList keeps settings; music is not on it.
        TestApp.waitFor(() -> systemGrid.getAdapter().getCount() == 1);
        assertEquals(1, gridOf(home, R.id.appHistoryLayout).getAdapter().getCount());
        assertEquals(1, gridOf(home, R.id.appFavoriteLayout).getAdapter().getCount());
        assertEquals(2, gridOf(home, R.id.appLocalLayout).getAdapter().getCount());
        // The options grid shows four tiles until "more" is clicked, after which the loop reads
        // the tiles at positions 3 to 7.
        assertEquals(4, gridOf(home, R.id.appSafeOptionLayout).getAdapter().getCount());
        home.findViewById(R.id.appSafeOptionLayout).findViewById(R.id.moreTv).performClick();
        GridView tiles = gridOf(home, R.id.appSafeOptionLayout);
        Class<?>[] opened = { EarlyWarningActivity.class, RiskInfoActivity.class, EmmAppDownloadActivity.class,
                ApkManagerActivity.class, AllTaskActivity.class };
        // Drains any starts queued during setup so each read in the loop sees only what its own
        // tile click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        for (int i = 0; i < opened.length; i++) {
            // getView with a null convertView binds a fresh tile for position 3 + i, e.g. i = 0
            // gives position 3, expected to open EarlyWarningActivity.
            tiles.getAdapter().getView(3 + i, null, tiles).findViewById(R.id.text).performClick();
            assertEquals(opened[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Runs tasks posted to the main thread by the tile clicks before the scan starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        home.findViewById(R.id.scanLocalTv).performClick();
        // The local grid goes from 2 to 3 once the scan adds the package installed above.
        TestApp.waitFor(() -> gridOf(home, R.id.appLocalLayout).getAdapter().getCount() == 3);
        DownloadModel scanned = ObvelioDbManager.getInstance().getById(DownloadModel.class, "com.baidu.netdisk");
        assertEquals(DownloadStatusEnum.INSTALL_SUCCESS.getValue(), scanned.getStatus());
        // The scan records the package as installed and also flags it for upgrade.
        assertTrue(scanned.isNeedUpgrade());
        // The config row is keyed by the package name plus ":0", and its first column must hold
        // JSON naming the package.
        try (Cursor cursor = ConfigSQLHelper.getHelper(app).query("com.baidu.netdisk:0")) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).contains("\"packageName\":\"com.baidu.netdisk\""));
        }
        // The scan broadcasts from its worker thread while it goes on through the other apps.
        TestApp.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(intent ->
                "cn.obvelio.emm.UPDATE_CONFIG".equals(intent.getAction()) && "com.baidu.netdisk".equals(intent.getStringExtra("pkg"))));
    }

    @Test
    public void storeListsTheCatalogueLoadsMoreAndShowsEachRowsState() {
        // This row is set to downloading at 42 percent, so its store button must read "42 %".
        DownloadModel downloading = installedRow("com.ccb.companybank", "1.0.0");
        downloading.setStatus(DownloadStatusEnum.DOWNLOADING.getValue());
        downloading.setDownloadProgress(42);
        ObvelioDbManager.getInstance().update(downloading);
        installedRow("com.bankcomm.Bankcomm", "1.0.0");

        EmmMainActivity main = openStore();
        GridView grid = storeGrid(main);
        assertEquals("42 %", ((TextView) row(grid, "com.ccb.companybank").findViewById(R.id.getBtNew)).getText().toString());
        // A row in the database with install success shows the open button, while a catalogue app
        // with no row shows the get button.
        assertEquals(View.VISIBLE, row(grid, "com.bankcomm.Bankcomm").findViewById(R.id.openBt).getVisibility());
        assertEquals(View.VISIBLE, row(grid, "com.xmbank.mbank").findViewById(R.id.getBtNew).getVisibility());

        SmartRefreshLayout refresh = fragment(main, EmmAppListFragment.class).getView().findViewById(R.id.refreshLayout);
        // autoLoadMore fetches the next page; the grid then holds the whole catalogue, so the
        // number of pages follows from the catalogue size.
        refresh.autoLoadMore();
        TestApp.waitFor(() -> grid.getAdapter().getCount() == store.getApps().size());
        // A short page is the last: the "no more" tip shows.
        assertEquals(View.VISIBLE, fragment(main, EmmAppListFragment.class).getView().findViewById(R.id.bottomTipTv).getVisibility());
    }

    /**
     * Covers an empty keyword, a keyword with five hits, clearing the history, a keyword with no
     * hit, and opening details from a single hit.
     */
    @Test
    public void searchFindsAppsByNameRefusesAnEmptyKeywordAndOpensDetails() {
        EmmAppSearchActivity search = Robolectric.buildActivity(EmmAppSearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.searchEt);
        GridView grid = search.findViewById(R.id.appOnlineLayout).findViewById(R.id.appHistoryGridView);

        // An empty keyword must store no history and keep the result area hidden.
        keyword.setText("");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(ObvelioDbManager.getInstance().getSearchHistory().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.appSearchResultLl).getVisibility());

        keyword.setText("银行");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Five catalogue apps match this keyword; the keyword then heads the stored search
        // history.
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        List<SearchHistoryInfoModel> history = ObvelioDbManager.getInstance().getSearchHistory();
        assertEquals("银行", history.get(0).getContent());
        // The clear button empties the stored history at once, without waiting.
        search.findViewById(R.id.searchClearTv).performClick();
        assertTrue(ObvelioDbManager.getInstance().getSearchHistory().isEmpty());

        keyword.setText("没有这个应用");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 0);
        // With no match the grid is empty and the tip text is set to this string.
        assertEquals("未查找到相关应用", ((TextView) search.findViewById(R.id.noOnlineTipTv)).getText().toString());

        keyword.setText("钉");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 1);
        // The only match is bound fresh, and its info area is clicked to start details with the
        // package name as an extra.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.appInfoRl).performClick();
        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals(EmmAppDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.alibaba.android.rimet", details.getStringExtra("packageName"));
    }

    /**
     * The same package is shown with no row, then with an installed row, and an unknown package is
     * shown last.
     */
    @Test
    public void detailsShowTheAppAndTheButtonForItsState() {
        EmmAppDetailsActivity details = details("cn.wps.moffice_eng");
        TestApp.waitFor(() -> "WPS Office".equals(text(details, R.id.appNameTv)));
        assertEquals("1.0.0", text(details, R.id.versionTv));
        assertEquals(store.find("cn.wps.moffice_eng").appScore, ((RatingBar) details.findViewById(R.id.appRatingBar)).getStar(), 0.01);
        assertEquals("WPS Office开发团队", text(details, R.id.appAdminTv));
        assertEquals("文档、表格与演示的编辑", text(details, R.id.appMessageTv2));
        // The expected size string comes from the catalogue entry's data as the details screen
        // formats it.
        assertEquals("48 KB", text(details, R.id.appSizeTv));
        assertEquals(View.VISIBLE, details.findViewById(R.id.progressBt).getVisibility());
        // With no DownloadModel row the progress button shows the download text.
        assertEquals("下载", text(details, R.id.progressBt));

        // After a row is written, a new details activity for the same package must switch to the
        // open button.
        installedRow("cn.wps.moffice_eng", "1.0.0");
        EmmAppDetailsActivity installed = details("cn.wps.moffice_eng");
        TestApp.waitFor(() -> installed.findViewById(R.id.openBt).getVisibility() == View.VISIBLE);

        EmmAppDetailsActivity unknown = details("com.example.unknown");
        // A package missing from the catalogue shows the failed-data layout.
        TestApp.waitFor(() -> unknown.findViewById(R.id.failedDataLl).getVisibility() == View.VISIBLE);
    }

    /**
     * With three installed rows and no login, tapping download must show a login prompt, and
     * confirming it starts the login screen without queueing a download.
     */
    @Test
    public void detailsAskAGuestWithThreeAppsToLogInAndQueueNothing() {
        installedRow("com.youdao.note", "1.0.0");
        installedRow("com.evernote", "1.0.0");
        installedRow("com.tencent.tim", "1.0.0");
        EmmAppDetailsActivity details = details("cn.wps.moffice_eng");
        TestApp.waitFor(() -> "WPS Office".equals(text(details, R.id.appNameTv)));

        TestApp.click(details, R.id.progressBt);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing());
        login.findViewById(R.id.tipConfirmBt).performClick();
        assertEquals(EmmServiceLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // No row for the package means nothing was queued.
        assertNull(ObvelioDbManager.getInstance().getById(DownloadModel.class, "cn.wps.moffice_eng"));
    }

    @Test
    public void downloadCompletesThroughTheWorkerAndAMissingFileFails() throws Exception {
        // started twice, the worker still listens and polls once
        services.add(Robolectric.buildService(EMMService.class).create().startCommand(0, 1).startCommand(0, 2));
        // One InstallReceiver after two start commands shows the second start registered nothing
        // more.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.broadcastReceiver instanceof InstallReceiver).count());
        EmmMainActivity main = openStore();
        GridView grid = storeGrid(main);

        row(grid, "com.tencent.tim").findViewById(R.id.getBtNew).performClick();
        // status returns -1 while the package has no row, so the poll waits until the download
        // creates the row and finishes it.
        TestApp.waitFor(() -> status("com.tencent.tim") == DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue());
        DownloadModel done = ObvelioDbManager.getInstance().getById(DownloadModel.class, "com.tencent.tim");
        File file = new File(done.getDownloadPath(), done.getDownloadName());
        // The file on disk must hash to the row's MD5, and that MD5 must equal the hash of the
        // catalogue bytes for version 1.0.0.
        assertEquals(done.getMd5(), FileUtil.getFileMD5(file));
        assertEquals(StoreEndpoints.md5(StoreEndpoints.apkBytes("com.tencent.tim", "1.0.0")), done.getMd5());
        assertEquals(View.VISIBLE, row(grid, "com.tencent.tim").findViewById(R.id.installBt).getVisibility());

        // With the file removed from the server, the download ends as failed and the row's button
        // goes back to the download text.
        store.dropFile("com.tencent.meeting");
        row(grid, "com.tencent.meeting").findViewById(R.id.getBtNew).performClick();
        TestApp.waitFor(() -> status("com.tencent.meeting") == DownloadStatusEnum.DOWNLOAD_FAILED.getValue());
        assertEquals("下载", ((TextView) row(grid, "com.tencent.meeting").findViewById(R.id.getBtNew)).getText().toString());
    }

    @Test
    public void installOpensTheInstallerAndPackageEventsChangeTheRow() throws Exception {
        String pkg = "com.tjbank.mbank";
        // Set to download success with the APK written where the row points, so the row shows the
        // install button and there is a file to share.
        DownloadModel model = installedRow(pkg, "1.0.0");
        model.setStatus(DownloadStatusEnum.DOWNLOAD_SUCCESS.getValue());
        ObvelioDbManager.getInstance().update(model);
        Files.write(new File(model.getDownloadPath(), model.getDownloadName()).toPath(), StoreEndpoints.apkBytes(pkg, "1.0.0"));
        // The worker registers InstallReceiver, which turns the package broadcasts below into row
        // status changes.
        startWorker();
        EmmMainActivity main = openStore();
        GridView grid = storeGrid(main);

        row(grid, pkg).findViewById(R.id.installBt).performClick();
        // The installer intent must carry the APK type and a content URI from the app's
        // FileProvider authority.
        Intent installer = nextInstaller();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content", installer.getData().getScheme());
        assertEquals("cn.obvelio.xinandao.fileprovider", installer.getData().getAuthority());

        // A package-added broadcast for the package moves the row to install success.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        TestApp.waitFor(() -> status(pkg) == DownloadStatusEnum.INSTALL_SUCCESS.getValue());
        // shownRow reads the view on screen, so this also checks that the list was told to redraw.
        TestApp.waitFor(() -> shownRow(grid, pkg).findViewById(R.id.openBt).getVisibility() == View.VISIBLE);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        // A package-removed broadcast moves the row to uninstall success.
        TestApp.waitFor(() -> status(pkg) == DownloadStatusEnum.UNINSTALL_SUCCESS.getValue());
        // The list redraws on the uninstall event InstallReceiver posts.
        TestApp.waitFor(() -> shownRow(grid, pkg).findViewById(R.id.getBtNew).getVisibility() == View.VISIBLE);
    }

    /**
     * Opens a visible app, then hides it through its row and opens it again.
     */
    @Test
    public void openStartsTheAppAndAHiddenOneIsRestoredFirst() {
        String pkg = "com.srcb.mbank";
        installedRow(pkg, "1.0.0");
        // The installed package has a launcher activity, so opening it can resolve a launch
        // intent.
        install(pkg, "1.0.0", false);
        EmmMainActivity main = openStore();
        GridView grid = storeGrid(main);

        row(grid, pkg).findViewById(R.id.openBt).performClick();
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Opening records the last used time on the row.
        assertNotNull(ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).getLastTime());

        DownloadModel hidden = ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg);
        hidden.setHide(true);
        ObvelioDbManager.getInstance().update(hidden);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        // Making the app the profile owner lets it change hidden state through
        // DevicePolicyManager.
        shadowOf(dpm).setProfileOwner(DeviceOwnerReceiver.getComponentName(app));
        row(grid, pkg).findViewById(R.id.openBt).performClick();
        // A hidden app is not started at once; a confirmation dialog is shown instead.
        assertNull(shadowOf(app).peekNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming clears the row's hide flag, unhides the package and then starts it.
        dialog.findViewById(R.id.tipConfirmBt).performClick();
        assertFalse(ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).isHide());
        assertFalse(dpm.isApplicationHidden(DeviceOwnerReceiver.getComponentName(app), pkg));
        assertEquals(pkg, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void upgradeIsDetectedDownloadedAndInstalled() {
        String pkg = "com.netease.mail";
        installedRow(pkg, "1.0.0");
        // Publishes version 2.0.0 with a change log; newMd5 is the hash the upgraded file and row
        // must end with.
        store.publish(pkg, "2.0.0", "新增统一收件箱");
        String newMd5 = StoreEndpoints.md5(StoreEndpoints.apkBytes(pkg, "2.0.0"));
        EMMService worker = startWorker();

        // The check is called on the worker directly and marks the row as needing an upgrade.
        worker.upgradeApkCheck(ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg));
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).isNeedUpgrade());

        EmmAppDetailsActivity details = details(pkg);
        // The details screen shows the update button and the published change log.
        TestApp.waitFor(() -> details.findViewById(R.id.updataBt).getVisibility() == View.VISIBLE);
        assertEquals("新增统一收件箱", text(details, R.id.versionLogInfoTv));
        details.findViewById(R.id.updataBt).performClick();
        // Upgrade success means the new file is downloaded; its hash must equal newMd5 and the
        // installer must be opened.
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).getUpgradeStatus() == DownloadStatusEnum.UPGRADE_SUCCESS.getValue());
        DownloadModel upgraded = ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg);
        assertEquals(newMd5, FileUtil.getFileMD5(new File(upgraded.getDownloadPath(), upgraded.getDownloadName())));
        assertEquals("application/vnd.android.package-archive", nextInstaller().getType());

        // Once the package-added event is handled, the row takes the new MD5 and no longer needs
        // an upgrade.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        TestApp.waitFor(() -> newMd5.equals(ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).getMd5()));
        assertFalse(ObvelioDbManager.getInstance().getById(DownloadModel.class, pkg).isNeedUpgrade());
    }

    @Test
    public void storeListComesBackWhenTheScreenIsMadeAgain() {
        ActivityController<EmmMainActivity> controller = Robolectric.buildActivity(EmmMainActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.waitFor(() -> storeGrid(controller.get()).getAdapter() != null && storeGrid(controller.get()).getAdapter().getCount() == 15);

        // recreate destroys the activity and builds a new one; controller.get() returns the new
        // instance, so the poll looks the grid up again each time.
        controller.recreate();
        TestApp.waitFor(() -> storeGrid(controller.get()).getAdapter() != null && storeGrid(controller.get()).getAdapter().getCount() == 15);
    }

    /**
     * Starts EMMService once and records its controller for stopServices.
     */
    private EMMService startWorker() {
        ServiceController<EMMService> service = Robolectric.buildService(EMMService.class).create().startCommand(0, 1);
        services.add(service);
        return service.get();
    }

    /**
     * Selects the store tab and waits until the first page of 15 is bound, so callers can look up
     * rows at once.
     */
    private EmmMainActivity openStore() {
        EmmMainActivity main = Robolectric.buildActivity(EmmMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        GridView grid = storeGrid(main);
        TestApp.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 15);
        return main;
    }

    private EmmAppDetailsActivity details(String packageName) {
        // The details screen reads the package from the "packageName" extra; the "source" extra is
        // passed as well.
        Intent intent = new Intent(app, EmmAppDetailsActivity.class).putExtra("packageName", packageName).putExtra("source", "应用商店");
        return Robolectric.buildActivity(EmmAppDetailsActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private GridView storeGrid(EmmMainActivity main) {
        // Runs tasks posted to the main thread so pending fragment work is done before the
        // fragment's view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment(main, EmmAppListFragment.class).getView().findViewById(R.id.appOnlineLayout).findViewById(R.id.appHistoryGridView);
    }

    private static GridView gridOf(View root, int layoutId) {
        return root.findViewById(layoutId).findViewById(R.id.appHistoryGridView);
    }

    /** The fragment of that type in the activity, also inside the store tab. */
    private static <T extends Fragment> T fragment(EmmMainActivity main, Class<T> type) {
        // Searches the activity's fragments, and one level into the store fragment's children,
        // returning the first of the type.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            if (fragment instanceof EmmAppStoreFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child)) {
                        return type.cast(child);
                    }
                }
            }
        }
        // An AssertionError fails the test with the fragment type named.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A fresh row view of the app, bound as the list binds it now. */
    private static View row(GridView grid, String packageName) {
        // Items are cast to FindInfoModel.Record; the first item with a matching package name is
        // bound again with no view to reuse.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (packageName.equals(((cn.obvelio.xinandao.model.FindInfoModel.Record) grid.getAdapter().getItem(i)).getPackageName())) {
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        throw new AssertionError("no row " + packageName);
    }

    /** The row view the list shows on screen, redrawn only when the list is told of a change. */
    private static View shownRow(GridView grid, String packageName) {
        // Matches children by the app name the catalogue gives for the package, and only looks at
        // children that are laid out.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (((TextView) child.findViewById(R.id.text)).getText().toString()
                    .equals(TestApp.server.area(StoreEndpoints.class).find(packageName).appName)) {
                return child;
            }
        }
        throw new AssertionError("row not shown " + packageName);
    }

    /**
     * Skips any started activity whose action is not ACTION_VIEW, waiting for each in turn, so
     * other starts queued first cannot be taken for the installer.
     */
    private Intent nextInstaller() {
        Intent intent;
        do {
            TestApp.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            intent = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(intent.getAction()));
        return intent;
    }

    /**
     * -1 matches no status value, so polls on a package with no row keep waiting.
     */
    private static int status(String packageName) {
        DownloadModel model = ObvelioDbManager.getInstance().getById(DownloadModel.class, packageName);
        return model == null ? -1 : model.getStatus();
    }

    /** A DownloadModel row of a catalogue app installed in the secure space at that version. */
    private DownloadModel installedRow(String packageName, String versionName) {
        // The MD5 is the hash of the catalogue bytes for that version, and the file name is that
        // MD5 plus ".apk" in the cache directory; only the row is written, not the file.
        StoreEndpoints.App catalogued = store.find(packageName);
        DownloadModel model = new DownloadModel();
        model.setPackageName(packageName);
        model.setAppName(catalogued.appName);
        model.setAppVersion(versionName);
        model.setAppIconUrl(TestApp.server.baseUrl() + "apk/icon/" + packageName + ".png");
        model.setStatus(DownloadStatusEnum.INSTALL_SUCCESS.getValue());
        model.setMd5(StoreEndpoints.md5(StoreEndpoints.apkBytes(packageName, versionName)));
        model.setDownloadPath(app.getCacheDir().getAbsolutePath());
        model.setDownloadName(model.getMd5() + ".apk");
        // An upgrade status of -1 means no upgrade has been started.
        model.setUpgradeStatus(-1);
        ObvelioDbManager.getInstance().addDownload(model);
        return model;
    }

    /** Installs a package on the device, with a launcher activity. */
    private void install(String packageName, String versionName, boolean system) {
        // Adds the package with the system flag as asked, plus an ACTION_MAIN and
        // CATEGORY_LAUNCHER resolve entry tied to the package, so a launcher query for that
        // package finds an activity.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }
}
