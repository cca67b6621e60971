package cn.obvelio.xinandao;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import cn.obvelio.xinandao.db.ObvelioDbManager;
import cn.obvelio.xinandao.provider.ObvelioSpManager;
import cn.obvelio.xinandao.security.CoverageChecker;

import com.obvelio.xdroidmvp.event.BusProvider;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.disposables.Disposable;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as the tests start it: the server setting points at the stand-in server on 127.0.0.1
 * before App.onCreate reads it, and each test gets a fresh database.
 */
public class TestApp extends App {

    public static final StandInServer server = startServer();

    private static StandInServer startServer() {
        try {
            return StandInServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onCreate() {
        ObvelioSpManager.setHostsUrl(this, server.baseUrl());
        freshDatabase();
        enableClicks();
        clearBus();
        super.onCreate();
    }

    /** Screens of earlier tests are never destroyed: their bus subscriptions end here. */
    private static void clearBus() {
        try {
            Field subscriptions = BusProvider.getBus().getClass().getDeclaredField("subscriptions");
            subscriptions.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) subscriptions.get(BusProvider.getBus());
            synchronized (BusProvider.getBus()) {
                map.values().forEach(disposable -> ((Disposable) disposable).dispose());
                map.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife's click listeners stay off after a click until a message on the main looper
     * turns them on again; a message dropped with the previous test's looper would leave them off.
     */
    private static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ObvelioDbManager opens its database once per process, from App.getContext(), and
     * CoverageChecker keeps the first context it gets; here both start again for this test's app.
     */
    private void freshDatabase() {
        try {
            Field context = App.class.getDeclaredField("context");
            context.setAccessible(true);
            context.set(null, this);
            Constructor<ObvelioDbManager> constructor = ObvelioDbManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
            Field coverage = CoverageChecker.class.getDeclaredField("INSTANCE");
            coverage.setAccessible(true);
            coverage.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(10_000, condition);
    }

    public static void waitFor(long timeoutMillis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long lastGuardedClick;

    /** A click on a button whose screen drops clicks within a second of the last one. */
    public static void guardedClick(Activity activity, int id) throws InterruptedException {
        Thread.sleep(Math.max(0, lastGuardedClick + 1100 - System.currentTimeMillis()));
        click(activity, id);
        lastGuardedClick = System.currentTimeMillis();
    }
}
