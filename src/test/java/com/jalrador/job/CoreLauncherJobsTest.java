/*
 * Tests of the launcher and other app-wide jobs run against the stub server. They cover a position
 * shared in through the chat SDK's entry activity, a task push in the launcher intent, the crash
 * handler's log file, upload and restart, and the two log viewers. They also cover the version
 * offer, the launcher advert and the developer console's login. Most tests log in first with
 * loggedIn, then open an intent with open and read what it started with nextStarted or allStarted,
 * polling server.store with until. These helpers come from CoreTestSupport and from
 * CoreStartLoginTest's static methods.
 */
package com.jalrador.job;

import static com.jalrador.job.CoreStartLoginTest.loginScreen;
import static com.jalrador.job.CoreStartLoginTest.loginWithCode;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.findjob.ui.ShowPositemDetailActivity;
import com.jalrador.job.recruit.ui.DeploymentTasksActivity;
import com.jalrador.job.util.RCaaaConstants;
import com.jalrador.job.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import stubserver.AppCommands;


/** Launcher extras (shared position, push), crash log, developer console, update check, advert. */
@RunWith(RobolectricTestRunner.class)
public class CoreLauncherJobsTest extends CoreTestSupport {
    /** Logs in through the login screen and returns the user's row; the screen after login is consumed. */
    private JsonObject loggedIn(String personOrRecruit, String phone, String name) throws Exception {
        // nextStarted consumes the screen started after login, so later nextStarted calls see only
        // what the test itself starts.
        loginWithCode(loginScreen(personOrRecruit), phone, null);
        nextStarted(15000);
        JsonObject user = server.store.find("users", "phone", phone);
        // When a name is given, it is written straight into the stored user row; null leaves the
        // row as it is.
        if (name != null) user.addProperty("name", name);
        return user;
    }

