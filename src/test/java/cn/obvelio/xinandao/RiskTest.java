/*
 * Robolectric tests that drive the app's risk features from start to finish: the early-warning app
 * list, the step-by-step analysis dialog, the details screen, the risk scan with its tree of apps
 * and permissions, and the device-posture report sent to a server. The list tests first add fake
 * packages to the shadow package manager through install. They then build activities and read
 * their views: row, rowButton and analyse find a package's list row and open its analysis dialog,
 * while texts, collect and treeRows flatten the shown texts for assertions. Tests share the
 * database singleton and the server held by TestApp, so they read stored records and count reports
 * from the number seen before they start. Background work is awaited with TestApp.waitFor, or by
 * idling the main looper.
 */
package cn.obvelio.xinandao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.enums.DevicePolicyEnum;
import cn.obvelio.xinandao.model.AppBDInfoModel;
import cn.obvelio.xinandao.model.NewSessionBean;
import cn.obvelio.xinandao.present.EmmNetPresent;
import cn.obvelio.xinandao.ui.EarlyWarningActivity;
import cn.obvelio.xinandao.ui.EarlyWarningDetailsActivity;
import cn.obvelio.xinandao.ui.RiskInfoActivity;
import cn.obvelio.xinandao.widget.RatingBar;
import cn.obvelio.xinandao.widget.XadAnalysisAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.RiskEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiskTest {
    /**
     * Literal manifest permission names, passed to install as an app's requested permissions;
     * which apps request which ones shapes the expected ratings and the permission rows of the
     * risk tree.
     */
    private static final String INTERNET = "android.permission.INTERNET";
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String READ_CONTACTS = "android.permission.READ_CONTACTS";
    private static final String READ_SMS = "android.permission.READ_SMS";
    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    private static final String FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    private static final String CALL_PHONE = "android.permission.CALL_PHONE";

    /** The risk server follows the saved server address as well (the line proposed for App.onCreate). */
    @Test
    public void earlyWarningListsOneAppThenSeveralWithStoredRatingAndReloadsOnRemoval() {
        install("com.tencent.mm", "微信", "8.0.50", INTERNET);
        // setup() runs create, start and resume, so the list is already filled when it is first
        // checked.
        ActivityController<EarlyWarningActivity> controller = Robolectric.buildActivity(EarlyWarningActivity.class).setup();
        EarlyWarningActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.appManagerLv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.noListTipTv).getVisibility());
        // A row with no stored analysis shows this fetch label; once an analysis of the same
        // version is stored, the label changes to the details text checked further down.
        assertEquals("获取情报", rowButton(list, "com.tencent.mm").getText().toString());

        // a second app whose analysis of this version is stored shows its rating
        install("com.example.quickloan", "极速贷", "2.1.0", INTERNET);
        AppBDInfoModel stored = new AppBDInfoModel();
        stored.setAppPackage("com.example.quickloan");
        stored.setAppName("极速贷");
        stored.setAppVersion("2.1.0");
        // The stored results follow the server's response shape, a code of 200 plus a data
        // payload; from this record alone the row is expected to show four stars.
        stored.setDeployData("{\"code\":200,\"data\":[{\"store\":\"应用宝\",\"updateStatus\":1}]}");
        stored.setSignData("{\"code\":200,\"data\":[{\"store\":\"应用宝\",\"signMd5\":\"00ff\"}]}");
        stored.setIllegalData("{\"code\":200,\"data\":{\"content\":\"涉嫌违规网络借贷\"}}");
        ObvelioDbManager.getInstance().saveOrUpdateAppRiskInfo(stored);
        // The checks below depend on resuming to reload the list, which picks up both the new
        // package and its stored record; the same ListView object is reused.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());
        View row = row(list, "com.example.quickloan");
        assertEquals("情报详情", ((Button) row.findViewById(R.id.btnGetRiskInfo)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlRatingBar).getVisibility());
        assertEquals(4f, ((RatingBar) row.findViewById(R.id.rbStars)).getStar(), 0f);

        // removing a package reloads the list; with none left the tip shows
        remove(activity, "com.tencent.mm");
        assertEquals(1, list.getAdapter().getCount());
        remove(activity, "com.example.quickloan");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noListTipTv).getVisibility());
        assertEquals(View.INVISIBLE, list.getVisibility());
    }

    @Test
    public void analysisCompletesWithRatingAndAFailedStepStopsTheChain() {
        install("com.tencent.mm", "微信", "8.0.50", INTERNET, CAMERA);
        // Installed with a null versionName, which the server-side lookup refuses.
        install("com.example.noversion", "无版本", null, INTERNET);
        EarlyWarningActivity activity = Robolectric.buildActivity(EarlyWarningActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.appManagerLv);

        XadAnalysisAppDialog dialog = analyse(list, "com.tencent.mm");
        TestApp.waitFor(() -> dialog.findViewById(R.id.tvShowComplete).getVisibility() == View.VISIBLE);
        // cats holds the dialog's steps in order; each one must reach the completed state, not
        // only the last.
        for (NewSessionBean step : dialog.cats) {
            assertEquals("已完成", step.getScanStatus());
        }
        assertEquals(5f, ((RatingBar) dialog.findViewById(R.id.rbStars)).getStar(), 0f);
        AppBDInfoModel stored = ObvelioDbManager.getInstance().getAppRiskInfo("com.tencent.mm");
        assertEquals("8.0.50", stored.getAppVersion());
        // The three deploy entries come from the server's reply and are saved with the record.
        assertEquals(3, stored.getDeployData().getData().size());
        assertEquals("情报详情", rowButton(list, "com.tencent.mm").getText().toString());

        // without a version the server refuses the first lookup: its row fails, nothing follows
        XadAnalysisAppDialog failing = analyse(list, "com.example.noversion");
        TestApp.waitFor(() -> "失败".equals(failing.cats.get(0).getScanStatus()));
        // Letting half a second pass gives any step wrongly chained after the failure time to
        // start, so the waiting checks below mean something.
        idle(500);
        // Indices 1 to 5 are the six-step list minus the failed first step.
        for (int i = 1; i < 6; i++) {
            assertEquals("等待中", failing.cats.get(i).getScanStatus());
        }
        assertEquals(View.GONE, failing.findViewById(R.id.tvShowComplete).getVisibility());
        // A failed chain leaves nothing in the database for that package.
        assertNull(ObvelioDbManager.getInstance().getAppRiskInfo("com.example.noversion"));
    }

    @Test
    public void detailsShowSixSectionsOfACompleteAndOfAPartialAnalysis() {
        install("com.example.quickloan", "极速贷", "2.1.0", INTERNET, CAMERA, READ_CONTACTS, READ_SMS, RECORD_AUDIO,
                FINE_LOCATION, READ_PHONE_STATE, CALL_PHONE);
        install("com.example.unknown", "无名应用", "1.0", INTERNET);
        EarlyWarningActivity activity = Robolectric.buildActivity(EarlyWarningActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.appManagerLv);

        XadAnalysisAppDialog dialog = analyse(list, "com.example.quickloan");
        TestApp.waitFor(() -> dialog.findViewById(R.id.tvShowComplete).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.btnToDetails).performClick();
        // The intent started by the dialog's details button is kept, and reused at the end to
        // reopen the details screen after the package is gone.
        Intent toDetails = shadowOf(activity).getNextStartedActivity();
        EarlyWarningDetailsActivity details = Robolectric.buildActivity(EarlyWarningDetailsActivity.class,
                toDetails).setup().get();
        assertEquals("极速贷", ((TextView) details.findViewById(R.id.appNameTv)).getText().toString());
        // With all eight permissions requested and every lookup flagging a problem, the expected
        // rating drops to one star.
        assertEquals(1f, ((RatingBar) details.findViewById(R.id.rbStars)).getStar(), 0f);
        List<String> rows = texts(details.findViewById(R.id.warningDetailsLv));
        assertTrue(rows.containsAll(List.of("应用市场发布状态", "签名文件信息", "应用被通告信息", "个人信息合规问题",
                "申请权限是否合规", "应用涉灰信息")));
        assertTrue(rows.containsAll(List.of("应用宝", "已发布", "违规收集个人信息", "工业和信息化部",
                "应用存在违规收集使用个人信息问题", "申请权限不合规", "涉嫌违规网络借贷")));
        details.findViewById(R.id.btnStarResult).performClick();
        // The star-result button opens a dialog of scoring rules, and its list must contain the
        // one-star summary line.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());
        assertTrue(texts(rules.findViewById(R.id.obvelioAlertDialogListView)).contains("综合评分：1星"));

        // the server knows nothing of this app: signature and privacy steps fail, the rest complete
        XadAnalysisAppDialog partial = analyse(list, "com.example.unknown");
        TestApp.waitFor(() -> partial.findViewById(R.id.tvShowComplete).getVisibility() == View.VISIBLE);
        assertEquals("失败", partial.cats.get(1).getScanStatus());
        assertEquals("失败", partial.cats.get(3).getScanStatus());
        partial.findViewById(R.id.btnToDetails).performClick();
        EarlyWarningDetailsActivity gaps = Robolectric.buildActivity(EarlyWarningDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        rows = texts(gaps.findViewById(R.id.warningDetailsLv));
        assertTrue(rows.containsAll(List.of("应用市场发布状态", "签名文件信息", "未获取到签名文件信息", "未检测到应用的通报记录",
                "应用不存在违规收集使用个人信息问题", "未获取到应用分类，未进行权限合规分析", "应用不存在涉灰问题")));
        // Even with two failed steps, the partial analysis is expected to rate three stars.
        assertEquals(3f, ((RatingBar) gaps.findViewById(R.id.rbStars)).getStar(), 0f);

        // an app removed since its scan still shows its stored record
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.quickloan");
        EarlyWarningDetailsActivity removed = Robolectric.buildActivity(EarlyWarningDetailsActivity.class, toDetails).setup().get();
        assertEquals("极速贷", ((TextView) removed.findViewById(R.id.appNameTv)).getText().toString());
    }

    @Test
    public void riskInfoScanScoresThenTreeListsAppsAndTheirPermissions() {
        install("com.tencent.mm", "微信", "8.0.50", INTERNET, CAMERA);
        install("com.example.noperm", "无权限", "1.0");
        // visible() attaches the window so the scan's views can lay out and take clicks.
        RiskInfoActivity activity = Robolectric.buildActivity(RiskInfoActivity.class).setup().visible().get();
        View resultButton = activity.findViewById(R.id.scanResultBt);
        // The longer 20-second wait covers the whole risk scan before its result button appears.
        TestApp.waitFor(20_000, () -> resultButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayout_risk_result).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.textView_risk_date)).getText().toString().startsWith("评估时间:"));

        resultButton.performClick();
        ViewGroup treeBox = activity.findViewById(R.id.linearLayout_risk_result2);
        TestApp.waitFor(() -> treeBox.getVisibility() == View.VISIBLE && treeBox.getChildCount() == 1);
        RecyclerView tree = (RecyclerView) treeBox.getChildAt(0);
        // Only the app that requests permissions appears under permission analysis; the app
        // installed with none has a null permission array and gets no row.
        assertEquals(List.of("安全扫描", "系统漏洞", "病毒木马", "高危应用", "权限分析", "微信"), treeRows(tree));
        // Index 5 is the app row, the first row after the five fixed category rows listed above.
        View appRow = tree.getChildAt(5);
        assertEquals(View.VISIBLE, appRow.findViewById(R.id.treeIconIv).getVisibility());

        // Clicking expands the app row, adding one row per requested permission in the order they
        // were installed.
        appRow.performClick();
        assertEquals(List.of("安全扫描", "系统漏洞", "病毒木马", "高危应用", "权限分析", "微信", "访问网络", "使用摄像头拍照和录像"),
                treeRows(tree));
    }

    @Test
    public void postureReportSendsCleanFlagsThenRootWhenAnSuFileExists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A light sensor is registered before reporting, and both reports are expected to say the
        // device is not a simulator.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        // The su file sits under ANDROID_ROOT's xbin directory; it is deleted first so the first
        // report comes out clean even if an earlier run left one behind.
        File su = new File(System.getenv("ANDROID_ROOT"), "xbin/su");
        su.delete();
        RiskEndpoints server = TestApp.server.area(RiskEndpoints.class);
        // The server's report list is shared, so new reports are read by position from this
        // starting count.
        int before = server.reports().size();

        EmmNetPresent present = new EmmNetPresent();
        present.devicePolicyReport(app, DevicePolicyEnum.DEFAULT.getValue(), "");
        TestApp.waitFor(() -> server.reports().size() == before + 1);
        Map<String, Object> clean = server.reports().get(before);
        assertEquals(false, clean.get("isRoot"));
        assertEquals(false, clean.get("isSimulator"));
        assertEquals(false, clean.get("isProxy"));
        assertEquals(app.getPackageName(), clean.get("packageName"));

        // xbin may not exist yet; createNewFile must return true, showing the file is new.
        su.getParentFile().mkdirs();
        assertTrue(su.createNewFile());
        try {
            present.devicePolicyReport(app, DevicePolicyEnum.DEFAULT.getValue(), "");
            TestApp.waitFor(() -> server.reports().size() == before + 2);
            Map<String, Object> rooted = server.reports().get(before + 1);
            assertEquals(true, rooted.get("isRoot"));
            assertEquals(false, rooted.get("isSimulator"));
        } finally {
            su.delete();
        }
    }

    private static void install(String packageName, String label, String version, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        // An empty varargs list becomes null, matching a package that requests no permissions; the
        // tree test depends on this.
        info.requestedPermissions = permissions.length == 0 ? null : permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the app name shown in rows and on the details screen.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void remove(Context context, String packageName) {
        shadowOf(context.getPackageManager()).deletePackage(packageName);
        // The broadcast is what the activity reacts to, and idling the main looper delivers it
        // before the caller's next assertion.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView list, String packageName) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items must be AppBDInfoModel; getView with a null convertView builds a new
            // row view for that position rather than returning the on-screen one.
            if (((AppBDInfoModel) adapter.getItem(i)).getAppPackage().equals(packageName)) {
                return adapter.getView(i, null, list);
            }
        }
        // Throwing AssertionError fails the test with the missing package in the message.
        throw new AssertionError("no row for " + packageName);
    }

    private static Button rowButton(ListView list, String packageName) {
        return row(list, packageName).findViewById(R.id.btnGetRiskInfo);
    }

    private static XadAnalysisAppDialog analyse(ListView list, String packageName) {
        // The button's click listener is set on the freshly built row, so clicking it opens the
        // dialog, which is fetched as the latest one shown.
        rowButton(list, packageName).performClick();
        return (XadAnalysisAppDialog) ShadowDialog.getLatestDialog();
    }

    /** The shown texts of every row of a list. */
    private static List<String> texts(ListView list) {
        // Rows are built through the adapter for every position, so rows that would be off screen
        // are included too.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, so only texts the user could
        // see are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView is tested before ViewGroup, so Buttons, being TextViews, add their labels and
        // are not descended into.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The names on the tree's rows, after laying it out tall enough for all of them. */
    private static List<String> treeRows(RecyclerView tree) {
        // Idling first applies any pending adapter updates posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 720 by 4000 size makes the RecyclerView create a child for every row; a shorter
        // height would leave later rows unattached and missing from the list.
        tree.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        tree.layout(0, 0, 720, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tree.getChildCount(); i++) {
            names.add(((TextView) tree.getChildAt(i).findViewById(R.id.treeNameTv)).getText().toString());
        }
        return names;
    }

    /**
     * Advances the main looper in 50 ms steps until the wall-clock time runs out, so background
     * threads get real time while their posts to the main thread still run; 500 ms means at least
     * ten steps.
     */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
