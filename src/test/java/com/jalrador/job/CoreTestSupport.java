/*
 * Gives the app's Robolectric tests a shared harness. JUnit hooks start the StubServer before each
 * test, and after it reset() closes the session and connection, stops the server and clears the
 * singletons found by reflection. Activities are built through open, launch and follow, and their
 * controllers go into live so that destroyFinished can tear down each one that finishes. Every
 * wait goes through until(), which calls step() over and over and fails with the latest toast once
 * the real-time bound passes. The login and recruiter fixtures read the static server field, so
 * startServer must have run first.
 */
package com.jalrador.job;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonObject;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.findjob.ui.MyInfoListFragment;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;
import database.DBBase;

import stubserver.StubServer;

/**
 * Drives the app as Android does in a Robolectric test: the launcher activity from the manifest,
 * then each activity the app starts, with the main looper run (and its clock moved on) while the
 * app's socket threads answer; an activity it started that finishes is destroyed, as Android does.
 * The app keeps process-wide singletons; a new test's app must not see the previous test's, so
 * reset() drops them. A test class that extends this one gets the
 * stand-in server started before each test and stopped, with the app reset, after it.
 */
public abstract class CoreTestSupport {
    /** Classes whose static instance of themselves is the app's per-process state (its IM caches too). */
    private static final String[] SINGLETONS = {
            "com.jalrador.job.engine.RCaaaOperateSession", "com.jalrador.job.engine.processor.RCaaaProcessor",
            "com.jalrador.job.engine.RCaaaOperateAdvert", "com.jalrador.job.engine.RCaaaOperateFetchResume",
            "com.jalravo.client.SkyAgentWrapper", "com.jalravo.client.TimerController",
            "com.jalravo.thread.ThreadPool", "com.jalrador.im.base.IMMsgManager",
            "com.jalrador.im.base.IMMsgSendRecvMng", "com.jalrador.im.base.IMActivityMng",
            "com.jalrador.im.base.IMUserInfoDB", "com.jalrador.im.base.IMUserPotraitMng",
            "com.jalrador.im.request.ReqSubscribeMng", "com.jalrador.im.request.IMRequestManager",
            "com.jalrador.job.recruit.model.JobHoppingModel", "com.jalrador.im.cache.IMDataCache",
            "com.jalrador.im.cache.UpdateMessageRecordMng", "com.jalrador.im.cache.IMHistoryChatCache",
            "com.jalrador.im.cache.ImageCache", "com.jalrador.im.cache.IMSqliteCacheMng",
            "com.jalrador.im.base.IMResumeGroup", "com.jalrador.im.base.IMSystemMessageMng",
            "com.jalrador.im.fileserver.ReqFileServer", "com.jalrador.job.findjob.model.AllIsModel",
            "com.jalrador.job.engine.data.RCaaaResumeDetailInfo", "com.jalrador.job.engine.data.RCaaaCompanyDetail", "database.DBBase"};

    /** The stand-in server of the running test. */
    public static StubServer server;

    /** The intent of the last screen follow() started. */
    public static Intent followed;

    /** The screens started through started() and not yet destroyed. */
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    /**
     * Runs once per class, before this class's first server exists; reset(null) clears what an
     * earlier class's app left in the same JVM but keeps a database instance made for the current
     * application.
     */
    @BeforeClass
    public static void dropEarlierApps() {
        reset(null);
    }

    /**
     * Each test gets a new server through startServer, which also stores it in the static field
     * that login() and the other fixtures read.
     */
    @Before
    public void serverUp() throws Exception {
        startServer();
    }

    /**
     * Passing the running server makes reset stop it, and keepAppsDatabase becomes false, so
     * DBBase's instance is dropped too.
     */
    @After
    public void serverDown() {
        reset(server);
    }

    /**
     * The server is assigned to the static field before it is returned, so helpers that read
     * server see it. StartAppTry calls this directly because it does not extend this class.
     */
    public static StubServer startServer() throws Exception {
        return server = StubServer.start(8443);
    }

