package cn.obvelio.xinandao;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.UserManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvelio.xinandao.aidl.ShelterService;
import cn.obvelio.xinandao.crash.CrashApp;
import cn.obvelio.xinandao.crash.CrashHandler;
import cn.obvelio.xinandao.enums.UseLogEnum;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.service.EMMService;
import cn.obvelio.xinandao.ui.EmmMainActivity;
import cn.obvelio.xinandao.ui.EmmSplashActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.ui.ShelterActivity;
import cn.obvelio.xinandao.ui.WpaSetupActivity;
import cn.obvelio.xinandao.ui.WpaSetupResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.ProfileEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ProfileEndpoints server = TestApp.server.area(ProfileEndpoints.class);
    private IBinder shelterBinder;

    @Test
    public void secureSpaceEntryOpensSetupWithoutProfileAndTheSecureSpaceWithOne() {
        shadowOf(app).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.secureSpaceBt).performClick();
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(WpaSetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once the profile exists, the system forwards the action to it (the filter the result
        // screen adds there).
        ComponentName forwarder = new ComponentName("android", "com.android.internal.app.IntentForwarderActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(forwarder);
        IntentFilter filter = new IntentFilter("cn.obvelio.xinandao.action");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(forwarder, filter);

        main.findViewById(R.id.secureSpaceBt).performClick();
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("cn.obvelio.xinandao.action", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, EmmMainActivity.class)));
    }

    @Test
    public void setupRequestsTheManagedProfileOrExplainsWhyNot() {
        WpaSetupActivity setup = Robolectric.buildActivity(WpaSetupActivity.class).setup().get();

        setup.findViewById(R.id.nextButton).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNull(shadowOf(setup).getNextStartedActivity());

        List<String> calls = systemPolicyService(setup);
        // ButterKnife takes the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.nextButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE, request.intent.getAction());
        assertEquals(DeviceOwnerReceiver.getComponentName(setup),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME));
        assertTrue(calls.contains("isProvisioningAllowed"));
        TestApp.waitFor(() -> server.getLogTypes().contains(UseLogEnum.LOG_2.getValue()));

        shadowOf(setup).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(EmmSplashActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void resultScreenEnablesTheProfileAndCanBeLeft() {
        Intent provisioned = new Intent(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);
        assertEquals(WpaSetupResultActivity.class.getName(),
                app.getPackageManager().resolveActivity(provisioned, 0).activityInfo.name);
        ComponentName admin = DeviceOwnerReceiver.getComponentName(app);
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(policy).setProfileOwner(admin);
        policy.addUserRestriction(admin, UserManager.DISALLOW_INSTALL_APPS);
        policy.addUserRestriction(admin, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
        UserManager users = (UserManager) app.getSystemService(Context.USER_SERVICE);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));

        ActivityController<WpaSetupResultActivity> controller = Robolectric.buildActivity(WpaSetupResultActivity.class, provisioned);
        List<String> calls = systemPolicyService(controller.get());
        WpaSetupResultActivity result = controller.setup().get();
        assertTrue(calls.contains("setProfileName"));
        assertTrue(calls.contains("setProfileEnabled"));
        assertTrue(calls.contains("addCrossProfileIntentFilter"));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES));
        TestApp.waitFor(() -> server.getLogTypes().contains(UseLogEnum.LOG_3.getValue()));

        result.findViewById(R.id.nextButton).performClick();
        assertEquals(EmmMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void adminCallbackRecordsTheCreatedProfile() {
        assertFalse(ObvelioSpManager.isCreatedWPF(app));
        app.sendBroadcast(new Intent(DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED)
                .setComponent(DeviceOwnerReceiver.getComponentName(app)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ObvelioSpManager.isCreatedWPF(app));
    }

    @Test
    public void shelterActivityReturnsTheServiceBinder() {
        ShelterService service = systemBindsShelterService(new Intent(app, ShelterService.class).putExtra("foreground", true));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        ActivityController<ShelterActivity> controller = Robolectric.buildActivity(ShelterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShelterActivity shelter = controller.get();
        assertEquals(Activity.RESULT_OK, shadowOf(shelter).getResultCode());
        assertSame(shelterBinder, shadowOf(shelter).getResultIntent().getBundleExtra("extra").getBinder("service"));
        assertTrue(shelter.isFinishing());
    }

    @Test
    public void cloneListShowsTheDeviceAppsAndDisablesThoseAlreadyHere() {
        App.setServiceMain(null);
        installPackage("com.example.here", "已在此处");
        installPackage("com.example.elsewhere", "仅在另一空间");
        // The system keeps a package of the other profile on the device, not installed for this user.
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setProfileOwner(DeviceOwnerReceiver.getComponentName(app));
        policy.setApplicationHidden(DeviceOwnerReceiver.getComponentName(app), "com.example.elsewhere", true);
        systemBindsShelterService(new Intent(app, ShelterService.class).putExtra("foreground", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.cloneAppBt).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShelterActivity.class.getName(), request.intent.getComponent().getClassName());
        // The system starts ShelterActivity, which hands back the channel.
        ShelterActivity shelter = Robolectric.buildActivity(ShelterActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).receiveResult(request.intent, shadowOf(shelter).getResultCode(), shadowOf(shelter).getResultIntent());
        TestApp.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);

        assertNotNull(App.getServiceMain());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.hostsLv);
        assertEquals(2, list.getAdapter().getCount());
        Button here = row(list, "com.example.here");
        Button elsewhere = row(list, "com.example.elsewhere");
        assertFalse(here.isEnabled());
        assertEquals("已装", here.getText().toString());
        assertTrue(elsewhere.isEnabled());
        assertEquals("克隆", elsewhere.getText().toString());
    }

    @Test
    public void crashIsWrittenHandedOnThenUploadedAndDeleted() throws Exception {
        assertTrue(CrashHandler.INTSANCE.isInited);
        assertSame(app, CrashHandler.INTSANCE.mContext);
        File dir = new File(app.getFilesDir(), "crash");
        assertEquals(dir.getAbsolutePath(), CrashHandler.INTSANCE.crashPath);

        // The system's handler, which ends the process, is the one CrashApp finds at start.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        CrashApp.getInstance().init(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(1, handedOn.size());
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);

        server.refuseCrashReports(true);
        CrashHandler.INTSANCE.reportCrash(app, logs[0]);
        assertTrue(logs[0].exists());
        assertTrue(server.getCrashReports().isEmpty());

        server.refuseCrashReports(false);
        CrashHandler.INTSANCE.reportCrash(app, logs[0]);
        assertFalse(logs[0].exists());
        assertEquals(1, server.getCrashReports().size());
        assertTrue(String.valueOf(server.getCrashReports().get(0).get("logInfo")).contains("boom"));
        assertEquals(app.getPackageName(), server.getCrashReports().get(0).get("packageName"));
    }

    @Test
    public void externalActionStartsTheWorker() {
        app.sendBroadcast(new Intent("cn.neusn.emm.EMM_SERVER_ACTION").putExtra("eventType", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private Button row(ListView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View view = list.getAdapter().getView(i, null, list);
            if (packageName.equals(((TextView) view.findViewById(R.id.appPackageTv)).getText().toString())) {
                return view.findViewById(R.id.appSelectBt);
            }
        }
        throw new AssertionError("no row for " + packageName);
    }

    private void installPackage(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The system creates the bound ShelterService and hands its binder to whoever binds it. */
    private ShelterService systemBindsShelterService(Intent bind) {
        ShelterService service = Robolectric.buildService(ShelterService.class, bind).create().get();
        shelterBinder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ShelterService.class), shelterBinder);
        return service;
    }

    /**
     * The system's device-policy service behind the context's DevicePolicyManager, where the shadow
     * has no answer: provisioning is allowed, and the calls made are recorded.
     */
    private static List<String> systemPolicyService(Context context) {
        try {
            DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            Field field = DevicePolicyManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object original = field.get(policy);
            List<String> calls = new ArrayList<>();
            Class<?> type = Class.forName("android.app.admin.IDevicePolicyManager");
            field.set(policy, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                calls.add(method.getName());
                if (method.getName().equals("isProvisioningAllowed")) {
                    return true;
                }
                return method.invoke(original, args);
            }));
            return calls;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
