/*
 * Robolectric tests for the app-list screens. Each test saves DownloadModel or TaskInfo rows
 * through the ObvelioDbManager singleton, builds the real activity or fragment, and runs the main
 * looper so posted work finishes. It then reads counts and items back through the screens'
 * adapters, the database, the device policy shadow or a content provider. The helpers follow one
 * path: save writes a row, installedPage or show builds the UI, grid picks a section's GridView,
 * and idle flushes queued tasks. Every test saves its rows before building the screen it checks.
 * Work that ends off the main thread is awaited with TestApp.waitFor.
 */
package cn.obvelio.xinandao;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.DownloadStatusEnum;
import cn.obvelio.xinandao.model.AppInfo;
import cn.obvelio.xinandao.model.DownloadModel;
import cn.obvelio.xinandao.model.FindInfoModel;
import cn.obvelio.xinandao.model.TaskInfo;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.ui.AllTaskActivity;
import cn.obvelio.xinandao.ui.ApkManagerActivity;
import cn.obvelio.xinandao.ui.EmmAppDownloadActivity;
import cn.obvelio.xinandao.ui.EmmAppInstalledFragment;
import cn.obvelio.xinandao.ui.EmmHomeFragment;
import cn.obvelio.xinandao.ui.EmmMainActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed 320dp width sets how many grid columns fit, and the folded-history count of four in
 * the first test depends on that column count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp")
