/*
 * Robolectric tests for creating and using the managed work profile. They cover entering the
 * secure space from the main screen, provisioning through WpaSetupActivity, enabling the profile
 * on the result screen, handing a service binder across profiles through ShelterActivity, cloning
 * personal apps, crash reporting, and an external trigger for EMMService. Where the real system
 * would act, helpers play its part: forward registers the platform's intent forwarder for an
 * action, systemBindsShelterService creates the service and registers its binder, and
 * systemPolicyService swaps the policy manager's binder for a recording proxy. The server field
 * reads back what the app sent, such as usage log types and crash reports. Each helper runs before
 * the click or activity whose system calls it answers.
 */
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
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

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
    /**
     * The profile endpoints area of the shared test server. Tests read logged usage types and
     * crash reports from it, and can make crash uploads fail.
     */
    private final ProfileEndpoints server = TestApp.server.area(ProfileEndpoints.class);
    /**
     * Set by systemBindsShelterService and later compared with the binder ShelterActivity returns.
     */
    private IBinder shelterBinder;

    @Test
    public void secureSpaceEntryOpensSetupWithoutProfileAndTheSecureSpaceWithOne() {
        // With checkActivities on, starting an intent that nothing resolves throws, so whether the
        // secure-space button can enter the profile depends on what resolves.
        shadowOf(app).checkActivities(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no profile and the created flag unset, the button opens setup with START_WPA_FAILED
        // left at 0.
        main.findViewById(R.id.secureSpaceBt).performClick();
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent setup = shadowOf(main).getNextStartedActivity();
        assertEquals(WpaSetupActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(0, setup.getIntExtra(WpaSetupActivity.START_WPA_FAILED, 0));

        // A profile was created here once and is gone: the setup opens with the removed-profile notice.
        ObvelioSpManager.setCreatedWPF(app, true);
        // The looper is run so the button takes another click, as the setup test also needs before
        // its second click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.secureSpaceBt).performClick();
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent carries the removed-profile state, which WpaSetupActivity shows as a
        // dialog with that notice.
        Robolectric.buildActivity(WpaSetupActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Dialog removed = ShadowDialog.getLatestDialog();
        assertTrue(removed.isShowing());
        assertEquals("信安岛被移除，无法进入安全空间，请重新创建",
                ((TextView) removed.findViewById(R.id.obvelio_signsdk_tip_dialog_title_textView)).getText().toString());

        // Once the action resolves through the forwarder, the button starts it into the profile.
        // EmmMainActivity's component is then found disabled in this profile.
        forward("cn.obvelio.xinandao.action");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.secureSpaceBt).performClick();
        TestApp.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("cn.obvelio.xinandao.action", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, EmmMainActivity.class)));
    }

    @Test
    public void setupRequestsTheManagedProfileOrExplainsWhyNot() {
        WpaSetupActivity setup = Robolectric.buildActivity(WpaSetupActivity.class).setup().get();

        // Before the policy proxy is installed, the click shows a refusal dialog and starts
        // nothing.
        setup.findViewById(R.id.nextButton).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertNull(shadowOf(setup).getNextStartedActivity());

        // From here on, isProvisioningAllowed is answered true by the proxy.
        List<String> calls = systemPolicyService(setup);
        // ButterKnife takes the next click once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.nextButton).performClick();
        // The request asks for a managed profile that names this app's admin receiver, and setup
        // also logs usage type LOG_2 to the server.
        ShadowActivity.IntentForResult request = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_PROVISION_MANAGED_PROFILE, request.intent.getAction());
        assertEquals(DeviceOwnerReceiver.getComponentName(setup),
                request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME));
        assertTrue(calls.contains("isProvisioningAllowed"));
        TestApp.waitFor(() -> server.getLogTypes().contains(UseLogEnum.LOG_2.getValue()));

        // An OK result opens the splash screen and finishes setup.
        shadowOf(setup).receiveResult(request.intent, Activity.RESULT_OK, null);
        Intent splash = shadowOf(setup).getNextStartedActivity();
        assertEquals(EmmSplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(setup.isFinishing());

        // The splash enters the secure space by its action, or sets it up when nothing answers.
        shadowOf(app).checkActivities(true);
        // The same splash intent is built twice. Without a forwarder nothing answers the action,
        // so it falls back to setup; after forward it starts the action.
        EmmSplashActivity nothing = Robolectric.buildActivity(EmmSplashActivity.class, splash).setup().get();
        assertEquals(WpaSetupActivity.class.getName(), shadowOf(nothing).getNextStartedActivity().getComponent().getClassName());
        forward("cn.obvelio.xinandao.action");
        EmmSplashActivity entered = Robolectric.buildActivity(EmmSplashActivity.class, splash).setup().get();
        assertEquals("cn.obvelio.xinandao.action", shadowOf(entered).getNextStartedActivity().getAction());
    }

    @Test
    public void resultScreenEnablesTheProfileAndCanBeLeft() {
        // The manifest routes ACTION_PROVISIONING_SUCCESSFUL to the result screen.
        Intent provisioned = new Intent(DevicePolicyManager.ACTION_PROVISIONING_SUCCESSFUL);
        assertEquals(WpaSetupResultActivity.class.getName(),
                app.getPackageManager().resolveActivity(provisioned, 0).activityInfo.name);
        ComponentName admin = DeviceOwnerReceiver.getComponentName(app);
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(admin);
        shadowOf(policy).setProfileOwner(admin);
        // These install restrictions are set beforehand so the test can see the result screen lift
        // them.
        policy.addUserRestriction(admin, UserManager.DISALLOW_INSTALL_APPS);
        policy.addUserRestriction(admin, UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES);
        UserManager users = (UserManager) app.getSystemService(Context.USER_SERVICE);
        assertTrue(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));

        ActivityController<WpaSetupResultActivity> controller = Robolectric.buildActivity(WpaSetupResultActivity.class, provisioned);
        // The proxy is installed on the controller's activity before setup runs onCreate, since
        // the result screen makes its policy calls while it starts.
        List<String> calls = systemPolicyService(controller.get());
        WpaSetupResultActivity result = controller.setup().get();
        assertTrue(calls.contains("setProfileName"));
        assertTrue(calls.contains("setProfileEnabled"));
        // Each filter entry is an action plus the call's last argument, the flags. The action
        // filter lets the personal side reach into the profile, and the shelter filter lets the
        // profile reach the personal side.
        assertTrue(calls.contains("cn.obvelio.xinandao.action " + DevicePolicyManager.FLAG_PARENT_CAN_ACCESS_MANAGED));
        assertTrue(calls.contains("cn.obvelio.xinandao.shelter " + DevicePolicyManager.FLAG_MANAGED_CAN_ACCESS_PARENT));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_APPS));
        assertFalse(users.hasUserRestriction(UserManager.DISALLOW_INSTALL_UNKNOWN_SOURCES));
        TestApp.waitFor(() -> server.getLogTypes().contains(UseLogEnum.LOG_3.getValue()));

        // The next button opens the secure space, and tearing the activity down afterwards starts
        // nothing more.
        result.findViewById(R.id.nextButton).performClick();
        assertEquals(EmmMainActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void adminCallbackRecordsTheCreatedProfile() {
        assertFalse(ObvelioSpManager.isCreatedWPF(app));
        // The admin receiver's provisioned callback sets the created flag, which the secure-space
        // button reads in the first test.
        app.sendBroadcast(new Intent(DevicePolicyManager.ACTION_MANAGED_PROFILE_PROVISIONED)
                .setComponent(DeviceOwnerReceiver.getComponentName(app)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ObvelioSpManager.isCreatedWPF(app));
    }

    @Test
    public void shelterActivityReturnsTheServiceBinder() {
        // Started with foreground set to true, the service posts a foreground notification.
        ShelterService service = systemBindsShelterService(new Intent(app, ShelterService.class).putExtra("foreground", true));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // ShelterActivity binds the service, and after idle it returns RESULT_OK with the same
        // binder under "service" in the "extra" bundle, then finishes.
        ActivityController<ShelterActivity> controller = Robolectric.buildActivity(ShelterActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShelterActivity shelter = controller.get();
        assertEquals(Activity.RESULT_OK, shadowOf(shelter).getResultCode());
        assertSame(shelterBinder, shadowOf(shelter).getResultIntent().getBundleExtra("extra").getBinder("service"));
        assertTrue(shelter.isFinishing());
    }

    @Test
    public void cloneTileListsThePersonalAppsAndClonesOneNotYetInTheSecureSpace() {
        App.setServiceMain(null);
        installPackage("com.example.here", "已在此处");
        installPackage("com.example.elsewhere", "仅在个人空间");
        // The device keeps a package of the personal space that this profile does not have.
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setProfileOwner(DeviceOwnerReceiver.getComponentName(app));
        // Hiding the package under the profile owner marks it as absent from this profile, while
        // the package manager still lists it.
        policy.setApplicationHidden(DeviceOwnerReceiver.getComponentName(app), "com.example.elsewhere", true);
        // The registered binder and the forwarded shelter action let the tile's round trip to the
        // personal side complete inside one process.
        systemBindsShelterService(new Intent(app, ShelterService.class).putExtra("foreground", true));
        forward("cn.obvelio.xinandao.shelter");
        shadowOf(app).checkActivities(true);

        EmmMainActivity space = Robolectric.buildActivity(EmmMainActivity.class).setup().get();
        List<String> calls = systemPolicyService(space);
        GridView tiles = space.findViewById(R.id.appSafeOptionLayout).findViewById(R.id.appHistoryGridView);
        // Clicking the first tile's text starts the shelter action for a result.
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(space).getNextStartedActivityForResult();
        assertEquals("cn.obvelio.xinandao.shelter", request.intent.getAction());
        // Forwarded to the personal space, ShelterActivity hands back the channel.
        ShelterActivity shelter = Robolectric.buildActivity(ShelterActivity.class, new Intent(request.intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Passing ShelterActivity's result code and intent back completes the round trip, and the
        // popup listing the personal apps then appears asynchronously.
        shadowOf(space).receiveResult(request.intent, shadowOf(shelter).getResultCode(), shadowOf(shelter).getResultIntent());
        TestApp.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);

        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.hostsLv);
        Button here = row(list, "com.example.here");
        Button elsewhere = row(list, "com.example.elsewhere");
        // A package already visible here is disabled and carries the installed label. The hidden
        // one offers cloning, and clicking it calls installExistingPackage, which the proxy
        // answers true, and toasts the app's label.
        assertFalse(here.isEnabled());
        assertEquals("已装", here.getText().toString());
        assertEquals("克隆", elsewhere.getText().toString());
        elsewhere.performClick();
        assertTrue(calls.contains("installExistingPackage"));
        assertEquals("已克隆：仅在个人空间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashIsWrittenHandedOnThenUploadedAndDeleted() throws Exception {
        // The application has already set up CrashHandler at start, with crash logs going into a
        // crash folder under files.
        assertTrue(CrashHandler.INTSANCE.isInited);
        assertSame(app, CrashHandler.INTSANCE.mContext);
        File dir = new File(app.getFilesDir(), "crash");
        assertEquals(dir.getAbsolutePath(), CrashHandler.INTSANCE.crashPath);

        // The system's handler, which ends the process, is the one CrashApp finds at start.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // A recording handler is put in place before init, so CrashApp passes exceptions on to it
        // instead of the system's handler. The previous handler is restored right after.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        CrashApp.getInstance().init(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals(1, handedOn.size());
        // Exactly one log file is written for the one uncaught exception.
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);

        // While the server refuses, reportCrash keeps the file and nothing is recorded. Once
        // accepted, it deletes the file, and the single report holds the exception message and
        // this app's package name.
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
        // Idle delivers the broadcast, whose receiver starts EMMService.
        app.sendBroadcast(new Intent("cn.neusn.emm.EMM_SERVER_ACTION").putExtra("eventType", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMMService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** The system's part: the action goes on to the other profile (the filters the result screen adds). */
    private void forward(String action) {
        // Registers the platform's IntentForwarderActivity with a DEFAULT-category filter for the
        // action, so implicit starts of that action resolve even with checkActivities on.
        ComponentName forwarder = new ComponentName("android", "com.android.internal.app.IntentForwarderActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(forwarder);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(forwarder, filter);
    }

    private Button row(ListView list, String packageName) {
        // Builds each row fresh without a convertView and matches its package text, then returns
        // that row's select button so its label and enabled state can be checked. Throws an
        // AssertionError naming the package when no row matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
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
        // The label and FLAG_INSTALLED make the package count as installed under that name, which
        // is what the clone popup and its toast show.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The system creates the bound ShelterService and hands its binder to whoever binds it. */
    private ShelterService systemBindsShelterService(Intent bind) {
        // Creates the service with the bind intent and keeps its onBind result. The shadow then
        // returns that binder to any bindService call that matches the intent.
        ShelterService service = Robolectric.buildService(ShelterService.class, bind).create().get();
        shelterBinder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, ShelterService.class), shelterBinder);
        return service;
    }

    /**
     * The system's device-policy service behind the context's DevicePolicyManager, where the shadow
     * has no answer: provisioning is allowed, an existing package is installed, and the calls made
     * (with the action and flags of a cross-profile filter) are recorded.
     */
    private static List<String> systemPolicyService(Context context) {
        try {
            DevicePolicyManager policy = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            // Replaces the manager's private mService field with a dynamic proxy over
            // IDevicePolicyManager, so each call is recorded while the original service keeps
            // answering the rest.
            Field field = DevicePolicyManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object original = field.get(policy);
            List<String> calls = new ArrayList<>();
            Class<?> type = Class.forName("android.app.admin.IDevicePolicyManager");
            field.set(policy, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                calls.add(method.getName());
                for (Object arg : args) {
                    if (arg instanceof IntentFilter) {
                        // For a filter argument, the entry joins the filter's first action with
                        // the call's last argument, which the result-screen test expects to be the
                        // cross-profile flags.
                        calls.add(((IntentFilter) arg).getAction(0) + " " + args[args.length - 1]);
                    }
                }
                // These two calls are answered true directly, so provisioning and cloning can
                // succeed.
                if (method.getName().equals("isProvisioningAllowed") || method.getName().equals("installExistingPackage")) {
                    return true;
                }
                // Every other call reaches the original service, so the shadow's behaviour is kept
                // for them.
                return method.invoke(original, args);
            }));
            return calls;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