    @Test
    public void aSharedPositionOpensItsDetailFromTheLauncher() throws Exception {
        loggedIn("person", "13800000011", "Li Lei");
        // The chat app hands the shared message to the app's entry activity.
        WXAppExtendObject ext = new WXAppExtendObject();
        // extInfo is a comma list. The asserts below show its second field arriving as the
        // "company" extra (7) and its third as "SHARE_POSITION" (42).
        ext.extInfo = "0,7,42";
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage(ext);
        Bundle extras = new Bundle();
        // toBundle writes the request into the extras that WXEntryActivity receives.
        req.toBundle(extras);
        open(new Intent(app(), WXEntryActivity.class).putExtras(extras));
        // The entry activity only forwards to the launcher, so the launcher intent must itself be
        // opened to reach the detail.
        Intent shared = nextStarted(5000);
        assertEquals(LauncherActivity.class.getName(), shared.getComponent().getClassName());
        open(shared);
        Intent detail = nextStarted(15000);
        assertEquals(ShowPositemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(42L, detail.getLongExtra("SHARE_POSITION", 0));
        assertEquals(7L, detail.getLongExtra("company", 0));
        // RETURN_TO_MAIN is 1 here, as it is for the task push below.
        assertEquals(1, detail.getIntExtra("RETURN_TO_MAIN", 0));
    }

    @Test
    public void backOnTheSplashLeavesWithoutAScreenOpeningLater() throws Exception {
        Activity launcher = open(launcherIntent());
        // Back is pressed while the splash is up. allStarted then waits 5 s, longer than the
        // splash's 3 s delay, and expects nothing started at all.
        launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The splash's 3 s delay passes after the launcher is gone.
        assertEquals(java.util.Collections.emptyList(), allStarted(5000));
    }

    @Test
    public void aPushForATaskOpensThatTask() throws Exception {
        loggedIn("recruit", "13900000012", null);
        // command and userType select the task push. taskId arrives unchanged as STR_TASK_ID,
        // while taskType 3 arrives as STR_TASK_TYPE 9.
        Intent push = launcherIntent().putExtra("command", 1101011804).putExtra("userType", 2)
                .putExtra("taskId", 77L).putExtra("taskType", 3);
        open(push);
        Intent task = nextStarted(15000);
        assertEquals(DeploymentTasksActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(77L, task.getLongExtra("STR_TASK_ID", 0));
        assertEquals(9, task.getIntExtra("STR_TASK_TYPE", 0));
        assertEquals(1, task.getIntExtra("RETURN_TO_MAIN", 0));
    }

    @Test
    public void aCrashLeavesALogThatTheViewerListsAndTheServerReceives() throws Exception {
        // Mounted external storage is needed for the crash handler to write its file and for the
        // viewers to list anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loggedIn("person", "13800000013", "Li Lei");
        // Calling the default handler directly acts as a crash without throwing through the test
        // thread.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("core crash try"));
        // The behaviour records of the login screen (RCaaaLog.l) go out after it, in a log of their own.
        until("the crash log and behaviour records upload", () -> !server.store.where("logs",
                r -> r.get("text").getAsString().contains("core crash try")).isEmpty()
                && !server.store.where("logs", r -> r.get("text").getAsString().contains("\"action\":\"002\"")).isEmpty(), 10000);
        // The crashlog folder must hold exactly one subfolder, with exactly one file in it.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.jalrador.job/crashlog");
        File[] days = dir.listFiles();
        assertEquals(1, days.length);
        assertEquals(1, days[0].listFiles().length);

        // The crash handler starts the launcher again before the process is killed.
        Intent again = nextStarted(10000);
        assertEquals(LauncherActivity.class.getName(), again.getComponent().getClassName());
        // The crash handler's timer kills the process just after it starts the launcher.
        until("the process killed", () -> ShadowProcess.wasKilled(android.os.Process.myPid()), 5000);

        Activity viewer = open(new Intent(app(), GotoCrashLogInfoActivity.class));
        // The viewer's list is found by searching the whole window, because no id is used for it.
        ExpandableListAdapter list = findList(viewer.getWindow().getDecorView()).getExpandableListAdapter();
        assertEquals(1, list.getGroupCount());
        // The viewer has one group, and its first child is the very File the handler wrote.
        assertEquals(days[0].listFiles()[0], list.getChild(0, 0));

        // Without mounted storage both viewers open with nothing to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, both log viewers must open with zero groups.
        for (Class<?> c : new Class<?>[] {GotoCrashLogInfoActivity.class, GotoSystemLogInfoActivity.class}) {
            assertEquals(0, findList(open(new Intent(app(), c)).getWindow().getDecorView()).getExpandableListAdapter().getGroupCount());
        }
    }

    /**
     * Searches the view tree depth first and returns the first ExpandableListView in child order,
     * or null when there is none. The callers dereference the result, so a screen without one
     * fails with a NullPointerException.
     */
    private static ExpandableListView findList(View v) {
        if (v instanceof ExpandableListView) return (ExpandableListView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ExpandableListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedTheSameOneIsNot() throws Exception {
        loggedIn("person", "13800000014", "Li Lei");
        // Two passes with the server's appVersionNo set to "1" and then "2". The assert expects
        // the ConfirmDlgFragment offer only for "2".
        for (String version : new String[] {"1", "2"}) {
            server.store.config.getAsJsonObject("appInfo").addProperty("appVersionNo", version);
            // ISNEW_BATE is static and keeps its value across passes, so it is set to 1 before
            // each opening.
            RCaaaConstants.ISNEW_BATE = 1;
            // The request count is taken before opening, so the wait sees this pass's own version
            // request.
            int asked = server.store.received(AppCommands.SYSTEM_GET_APP_INFO).size();
            Activity home = open(new Intent(app(), FindjobMainActivity.class));
            until("the version request", () -> server.store.received(AppCommands.SYSTEM_GET_APP_INFO).size() > asked, 10000);
            // Ten fixed steps give the response time to be handled and the dialog fragment time to
            // be added before the lookup.
            for (int i = 0; i < 10; i++) step();
            Fragment offer = home.getFragmentManager().findFragmentByTag("ConfirmDlgFragment");
            assertEquals("version " + version, version.equals("2"), offer != null);
        }
    }

    @Test
    public void anAdvertWithAFutureEndDateShowsOnTheLauncher() throws Exception {
        loggedIn("person", "13800000015", "Li Lei");
        JsonObject advert = new JsonObject();
        // The end date is now plus 86,400,000 ms (one day), sent as a string of milliseconds.
        advert.addProperty("endDateTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        server.store.config.add("advert", advert);
        // An 8×8 image is encoded to PNG with ImageIO and served as the "advert" file, so the
        // launcher gets real bytes it can decode.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        server.store.files.put("advert", png.toByteArray());

        Activity launcher = open(launcherIntent());
        ImageView image = launcher.findViewById(R.id.advert_imageview);
        // The wait needs both a visible view and a drawable, so the image must actually have
        // loaded.
        until("the advert", () -> image.getVisibility() == View.VISIBLE && image.getDrawable() != null, 15000);
    }

    @Test
    public void theDeveloperConsoleLogsInAgainstTheServerTheAppUses() throws Exception {
        Activity console = open(new Intent(app(), testServerActivity1.class));
        boolean[] loginDone = {false};
        // The listener records a successful login callback (code 100). The |= keeps the flag true
        // once it has been seen, and returning 0 leaves other callbacks alone.
        session().addRCaaaSessionListener((type, code, arg, obj) -> {
            loginDone[0] |= type == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN && code == 100;
            return 0;
        });
        console.findViewById(R.id.button1).performClick();
        // The latest dialog is the one the console's button opened, and its positive button goes
        // ahead with the login.
        android.app.AlertDialog choose = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The app's login ends (its IM login too) within the test, not in the next one.
        until("a user logged in from the console", () -> loginDone[0] && !server.store.table("sessions").isEmpty(), 15000);
        // The console's login must have made the first stored user with userType 1.
        assertEquals(1, server.store.table("users").get(0).get("userType").getAsInt());
    }
}
