/*
 * Drives the app through its screens in a fixed order under Robolectric, with native graphics and
 * a 360x640dp xhdpi configuration, and renders each screen it reaches to a PNG. Each step clicks
 * something on the current screen. Then `next` reads the intent that screen started and builds the
 * activity it names, so the steps must run in this order. Both `save` overloads end in the View
 * one: it waits a fixed time for pending work, lays the view out at 720 by 1280 pixels, draws it
 * into a bitmap and writes it under target/screens.
 */
package cn.obvelio.xinandao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import cn.obvelio.xinandao.ui.EmmMainActivity;
import cn.obvelio.xinandao.ui.EmmServiceLoginActivity;
import cn.obvelio.xinandao.ui.EmmServiceSetActivity;
import cn.obvelio.xinandao.ui.LauncherActivity;
import cn.obvelio.xinandao.ui.MainActivity;
import cn.obvelio.xinandao.ui.WpaSetupActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app as the system would (the Application, then the launcher activity)
 * against the stand-in server and saves a PNG of each screen it reaches in target/screens.
 * Run it with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    /**
     * A relative path, so it resolves against the working directory of the test run; it is created
     * on the first save.
     */
    private static final File SCREENS = new File("target/screens");

    @Test
    public void run() throws IOException {
        // setup() runs create, start and resume, which puts up the consent dialog, so
        // getLatestDialog on the next lines returns that dialog.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        save("01-launcher", launcher);
        Dialog consent = ShadowDialog.getLatestDialog();
        save("02-consent", consent.getWindow().getDecorView());
        consent.findViewById(R.id.privateYesBt).performClick();

        // Accepting consent makes the launcher start MainActivity, and next builds it from that
        // queued intent.
        MainActivity main = next(launcher, MainActivity.class);
        // Main puts up its own dialog on creation; it is saved and accepted before the home
        // screen, so the home shot is taken without it.
        Dialog permission = ShadowDialog.getLatestDialog();
        save("03-package-list-consent", permission.getWindow().getDecorView());
        permission.findViewById(R.id.dialogPermissionYesBt).performClick();
        save("04-main-home", main);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab index 1 is the second tab; the same main activity is saved again with that tab
        // showing.
        tabs.getTabAt(1).select();
        save("05-main-user", main);

        // The header click starts the server settings screen, which next picks up.
        main.findViewById(R.id.userHeaderLl).performClick();
        EmmServiceSetActivity set = next(main, EmmServiceSetActivity.class);
        ((EditText) set.findViewById(R.id.serverIpEdt)).setText(TestApp.server.baseUrl());
        save("06-set-server", set);
        set.findViewById(R.id.connectBt).performClick();
        // The connect click answers asynchronously, so the login activity is queued only later;
        // peeking without consuming leaves the intent for next, which would otherwise read null.
        TestApp.waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        save("07-login", next(set, EmmServiceLoginActivity.class));

        // Returns to the first tab of the same main activity, whose button starts work profile
        // setup.
        tabs.getTabAt(0).select();
        main.findViewById(R.id.secureSpaceBt).performClick();
        save("08-create-work-profile", next(main, WpaSetupActivity.class));

        // The system's part: in the work profile the secure-space action opens its main screen.
        EmmMainActivity space = Robolectric.buildActivity(EmmMainActivity.class,
                new Intent("cn.obvelio.xinandao.action")).setup().visible().get();
        save("09-secure-space-home", space);
        TabLayout spaceTabs = space.findViewById(R.id.tabLayout);
        // Starts at 1 because tab 0 is already saved as 09; the file number is 9 + i, so tab 2
        // gives "11-secure-space-" followed by that tab's title.
        for (int i = 1; i < spaceTabs.getTabCount(); i++) {
            spaceTabs.getTabAt(i).select();
            save((9 + i) + "-secure-space-" + spaceTabs.getTabAt(i).getText(), space);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started activity can be
     * followed once; visible() attaches the window so its decor view can be drawn.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    private static void save(String name, Activity activity) throws IOException {
        save(name, activity.getWindow().getDecorView());
    }

    private static void save(String name, View view) throws IOException {
        // Lets the screen's delayed loads and network answers arrive first.
        long settled = System.currentTimeMillis() + 1500;
        TestApp.waitFor(() -> System.currentTimeMillis() > settled);
        // 720x1280 px is 360x640dp at the xhdpi factor of 2. A view never laid out has width 0, as
        // a dialog's decor view may; it gets AT_MOST and keeps its own height up to 1280, while a
        // laid-out screen fills all 1280.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, view.getWidth() == 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // After layout the view's size equals its measured size, so the bitmap fits exactly what
        // is drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // mkdirs does nothing once the directory exists, so calling it on every save costs
        // nothing.
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the path so a run through Maven shows where each PNG went.
        System.out.println("saved " + new File(SCREENS, name + ".png"));
    }
}