    /**
     * Ends the app's session (its reconnect timer too) and connection and drops its singletons:
     * after each test, with its server, which stops; or with null before a test or for a new start
     * of the running app, whose database (opened in MainApplication.onCreate) then stays open.
     */
    public static void reset(StubServer server) {
        // Each teardown step is wrapped on its own, and any Throwable is swallowed, so a session
        // or connection that is broken or half built never stops the rest of reset.
        try {
            // Reads the static field directly rather than calling session(); a null field means
            // there is no session to close.
            Object session = ReflectionHelpers.getStaticField(RCaaaOperateSession.class, "sessionContext");
            if (session != null) ((RCaaaOperateSession) session).sessionClose();
        } catch (Throwable ignored) {
        }
        try {
            com.jalravo.client.SkyAgentWrapper.getInstance().termininate();
        } catch (Throwable ignored) {
        }
        // The server is stopped only after the app's session and connection have been ended above.
        if (server != null) server.stop();
        // These statics are not instances of their own class, so drop() would not find them; they
        // are cleared by hand here.
        com.jalrador.im.util.SkinHelper.myselfUserId = 0;
        ReflectionHelpers.setStaticField(MyInfoListFragment.class, "session", null);
        // Controllers from the ended test are forgotten without being destroyed, so
        // destroyFinished never touches an activity of an earlier test.
        live.clear();
        // A null server means a test is starting or the app restarts in place, so the current
        // application's database instance is kept. With a server (the end of a test), every
        // instance is dropped, DBBase's included.
        drop(server == null, SINGLETONS);
    }

