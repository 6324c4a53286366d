package com.jalrador.job;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.jalrador.job.engine.RCaaaOperateSession;
import database.DBBase;

import stubserver.StubServer;

/**
 * Drives the app as Android does in a Robolectric test: the launcher activity from the manifest,
 * then each activity the app starts, with the main looper run (and its clock moved on) while the
 * app's socket threads answer. The app keeps process-wide singletons; a new test's app must not
 * see the previous test's, so reset() drops them.
 */
public class CoreTestSupport {
    /** Classes whose static instance of themselves is the app's per-process state. */
    private static final String[] SINGLETONS = {
            "com.jalrador.job.engine.RCaaaOperateSession", "com.jalrador.job.engine.processor.RCaaaProcessor",
            "com.jalrador.job.engine.RCaaaOperateAdvert", "com.jalrador.job.engine.RCaaaOperateFetchResume",
            "com.jalravo.client.SkyAgentWrapper", "com.jalravo.client.TimerController",
            "com.jalravo.thread.ThreadPool", "com.jalrador.im.base.IMMsgManager",
            "com.jalrador.im.base.IMMsgSendRecvMng", "com.jalrador.im.base.IMActivityMng",
            "com.jalrador.im.base.IMUserInfoDB", "com.jalrador.im.base.IMUserPotraitMng",
            "com.jalrador.im.request.ReqSubscribeMng", "com.jalrador.im.request.IMRequestManager",
            "com.jalrador.job.recruit.model.JobHoppingModel", "database.DBBase"};

    public static StubServer startServer() throws Exception {
        return StubServer.start(8443);
    }

    /**
     * Ends the app's session (its reconnect timer too) and connection and drops its singletons:
     * after each test, with its server, which stops; or with null before a test or for a new start
     * of the running app, whose database (opened in MainApplication.onCreate) then stays open.
     */
    public static void reset(StubServer server) {
        try {
            Object session = ReflectionHelpers.getStaticField(RCaaaOperateSession.class, "sessionContext");
            if (session != null) ((RCaaaOperateSession) session).sessionClose();
        } catch (Throwable ignored) {
        }
        try {
            com.jalravo.client.SkyAgentWrapper.getInstance().termininate();
        } catch (Throwable ignored) {
        }
        if (server != null) server.stop();
        for (String name : SINGLETONS) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        if (server == null && c == DBBase.class && runningAppsDatabase(f.get(null))) continue;
                        f.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    private static boolean runningAppsDatabase(Object db) {
        try {
            return db != null && ReflectionHelpers.getField(db, "mContext") == RuntimeEnvironment.getApplication();
        } catch (RuntimeException noAppYet) {
            return false;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher intent the way the home screen builds it from the manifest. */
    public static Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) fail("no launcher activity in the manifest");
        return main.setClassName(app().getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    public static void until(String what, BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            step();
        }
    }

    public static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The next activity the app starts (waits for it). */
    public static Intent nextStarted(long ms) throws InterruptedException {
        Intent[] got = new Intent[1];
        until("an activity to start", () -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null, ms);
        return got[0];
    }

    /** Every activity the app starts until none has started for the given quiet time. */
    public static java.util.List<Intent> allStarted(long quietMs) throws InterruptedException {
        java.util.List<Intent> out = new java.util.ArrayList<>();
        for (long quiet = 0; quiet < quietMs; quiet += 120) {
            step();
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                out.add(next);
                quiet = 0;
            }
        }
        return out;
    }

    /** The texts of the toasts shown so far (the app's toasts carry their text in a view). */
    public static java.util.List<String> toastTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (android.widget.Toast t : shadowOf(app()).getShownToasts()) {
            android.widget.TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.view_common_toast_text);
            out.add(v != null ? v.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return out;
    }
}
