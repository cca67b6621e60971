/*
 * Checks app start-up in two ways. It checks that the online message fetched when the application
 * starts is stored in the database and matches what the server serves. It also checks the consent
 * dialog: accepting leads to a main screen with two tabs, while refusing finishes the launcher,
 * starts nothing and records no consent.
 */
package cn.obvelio.xinandao;

import android.app.Dialog;
import android.content.Intent;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.model.OnlineMessageModel;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.ui.LauncherActivity;
import cn.obvelio.xinandao.ui.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.OnlineEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startStoresOnlineMessageAndConsentOpensMainWithTwoTabs() {
        // The message arrives asynchronously after application start, so the test polls the
        // database before reading it.
        TestApp.waitFor(() -> ObvelioDbManager.getInstance().getOnlineMessage() != null);
        OnlineMessageModel message = ObvelioDbManager.getInstance().getOnlineMessage();
        // The expected title is the "permissionTitle" entry of the message map served by the
        // online endpoints.
        assertEquals(TestApp.server.area(OnlineEndpoints.class).getMessage().get("permissionTitle"), message.getData().getPermissionTitle());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.privateYesBt).performClick();

        // The click only queues the intent; the test reads it from the launcher's shadow and
        // builds MainActivity from it by hand.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The titles must match these literal strings, first tab then second.
        assertEquals("安全", tabs.getTabAt(0).getText());
        assertEquals("我的", tabs.getTabAt(1).getText());
    }

    @Test
    public void refusingConsentLeavesTheApp() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The refuse button is looked up on the dialog that setup() put up.
        ShadowDialog.getLatestDialog().findViewById(R.id.privateNoBt).performClick();

        assertTrue(launcher.isFinishing());
        // Null here means the refusal queued no activity at all.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // The stored privacy flag must read false after refusal.
        assertFalse(ObvelioSpManager.getAgreePrivacy(RuntimeEnvironment.getApplication()));
    }
}