    /** Drops each class's static instance of itself (the running app's database kept if asked). */
    public static void drop(boolean keepAppsDatabase, String... classes) {
        for (String name : classes) {
            try {
                // Class.forName loads and initialises the class. A name that is missing or fails
                // is caught per name below, so the remaining names are still processed.
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    // Only fields that are static, non-final and typed as the class itself count
                    // as its instance; constants and statics of other types stay as they are.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        // DBBase's instance is kept only when it was built for the current
                        // application, so one left from an earlier test's application is still
                        // cleared.
                        if (keepAppsDatabase && c == DBBase.class && runningAppsDatabase(f.get(null))) continue;
                        f.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Compares the instance's mContext field, by identity, with the current Robolectric
     * application.
     */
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

    public static RCaaaOperateSession session() {
        // Every fixture below goes through the instance returned for the app's stored context.
        return RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
    }

    /** The launcher intent the way the home screen builds it from the manifest. */
    public static Intent launcherIntent() {
        // setPackage limits the query to this app's own activities, so no other package's launcher
        // entry can match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        // fail throws, so get(0) below is never reached on an empty result; when several
        // activities match, the first resolved is used.
        if (found.isEmpty()) fail("no launcher activity in the manifest");
        // FLAG_ACTIVITY_NEW_TASK matches a launcher starting the activity from outside any task.
        return main.setClassName(app().getPackageName(), found.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so the intent must name one explicitly;
        // an intent with no component throws a NullPointerException here.
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is registered before setup() runs create, start, postCreate, resume and
        // visible, so a later finish() of this activity leads to its destroy.
        return started(Robolectric.buildActivity(cls, intent)).setup().get();
    }

    /** A screen about to start, kept to be destroyed once it finishes (those finished already are now). */
    public static <T extends Activity> ActivityController<T> started(ActivityController<T> c) {
        // Activities already finished are torn down before the new controller is added, so live
        // holds only screens still in use.
        destroyFinished();
        live.add(c);
        return c;
    }

    /** Pauses, stops and destroys each started screen that finished, as Android does after finish(). */
    public static void destroyFinished() {
        // Iterates a copy because matching controllers are removed from live inside the loop.
        for (ActivityController<? extends Activity> c : new ArrayList<>(live)) {
            if (c.get().isFinishing()) {
                live.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /** The screen the activity asked for last, started the way Android would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The intent is saved in followed before the activity is built, so a test can read the
        // extras of the screen it just followed.
        return launch(expected, followed = next(from, expected));
    }

    /** The next activity the given one starts (waits for it). */
    public static Intent next(Activity from) {
        // A one-element array lets the lambda hand the intent out, since a lambda cannot assign a
        // local variable.
        Intent[] got = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each poll takes at most one,
        // and an intent seen here is not seen again elsewhere.
        until(from.getClass().getSimpleName() + " to start an activity", () -> (got[0] = shadowOf(from).getNextStartedActivity()) != null, 40000);
        return got[0];
    }

    /** next(), which must be the expected activity. */
    public static Intent next(Activity from, Class<?> expected) {
        Intent next = next(from);
        // An implicit intent has no component, so its whole toString is compared. That never
        // equals a class name, so the test fails with the intent shown.
        String started = next.getComponent() == null ? next.toString() : next.getComponent().getClassName();
        if (!expected.getName().equals(started)) fail(from.getClass().getSimpleName() + " started " + started);
        return next;
    }

    /** Runs the main looper, moving its clock on, until the condition holds. */
    public static void until(String what, BooleanSupplier condition, long ms) {
        // The bound is real time, not looper time. Each step moves the looper 100 ms and sleeps 20
        // ms, so a 5000 ms bound allows at most about 250 steps.
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so one that already holds returns
            // without a single step. The latest toast text is put in the failure message.
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
            step();
        }
    }

    /** until() with the bound of a reply from the stand-in server. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 40000 ms is the bound used for anything that waits on the server's answer.
        until(what, condition, 40000);
    }

    public static void step() {
        // idleFor moves the paused looper's clock on by 100 ms and runs every task due by then, so
        // posted delays and timers fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Activities that called finish() during those tasks are destroyed now.
        destroyFinished();
        try {
            // The short real sleep lets the app's socket threads take in the server's reply before
            // the next idle.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked, so the wait stops instead of looping on.
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app starts (waits for it). */
    public static Intent nextStarted(long ms) {
        Intent[] got = new Intent[1];
        // Polls the application's record of started activities rather than one activity's, so it
        // catches an intent from any context.
        until("an activity to start", () -> (got[0] = shadowOf(app()).getNextStartedActivity()) != null, ms);
        return got[0];
    }

    /** Every activity the app starts until none has started for the given quiet time. */
    public static java.util.List<Intent> allStarted(long quietMs) {
        java.util.List<Intent> out = new java.util.ArrayList<>();
        // quiet grows by 120 per step and resets to 0 whenever an intent arrives. The loop
        // therefore ends only after quietMs / 120 steps in a row with nothing started; for
        // example, quietMs 600 needs five empty steps.
        for (long quiet = 0; quiet < quietMs; quiet += 120) {
            step();
            // At most one intent is taken per step. Several started at once are collected over the
            // following steps, and each one restarts the quiet count.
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
            // The app's toasts carry a custom view holding this text view. A toast without a view,
            // or without that text view, falls back to ShadowToast's latest text.
            android.widget.TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.view_common_toast_text);
            out.add(v != null ? v.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        List<String> shown = toastTexts();
        // The list keeps the order the toasts were shown in, so the last entry is the latest.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Waits for a dialog to show and presses one of its buttons. */
    public static void clickDialog(int which) {
        // Waits up to the server-reply bound for the latest alert dialog to be showing; a dialog
        // still showing from earlier also satisfies the wait.
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // which is a DialogInterface button constant. getButton returns null for a button the
        // dialog lacks, and performClick then throws.
        d.getButton(which).performClick();
        // idle() runs the work the click posted without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The platform's last known position, as a device with a GPS fix has it. */
    public static void setDeviceLocation(double lat, double lng) {
        // Both location permissions are granted first, so a permission check in the app passes
        // before it reads the position.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(30f);
        // The fix is stamped with the current time and a 30 m accuracy before it is stored as the
        // GPS provider's last known location.
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Logs in (registering the first time) with the code the server sent by SMS; the user's row. */
    public static JsonObject login(RCAAA_USER_TYPE type, String phone) {
        RCaaaOperateSession session = session();
        // The code request goes first; the server records the code it sent in its verifyCodes
        // table, and the code is read back from there.
        session.requestVerificationCode(phone, type);
        waitUntil("the verification code", () -> server.store.find("verifyCodes", "phone", phone) != null);
        String code = server.store.find("verifyCodes", "phone", phone).get("code").getAsString();
        // A one-element array lets the listener lambda report the login callback to the wait
        // below.
        boolean[] done = {false};
        RCaaaMessageListener listener = (event, ret, arg, obj) -> {
            // Only a login callback whose return value is 100 marks completion; every event
            // returns 0.
            if (event == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN && ret == 100) done[0] = true;
            return 0;
        };
        // The listener is added before the login request, so its callback cannot come before
        // anyone listens.
        session.addRCaaaSessionListener(listener);
        session.requestLoginWithRegister(phone, code, type);
        // Both the callback and the session's stored phone are required, so the wait also covers
        // the user info being filled in.
        waitUntil("the login of " + phone, () -> done[0] && phone.equals(session.getUserInfo().getPhone()));
        // Removed so the listener does not stay on the session for the rest of the test.
        session.removeRCaaaSessionListener(listener);
        // Returns the server's own row for the user; the fixtures below change that row in place.
        return server.store.find("users", "phone", phone);
    }

    /** login(), then its IM login, until the server holds the app's subscription of the user's messages. */
    public static JsonObject loginWithIm(RCAAA_USER_TYPE type, String phone) {
        JsonObject user = login(type, phone);
        String imid = user.get("imid").getAsString();
        // Waits until some server connection holds a subscription whose topic map, under key 3021,
        // lists the user's imid.
        waitUntil("the IM login and subscription of " + phone, () -> server.connections().stream()
                .anyMatch(c -> c.subscriptions.stream().anyMatch(s -> s.topic.containsKey(3021) && s.topic.get(3021).contains(imid))));
        return user;
    }

    /**
     * Logs in as a recruiter with a name and title who runs a company (its admin member), the
     * company (certified or not: authentication 1 or 0) set up in the server's store as its own
     * commands leave it, then has the app reload the person info.
     */
    public static JsonObject recruiter(String phone, String name, String company, int authentication) {
        // Logs in as the company user type. The row u comes from the server's store, so the edits
        // below change what the server will answer.
        JsonObject u = login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, phone);
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", company);
        c.addProperty("creator", name);
        c.addProperty("authentication", authentication);
        c.addProperty("enterpriseTypeId", 100);
        c.addProperty("address", "1 Main Street");
        // insert fills in the company's eid key, which the user's row then copies.
        server.store.insert("companies", "eid", c);
        u.addProperty("name", name);
        u.addProperty("titleName", "HR");
        // enterpriseId and eDomainId both point at the new company.
        for (String k : new String[] {"enterpriseId", "eDomainId"}) u.add(k, c.get("eid"));
        u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", 1);
        u.addProperty("isAdmin", 1);
        u.addProperty("authentication", authentication);
        // Waits until the app's user info shows this company and the chosen authentication, asking
        // again until it does.
        reloadPersonInfo(() -> session().getUserInfo().getEnterpriseId() == c.get("eid").getAsLong()
                && session().getUserInfo().getCompanyAuthentication() == authentication);
        return u;
    }

    /**
     * Has the app reload the person info (after a fixture changed the user's row) until it shows,
     * asked again while it doesn't (the app may still be busy with its own first ask).
     */
    public static void reloadPersonInfo(BooleanSupplier loaded) {
        // asked starts at 0, so the first poll always sends a request; later polls resend only
        // after 3 s of real time without the info showing.
        long[] asked = {0};
        waitUntil("the person info", () -> {
            if (System.currentTimeMillis() - asked[0] > 3000) {
                // Each request goes through a new RCaaaOperateUserInfo on the app's stored
                // context.
                new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT).requestRefreshUserInfo();
                asked[0] = System.currentTimeMillis();
            }
            return loaded.getAsBoolean();
        });
    }
}