public class MyappsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rows written through this manager are the ones the screens under test are expected to list
     * and change, so the asserts read state back through it as well.
     */
    private final ObvelioDbManager db = ObvelioDbManager.getInstance();

    /**
     * Builds a minimal row keyed by package name. The app name is derived as "App " plus the
     * package, so "com.example.done" becomes "App com.example.done", which a later assertion
     * matches. The icon URL is empty and the status is stored as its enum value. The row is
     * returned so callers can set more fields and persist them with db.update.
     */
    private DownloadModel save(String packageName, DownloadStatusEnum status) {
        DownloadModel model = new DownloadModel();
        model.setPackageName(packageName);
        model.setAppName("App " + packageName);
        model.setAppIconUrl("");
        model.setStatus(status.getValue());
        db.save(model);
        return model;
    }

    /**
     * Robolectric's paused main looper leaves posted clicks, fragment work and adapter refreshes
     * unrun until told to, so asserts made right after an action would otherwise see the old
     * state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * commitNow attaches the fragment to the host's content view synchronously, and idle then runs
     * whatever it posted while being created, so the returned view already holds its data.
     */
    private View show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    /** The secure space's 我的应用 page, opened from its tab. */
    private static EmmAppInstalledFragment installedPage() {
        // setup runs create, start and resume. Selecting the tab at index 2 and idling lets the
        // switch finish before the fragment list is searched, and findFirst().get() throws if no
        // installed page was added.
        EmmMainActivity main = Robolectric.buildActivity(EmmMainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        idle();
        return (EmmAppInstalledFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof EmmAppInstalledFragment).findFirst().get();
    }

    private static GridView grid(View root, int layoutId) {
        // Every section is an included layout that reuses the same GridView id, so the lookup has
        // to start from the section's own root to reach the right grid.
        return root.findViewById(layoutId).findViewById(R.id.appHistoryGridView);
    }

    @Test
    public void installedSectionsAreFilledFromSavedRowsAndUnfold() {
        // The last-used times grow with i, so index 5 has the latest time and is also the only
        // frozen app. That is why it lands first in the history and its cell is the greyed one.
        for (int i = 0; i < 6; i++) {
            DownloadModel model = save("com.example.used" + i, DownloadStatusEnum.INSTALL_SUCCESS);
            model.setLastTime(new Date(1_000_000L * (i + 1)));
            model.setFreeze(i == 5);
            db.update(model);
        }
        // Six used apps plus this favourite give the local-section count of 7 asserted below. The
        // DEFAULT row is not counted, since it was never installed.
        DownloadModel favorite = save("com.example.favorite", DownloadStatusEnum.INSTALL_SUCCESS);
        favorite.setFavorite(true);
        favorite.setFavoriteTime(new Date());
        db.update(favorite);
        save("com.example.queued", DownloadStatusEnum.DEFAULT);

        View root = installedPage().getView();

        // 320dp give 4 columns: the folded history shows one row, last used first
        GridView history = grid(root, R.id.appHistoryLayout);
        // Six history rows exist, but only one folded row of four is shown.
        assertEquals(4, history.getAdapter().getCount());
        assertEquals("com.example.used5", ((DownloadModel) history.getAdapter().getItem(0)).getPackageName());
        // the frozen app's greyed cell, reused for the next app, shows that one in colour
        View cell = history.getAdapter().getView(0, null, history);
        assertNotNull(((ImageView) cell.findViewById(R.id.icon)).getColorFilter());
        // Passing the frozen app's cell back as convertView for position 1 checks that binding a
        // new app also clears a filter left over from the earlier binding.
        history.getAdapter().getView(1, cell, history);
        assertNull(((ImageView) cell.findViewById(R.id.icon)).getColorFilter());
        assertEquals(1, grid(root, R.id.appFavoriteLayout).getAdapter().getCount());
        // No saved row produced a web entry, so that grid is empty and its empty-list tip is
        // visible.
        assertEquals(0, grid(root, R.id.appH5WebLayout).getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.noH5WebTipTv).getVisibility());
        assertEquals(7, grid(root, R.id.appLocalLayout).getAdapter().getCount());

        // moreTv shows all six history rows and foldTv goes back to four. Idling after each click
        // lets the list refresh before it is counted.
        root.findViewById(R.id.appHistoryLayout).findViewById(R.id.moreTv).performClick();
        idle();
        assertEquals(6, grid(root, R.id.appHistoryLayout).getAdapter().getCount());
        root.findViewById(R.id.appHistoryLayout).findViewById(R.id.foldTv).performClick();
        idle();
        assertEquals(4, grid(root, R.id.appHistoryLayout).getAdapter().getCount());
    }

    @Test
    public void appOptionsChangeTheRecordAndTheDevicePolicy() {
        String pkg = "com.example.mail";
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = pkg;
        // The package must exist in the shadow package manager, and the app must be both active
        // admin and profile owner, for the hide and suspend calls below to be accepted by the
        // policy shadow.
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        ComponentName admin = DeviceOwnerReceiver.getComponentName(app);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        shadowOf(dpm).setProfileOwner(admin);
        save(pkg, DownloadStatusEnum.INSTALL_SUCCESS);
        EmmAppInstalledFragment fragment = installedPage();
        View root = fragment.getView();

        // Each option goes through the long-press popup. After favouriting, the popup shows the
        // cancel row instead, and option checks that this row is visible before clicking it.
        option(root, R.id.favoriteOptionLl);
        assertTrue(db.getById(DownloadModel.class, pkg).isFavorite());
        assertEquals(1, grid(root, R.id.appFavoriteLayout).getAdapter().getCount());
        assertEquals(View.VISIBLE, option(root, R.id.favoriteCancelOptionLl).getVisibility());
        assertFalse(db.getById(DownloadModel.class, pkg).isFavorite());

        // Hiding and freezing each change two things at once: the package's state in the device
        // policy and the flag on the saved row. Each cancel row reverses both.
        option(root, R.id.hideOptionLl);
        assertTrue(dpm.isApplicationHidden(admin, pkg));
        assertTrue(db.getById(DownloadModel.class, pkg).isHide());
        option(root, R.id.hideCancelOptionLl);
        assertFalse(dpm.isApplicationHidden(admin, pkg));
        assertFalse(db.getById(DownloadModel.class, pkg).isHide());

        option(root, R.id.freezeOptionLl);
        assertTrue(isSuspended(dpm, admin, pkg));
        assertTrue(db.getById(DownloadModel.class, pkg).isFreeze());
        option(root, R.id.freezeCancelOptionLl);
        assertFalse(isSuspended(dpm, admin, pkg));
        assertFalse(db.getById(DownloadModel.class, pkg).isFreeze());

        // Sharing starts a chooser that wraps an ACTION_SEND intent, and its text carries the
        // saved app name.
        option(root, R.id.shareOptionLl);
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("App " + pkg));

        // Uninstalling is handed to the system as ACTION_DELETE with a package: URI. Only the
        // intent is checked, not the removal.
        option(root, R.id.uninstallOptionLl);
        Intent uninstall = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());
    }

    /** Long-presses the app's icon in the local section and picks the option row; returns the row. */
    private View option(View root, int rowId) {
        // Always long-presses the first cell of the local section, which in the caller's test is
        // the one saved app.
        grid(root, R.id.appLocalLayout).getChildAt(0).findViewById(R.id.icon).performLongClick();
        idle();
        // getLatestPopupWindow returns the most recent popup shown anywhere in the app, so this
        // reads the one this long press just opened.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View row = popup.getContentView().findViewById(rowId);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        idle();
        // Clicking an option row is expected to dismiss the popup, so the next call opens a fresh
        // one.
        assertFalse(popup.isShowing());
        return row;
    }

    /**
     * isPackageSuspended declares a checked exception. Wrapping it in AssertionError lets the
     * boolean be used inside asserts while still failing the test if the call throws.
     */
    private static boolean isSuspended(DevicePolicyManager dpm, ComponentName admin, String pkg) {
        try {
            return dpm.isPackageSuspended(admin, pkg);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadManagerListsDownloadingAndDownloadedRows() {
        // The four statuses are spread over two grids. The assertions expect two rows in the
        // downloading grid and only the DOWNLOAD_SUCCESS row in the downloaded grid.
        save("com.example.queued", DownloadStatusEnum.DEFAULT);
        DownloadModel downloading = save("com.example.downloading", DownloadStatusEnum.DOWNLOADING);
        downloading.setDownloadProgress(40);
        db.update(downloading);
        save("com.example.done", DownloadStatusEnum.DOWNLOAD_SUCCESS);
        save("com.example.installed", DownloadStatusEnum.INSTALL_SUCCESS);

        EmmAppDownloadActivity activity = Robolectric.buildActivity(EmmAppDownloadActivity.class).setup().get();
        idle();

        GridView downloadingGrid = grid(activity.getWindow().getDecorView(), R.id.appDownloaddingLayout);
        assertEquals(2, downloadingGrid.getAdapter().getCount());
        GridView downloadedGrid = grid(activity.getWindow().getDecorView(), R.id.appDownloadedLayout);
        assertEquals(1, downloadedGrid.getAdapter().getCount());
        // Items in the downloaded grid are FindInfoModel.Record rather than DownloadModel, but
        // they carry the saved row's app name.
        assertEquals("App com.example.done", ((FindInfoModel.Record) downloadedGrid.getAdapter().getItem(0)).getAppName());
        // With one downloaded row present, that section's empty tip stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.appDownloadedLayout).findViewById(R.id.noOnlineTipTv).getVisibility());
    }

    /** A real APK with this manifest, written by aapt (which the build uses too). */
    private static File apk(File dir, String packageName, String label, String versionName, long modified) throws Exception {
        // A new temp directory per call keeps each manifest apart. aapt packages the manifest
        // against the framework resources at that fixed path and writes the APK, named after the
        // label, into dir.
        File work = Files.createTempDirectory("apk").toFile();
        File manifest = new File(work, "AndroidManifest.xml");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + packageName + "\" android:versionCode=\"1\" android:versionName=\"" + versionName + "\">"
                + "<application android:label=\"" + label + "\" /></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, label + ".apk");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // A non-zero exit from aapt fails the test here, instead of later when the list cannot
        // parse the file.
        assertEquals(0, aapt.waitFor());
        // The modification time is set explicitly so the test controls the order the list is
        // expected to show.
        assertTrue(apk.setLastModified(modified));
        return apk;
    }

    @Test
    public void localApksAreListedAndDeleted() throws Exception {
        File dir = app.getCacheDir();
        // Beta gets the later time and is expected first, so the list runs newest first. The text
        // file in the same directory is not an APK and must not be listed, so the count stays 2.
        File alpha = apk(dir, "com.example.alpha", "Alpha", "1.0", 1_000_000_000L);
        File beta = apk(dir, "com.example.beta", "Beta", "2.0", 2_000_000_000L);
        Files.write(new File(dir, "notes.txt").toPath(), "not an app".getBytes(StandardCharsets.UTF_8));

        ApkManagerActivity activity = Robolectric.buildActivity(ApkManagerActivity.class).setup().get();
        // The list fills asynchronously, so the test polls until both APKs are present.
        TestApp.waitFor(() -> activity.getAdapter().getCount() == 2);
        AppInfo first = (AppInfo) activity.getAdapter().getItem(0);
        assertEquals("Beta", first.getAppName());
        assertEquals("com.example.beta", first.getAppPackage());
        assertEquals("2.0", first.getAppVersion());
        assertEquals("Alpha", ((AppInfo) activity.getAdapter().getItem(1)).getAppName());

        ListView list = activity.findViewById(R.id.apkManagerLv);
        idle();
        // Selecting the first row (Beta) and deleting removes both the file and the row, and shows
        // the success toast.
        list.getChildAt(0).findViewById(R.id.appSelectIv).performClick();
        activity.findViewById(R.id.deleteBt).performClick();
        idle();
        assertFalse(beta.exists());
        assertEquals(1, activity.getAdapter().getCount());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // a file gone behind the app's back can't be deleted: the row stays and the failure is told
        assertTrue(alpha.delete());
        idle();
        // Alpha is now the only row, and its file is already gone, so the delete reports failure
        // and the row stays.
        list.getChildAt(0).findViewById(R.id.appSelectIv).performClick();
        activity.findViewById(R.id.deleteBt).performClick();
        idle();
        assertEquals(1, activity.getAdapter().getCount());
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
    }

    private void saveTask(String id, String appName, String time) {
        // Builds the task through Gson from JSON with nested file, app and task objects. Their ids
        // are prefixed from the one id, and only the test time and app name vary between calls.
        TaskInfo task = new Gson().fromJson("{\"id\":\"" + id + "\",\"testUser\":\"tester\",\"testTime\":\"" + time + "\","
                + "\"taskStatus\":1,\"file\":{\"id\":\"f" + id + "\",\"iconPath\":\"\"},"
                + "\"app\":{\"id\":\"a" + id + "\",\"appName\":\"" + appName + "\"},"
                + "\"task\":{\"id\":\"t" + id + "\",\"taskName\":\"scan " + appName + "\"}}", TaskInfo.class);
        db.save(task);
    }

    @Test
    public void allTasksNewestFirstAndTipWhenNone() {
        // With no saved tasks, the screen shows its empty-list tip once loading ends.
        AllTaskActivity empty = Robolectric.buildActivity(AllTaskActivity.class).setup().get();
        TestApp.waitFor(() -> empty.findViewById(R.id.noListTipTv).getVisibility() == View.VISIBLE);

        // The tasks are saved out of time order, so the expected newest-first order can only come
        // from sorting by testTime, not from insertion order.
        saveTask("1", "Old", "2026-01-01T08:00:00Z");
        saveTask("2", "New", "2026-03-01T08:00:00Z");
        saveTask("3", "Middle", "2026-02-01T08:00:00Z");
        // A new activity is built after the saves because the first one loaded an empty list.
        AllTaskActivity activity = Robolectric.buildActivity(AllTaskActivity.class).setup().get();
        TestApp.waitFor(() -> activity.getAdapter().getCount() == 3);
        assertEquals("New", ((TaskInfo) activity.getAdapter().getItem(0)).getApp().getAppName());
        assertEquals("Middle", ((TaskInfo) activity.getAdapter().getItem(1)).getApp().getAppName());
        assertEquals("Old", ((TaskInfo) activity.getAdapter().getItem(2)).getApp().getAppName());
        assertEquals(View.GONE, activity.findViewById(R.id.noListTipTv).getVisibility());
    }

    /**
     * Passes only a selection string. In the scan test it is a package name and a number joined by
     * a colon. The try-with-resources closes the cursor.
     */
    private int count(Uri uri, String selection) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void strategiesFromAScanAreServedToOtherApps() {
        // The home fragment's scan button starts the scan, and its results are read back from the
        // config content provider.
        View root = show(EmmHomeFragment.newInstance());
        root.findViewById(R.id.scanLocalTv).performClick();

        Uri uri = Uri.parse("content://cn.obvelio.xinandao.config");
        // Polls until the provider returns exactly one row for the scanned package with 0 after
        // the colon.
        TestApp.waitFor(() -> count(uri, "com.tencent.wework:0") == 1);
        try (Cursor cursor = app.getContentResolver().query(uri, null, "com.tencent.wework:0", null, null)) {
            assertTrue(cursor.moveToFirst());
            // The config column holds JSON with the package name and a screenShot flag of false,
            // and update_time must be positive.
            String config = cursor.getString(cursor.getColumnIndex("config"));
            assertTrue(config.contains("\"packageName\":\"com.tencent.wework\""));
            assertTrue(config.contains("\"screenShot\":false"));
            assertTrue(cursor.getLong(cursor.getColumnIndex("update_time")) > 0);
        }
        // The scan broadcasts from its worker thread while it goes on through the other apps.
        TestApp.waitFor(() -> new ArrayList<>(shadowOf(app).getBroadcastIntents()).stream().anyMatch(intent ->
                "cn.obvelio.emm.UPDATE_CONFIG".equals(intent.getAction()) && "com.tencent.wework".equals(intent.getStringExtra("pkg"))));
        // A package the scan does not know gives an empty cursor, while a selection without the
        // colon part gives null instead.
        assertEquals(0, count(uri, "com.example.unknown:0"));
        assertNull(app.getContentResolver().query(uri, null, "com.tencent.wework", null, null));
    }
}
