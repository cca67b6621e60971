/*
 * Drives the app-lock screens and the device-policy options through real activities under
 * Robolectric. Each launch is read from the starting activity's shadow and rebuilt from that same
 * Intent by startNext, so the next screen gets the extras its predecessor sent. Input is
 * simulated: touch events on the number pad keys and along the gesture grid, clicks on switches,
 * and key events. The main looper is advanced with idle so that delayed work posted after an entry
 * runs before the next step. Outcomes are read back from ObvelioSpManager, the config database,
 * broadcasts, dialogs, toasts and a DevicePolicyManager shadow.
 */
package cn.obvelio.xinandao;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.obvelio.xinandao.enums.AppLockEnum;
import cn.obvelio.xinandao.enums.BusTypeEnum;
import cn.obvelio.xinandao.model.MainConfigModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.receiver.DeviceOwnerReceiver;
import cn.obvelio.xinandao.ui.EmmAboutActivity;
import cn.obvelio.xinandao.ui.EmmGstlockCheckActivity;
import cn.obvelio.xinandao.ui.EmmGstlockSettingActivity;
import cn.obvelio.xinandao.ui.EmmNumlockCheckActivity;
import cn.obvelio.xinandao.ui.EmmNumlockSettingActivity;
import cn.obvelio.xinandao.ui.EmmOptionFragment;
import cn.obvelio.xinandao.ui.EmmSettingActivity;
import cn.obvelio.xinandao.ui.EmmSettingLockActivity;
import cn.obvelio.xinandao.ui.EmmWebActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.utils.ConstUtil;
import cn.obvelio.xinandao.widget.NumLockPanelView;
import cn.obvelio.xinandao.widget.gesutre.GestureDrawline;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import standin.StoreEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocksTest {

    /**
     * The Robolectric application, used as the Context for every preference read and write in the
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With no lock stored, the settings screen shows a tip dialog, and its confirm button opens
     * the lock chooser. A number lock is only saved when two entries in a row match. 1234 followed
     * by 1235 leaves the type at DEFAULT, and 1234 twice stores NUMBER with the password "1234".
     */
    @Test
    public void settingsWithoutLockOfferTheChoiceAndNumberLockIsSetTwiceThenChecked() {
        Activity host = host();
        EmmSettingActivity.launchSafe(host);
        EmmSettingActivity settings = startNext(host, EmmSettingActivity.class);
        // The delay label is read before the tip dialog is confirmed, so it shows the value set up
        // when the screen is created.
        assertEquals("1分钟", ((TextView) settings.findViewById(R.id.lockOtherAppTextViewTime)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tipConfirmBt).performClick();
        EmmSettingLockActivity choose = startNext(settings, EmmSettingLockActivity.class);
        choose.findViewById(R.id.lockNumberOption).performClick();
        EmmNumlockSettingActivity set = startNext(choose, EmmNumlockSettingActivity.class);

        pin(set, "1234");
        // Advances the paused main looper so any delayed work posted after the first entry runs
        // before the second entry is typed.
        idle(600);
        pin(set, "1235");
        idle(600);
        assertEquals(AppLockEnum.DEFAULT.getValue(), ObvelioSpManager.getLockPasswordType(app));
        pin(set, "1234");
        idle(600);
        pin(set, "1234");
        idle(600);
        assertEquals(AppLockEnum.NUMBER.getValue(), ObvelioSpManager.getLockPasswordType(app));
        assertEquals("1234", ObvelioSpManager.getLockNumPassword(app));
        assertTrue(set.isFinishing());
        // Saving the lock also starts EmmSettingActivity as the next screen.
        assertEquals(EmmSettingActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // In CHECK_PWD_SET mode, a wrong PIN shows the error tip and the screen is still open 700
        // ms later. The right PIN finishes it.
        EmmNumlockCheckActivity.launch(host, BusTypeEnum.CHECK_PWD_SET.getValue());
        EmmNumlockCheckActivity check = startNext(host, EmmNumlockCheckActivity.class);
        pin(check, "9999");
        assertEquals(app.getString(R.string.lock_tip_password_error), ((TextView) check.findViewById(R.id.numlockTip)).getText().toString());
        idle(700);
        assertFalse(check.isFinishing());
        // The flag is raised just before the correct entry, so the final assertion shows that a
        // successful check clears it.
        ObvelioSpManager.setNeedNextLock(app, true);
        pin(check, "1234");
        idle(300);
        assertTrue(check.isFinishing());
        assertFalse(ObvelioSpManager.isNeedNextLock(app));
    }

    /**
     * A three-node path is refused with the length toast. A valid four-node path followed by a
     * different five-node one does not match, so the type stays DEFAULT. 1-5-9-8 drawn twice
     * stores GESTURE with the node numbers joined as "1598".
     */
    @Test
    public void gestureLockNeedsFourPointsTwiceThenChecks() {
        Activity host = host();
        EmmSettingActivity.launchSafe(host);
        EmmSettingActivity settings = startNext(host, EmmSettingActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tipConfirmBt).performClick();
        EmmSettingLockActivity choose = startNext(settings, EmmSettingLockActivity.class);
        choose.findViewById(R.id.lockGestureOption).performClick();
        EmmGstlockSettingActivity set = startNext(choose, EmmGstlockSettingActivity.class);

        draw(set, 1, 2, 3);
        assertEquals(app.getString(R.string.lock_tip_password_length_error), ShadowToast.getTextOfLatestToast());
        idle(600);
        draw(set, 1, 2, 3, 6);
        idle(600);
        draw(set, 1, 2, 3, 6, 9);
        // After the mismatch the test waits 1100 ms, longer than the 600 ms used between other
        // drawings, before the next path.
        idle(1100);
        assertEquals(AppLockEnum.DEFAULT.getValue(), ObvelioSpManager.getLockPasswordType(app));
        draw(set, 1, 5, 9, 8);
        idle(600);
        draw(set, 1, 5, 9, 8);
        idle(400);
        assertEquals(AppLockEnum.GESTURE.getValue(), ObvelioSpManager.getLockPasswordType(app));
        assertEquals("1598", ObvelioSpManager.getLockGstPassword(app));
        assertTrue(set.isFinishing());

        EmmGstlockCheckActivity.launch(host, BusTypeEnum.CHECK_PWD_SET.getValue());
        EmmGstlockCheckActivity check = startNext(host, EmmGstlockCheckActivity.class);
        // On the check screen a short path is answered with the wrong-password tip, not with the
        // length toast shown during setup.
        draw(check, 1, 5, 9);
        assertEquals(app.getString(R.string.lock_tip_password_error), ((TextView) check.findViewById(R.id.gstlockTip)).getText().toString());
        idle(600);
        assertFalse(check.isFinishing());
        draw(check, 1, 5, 9, 8);
        idle(300);
        assertTrue(check.isFinishing());
    }

    /**
     * With a number lock already stored, pressing the gesture switch opens gesture setup. Matching
     * 3-5-7-8 twice checks that switch, unchecks the password switch and rewrites the stored main
     * config.
     */
    @Test
    public void gestureSwitchOpensTheGestureSetupAndTheChangeIsWrittenToTheMainConfig() {
        ObvelioSpManager.setLockPasswordType(app, AppLockEnum.NUMBER.getValue());
        ObvelioSpManager.setLockNumPassword(app, "1234");
        Activity host = host();
        EmmSettingActivity.launchSafe(host);
        EmmSettingActivity settings = startNext(host, EmmSettingActivity.class);
        CompoundButton gestureSwitch = settings.findViewById(R.id.lockGestureSwitch);
        assertFalse(gestureSwitch.isChecked());
        // Marks the switch pressed before clicking, the same way press() does below.
        gestureSwitch.setPressed(true);
        gestureSwitch.performClick();
        EmmGstlockSettingActivity set = startNext(settings, EmmGstlockSettingActivity.class);

        draw(set, 3, 5, 7, 8);
        idle(600);
        draw(set, 3, 5, 7, 8);
        idle(400);

        assertTrue(gestureSwitch.isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.lockPasswordSwitch)).isChecked());
        // The config row is keyed by the package name plus ":1". Column 0 holds MainConfigModel
        // JSON, which Gson parses to get the lock type and password.
        Cursor cursor = ConfigSQLHelper.getHelper(app).query(app.getPackageName() + ":1");
        assertTrue(cursor.moveToFirst());
        MainConfigModel config = new Gson().fromJson(cursor.getString(0), MainConfigModel.class);
        assertEquals(AppLockEnum.GESTURE.getValue(), config.getEmmAppLockType());
        assertEquals("3578", config.getEmmAppLockPassword());
        // The change is also announced by a broadcast with the UPDATE_MAIN_CONFIG action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "cn.obvelio.emm.UPDATE_MAIN_CONFIG".equals(intent.getAction())));
    }

    @Test
    public void aScreenComingBackAfterTheDelayOpensTheCheckOfTheStoredLock() {
        // Stores a gesture lock with a next-lock delay of 1 and a last-lock time of now.
        ObvelioSpManager.setLockPasswordType(app, AppLockEnum.GESTURE.getValue());
        ObvelioSpManager.setLockGstPassword(app, "1598");
        ObvelioSpManager.setNextLockTime(app, 1);
        ObvelioSpManager.setLastLockTime(app, System.currentTimeMillis());
        ActivityController<EmmAboutActivity> about = Robolectric.buildActivity(EmmAboutActivity.class).setup();
        // The loop body is empty because getNextStartedActivity pops each queued Intent. This
        // drains every launch made during setup, so later checks see only new starts.
        while (shadowOf(about.get()).getNextStartedActivity() != null) {
        }

        // Going to the background and idling raises the need-next-lock flag. Coming straight back
        // starts nothing because the last lock time is recent.
        about.pause().stop();
        idle(600);
        assertTrue(ObvelioSpManager.isNeedNextLock(app));
        about.restart().start().resume();
        assertNull(shadowOf(about.get()).getNextStartedActivity());

        about.pause().stop();
        idle(600);
        // Moving the last lock time 61 s into the past is enough to pass the stored delay.
        // Resuming then starts the gesture check with CHECK_MAIN_APP_LOCK in the SET_TYPE extra.
        ObvelioSpManager.setLastLockTime(app, System.currentTimeMillis() - 61_000);
        about.restart().start().resume();
        Intent next = shadowOf(about.get()).getNextStartedActivity();
        assertEquals(EmmGstlockCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BusTypeEnum.CHECK_MAIN_APP_LOCK.getValue(), next.getIntExtra("SET_TYPE", 0));
    }

    /**
     * From the second tab of the main screen, the safety entry opens settings, which at once asks
     * for the stored number lock. A wrong PIN keeps the check open, and the back key closes it.
     * After that the settings screen finishes as well.
     */
    @Test
    public void safetyEntryAsksForTheStoredLockFirstAndLeavingItClosesTheSettings() {
        ObvelioSpManager.setLockPasswordType(app, AppLockEnum.NUMBER.getValue());
        ObvelioSpManager.setLockNumPassword(app, "1234");
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        TestApp.click(main, R.id.safeTv);
        EmmSettingActivity settings = startNext(main, EmmSettingActivity.class);
        EmmNumlockCheckActivity check = startNext(settings, EmmNumlockCheckActivity.class);

        pin(check, "9999");
        idle(700);
        assertFalse(check.isFinishing());
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(check.isFinishing());
        // Runs the tasks already posted to the main looper without moving the clock; the finishing
        // of settings is only seen after this.
        idle(0);
        assertTrue(settings.isFinishing());
    }

    /**
     * The shadow below is swapped in so the screen-capture policy can be read back.
     */
    @Test
    @Config(shadows = ScreenCaptureDevicePolicyManager.class)
    public void deviceOwnerSwitchesSetThePolicies() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, DeviceOwnerReceiver.class);
        AppCompatActivity host = host();
        EmmOptionFragment fragment = EmmOptionFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();

        // without the owner's rights the uninstall switch goes back off and nothing is stored
        press(root, R.id.optionUninstallSwitch);
        // The switch falling back off is polled with TestApp.waitFor rather than asserted at once.
        TestApp.waitFor(() -> !((CompoundButton) root.findViewById(R.id.optionUninstallSwitch)).isChecked());
        assertFalse(ObvelioSpManager.isDisableUninstallModel(app));

        // Makes the app's receiver the profile owner, which gives the switches the rights they
        // need for the rest of the test.
        shadowOf(dpm).setProfileOwner(admin);

        press(root, R.id.optionPermissionSwitch);
        assertTrue(ObvelioSpManager.isCanReadPackageList(app));
        press(root, R.id.optionCameraSwitch);
        assertTrue(dpm.getCameraDisabled(admin));
        press(root, R.id.optionScreenshotSwitch);
        assertTrue(dpm.getScreenCaptureDisabled(admin));
        press(root, R.id.optionUninstallSwitch);
        TestApp.waitFor(() -> ObvelioSpManager.isDisableUninstallModel(app));
        assertTrue(dpm.isUninstallBlocked(admin, app.getPackageName()));
        // The password switch sets numeric quality with a minimum length of 4 and starts the
        // system screen for setting a new password.
        press(root, R.id.optionPasswordSwitch);
        assertEquals(DevicePolicyManager.PASSWORD_QUALITY_NUMERIC, dpm.getPasswordQuality(admin));
        assertEquals(4, dpm.getPasswordMinimumLength(admin));
        assertEquals(DevicePolicyManager.ACTION_SET_NEW_PASSWORD, shadowOf(host).getNextStartedActivity().getAction());

        // Pressing the switches a second time reverses the camera and uninstall policies.
        press(root, R.id.optionCameraSwitch);
        assertFalse(dpm.getCameraDisabled(admin));
        press(root, R.id.optionUninstallSwitch);
        TestApp.waitFor(() -> !ObvelioSpManager.isDisableUninstallModel(app));
        assertFalse(dpm.isUninstallBlocked(admin, app.getPackageName()));
    }

    /**
     * The consent dialog appears on the first MainActivity start, and its yes button stores the
     * package-list permission. ShadowDialog.reset clears the latest dialog, so a null afterwards
     * proves the second start shows none.
     */
    @Test
    public void consentDialogShowsOnFirstStartOnlyUntilGiven() {
        start(MainActivity.class, new Intent());
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.dialogPermissionYesBt).performClick();
        assertTrue(ObvelioSpManager.isCanReadPackageList(app));

        ShadowDialog.reset();
        start(MainActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * The version text is VERSION_NAME, then " Build ", then buildTime. The privacy option loads
     * PRIVACY_POLICY_URL in the web screen. The update check answers with one toast while the
     * installed versionCode is below the server's, and with another once it equals
     * StoreEndpoints.MAIN_VERSION_CODE.
     */
    @Test
    public void aboutShowsTheBuildVersionOpensPagesAndSaysWhatTheUpdateCheckAnswers() {
        Activity host = host();
        EmmAboutActivity.launch(host);
        EmmAboutActivity about = startNext(host, EmmAboutActivity.class);
        assertEquals(BuildConfig.VERSION_NAME + " Build " + BuildConfig.buildTime,
                ((TextView) about.findViewById(R.id.textViewAboutVersion)).getText().toString());

        about.findViewById(R.id.optionPrivacyPolicy).performClick();
        EmmWebActivity web = startNext(about, EmmWebActivity.class);
        assertEquals(ConstUtil.PRIVACY_POLICY_URL, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        // Clears earlier toasts so the non-null wait below only passes on the toast from this
        // click.
        ShadowToast.reset();
        about.findViewById(R.id.optionCheckUpdate).performClick();
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("发现新版本 3.0.2", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = StoreEndpoints.MAIN_VERSION_CODE;
        about.findViewById(R.id.optionCheckUpdate).performClick();
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** The shadow device with the screen-capture policy, which Robolectric's shadow leaves out. */
    @Implements(DevicePolicyManager.class)
    public static class ScreenCaptureDevicePolicyManager extends ShadowDevicePolicyManager {
        /**
         * The admins for which screen capture is disabled. Adding or removing an admin twice has
         * no further effect.
         */
        private final Set<ComponentName> screenCaptureDisabled = new HashSet<>();

        @Implementation
        protected void setScreenCaptureDisabled(ComponentName admin, boolean disabled) {
            if (disabled) {
                screenCaptureDisabled.add(admin);
            } else {
                screenCaptureDisabled.remove(admin);
            }
        }

        @Implementation
        protected boolean getScreenCaptureDisabled(ComponentName admin) {
            return screenCaptureDisabled.contains(admin);
        }
    }

    /**
     * A bare, fully set-up AppCompatActivity. It acts as a launcher whose started Intents are
     * inspected, and it can host the fragment.
     */
    private static AppCompatActivity host() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Pops the next started Intent, checks its target class, then builds that activity from the
     * very same Intent so its extras carry over. If nothing was started, next is null and the test
     * fails there.
     */
    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Moves the main looper's clock forward by millis and runs every task that falls due by then.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sets the pressed state only for the duration of the click, then clears it again.
     */
    private static void press(View root, int id) {
        View view = root.findViewById(id);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Touches the keys of the number pad, found by their text. */
    private static void pin(Activity activity, String digits) {
        // Each digit is pressed with a down event and then an up event at (0, 0), which is in the
        // key's own coordinates. A digit with no matching key leaves key null, and the touch
        // fails.
        NumLockPanelView panel = activity.findViewById(R.id.numLockPanelView);
        for (char digit : digits.toCharArray()) {
            View key = key(panel, String.valueOf(digit));
            key.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
            key.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0, 0));
        }
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text, or null if the
     * tree has none.
     */
    private static View key(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = key(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws through the centres of the numbered nodes (1 to 9, three to a row). */
    private static void draw(Activity activity, int... nodes) {
        // The drawing view is taken as the first child of the gesture frame.
        FrameLayout frame = activity.findViewById(R.id.gesturelockFl);
        GestureDrawline line = (GestureDrawline) frame.getChildAt(0);
        // The grid cell is a third of the screen width. For example, with a width of 320, block is
        // 106. Node 6 then gives x = 2*106+53 = 265 and y = 1*106+53 = 159.
        int block = activity.getResources().getDisplayMetrics().widthPixels / 3;
        for (int i = 0; i < nodes.length; i++) {
            int x = (nodes[i] - 1) % 3 * block + block / 2;
            int y = (nodes[i] - 1) / 3 * block + block / 2;
            // The first node starts the stroke and the later nodes move it. An up event at the
            // last node ends it.
            line.dispatchTouchEvent(touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y));
            if (i == nodes.length - 1) {
                line.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
            }
        }
    }

    /**
     * The down time and event time are both the current uptime, and the meta state is 0.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
