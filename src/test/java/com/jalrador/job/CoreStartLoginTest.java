/*
 * Tests the app's start and login against the test server. This covers the first start through the
 * intro pages, logging in with a server-sent code as seeker or recruiter, and refusal of a wrong
 * code. It also covers automatic login when the launcher starts again, refusal of a stored code
 * the server no longer accepts, and the fallback when the server is gone. Other test classes reuse
 * loginScreen and loginWithCode, so a change to them affects those tests too.
 */
package com.jalrador.job;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.findjob.ui.FindjobMainActivity;
import com.jalrador.job.recruit.ui.launch.SetUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


/** The start from the manifest's launcher, and logging in against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CoreStartLoginTest extends CoreTestSupport {
    /** Types the phone, asks for a code (the app fills in the one the server sent) and logs in. */
    static void loginWithCode(Activity login, String phone, String wrongCode) throws Exception {
        ((EditText) login.findViewById(R.id.phonenum_edit)).setText(phone);
        // The code request goes to the server and the app fills the code field itself, so the test
        // waits for a non-empty field instead of typing one.
        login.findViewById(R.id.verify_butt).performClick();
        EditText code = login.findViewById(R.id.verifycode_edit);
        until("the code from the server", () -> code.getText().length() > 0, 10000);
        // A non-null wrongCode replaces the filled code just before the login click.
        if (wrongCode != null) code.setText(wrongCode);
        login.findViewById(R.id.login_butt).performClick();
    }

    static Activity loginScreen(String personOrRecruit) throws Exception {
        // personOrRecruit picks the seeker ("person") or recruiter ("recruit") path; the tests
        // show each path ending in a different setup screen.
        return open(new Intent(app(), LoginVerifyActivity.class).putExtra("personOrRecruit", personOrRecruit));
    }

    @Test
    public void firstStartShowsTheIntroPagesThenTheLoginScreen() throws Exception {
        Activity launcher = open(launcherIntent());
        assertTrue(launcher instanceof LauncherActivity);
        Intent intro = nextStarted(10000);
        assertEquals(OpenningViewPagerActivity.class.getName(), intro.getComponent().getClassName());
        Activity pages = open(intro);
        ViewPager pager = pages.findViewById(R.id.bg_viewpager);
        // The pager has three pages, and the enter control stays hidden until the last page, index
        // 2, is shown.
        assertEquals(3, pager.getAdapter().getCount());
        View enter = pages.findViewById(R.id.click_to_enter_layout);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The click listener may be attached after the page change, so the test waits for it
        // before clicking.
        until("the enter button to take clicks", enter::hasOnClickListeners, 5000);
        enter.performClick();
        Intent login = nextStarted(5000);
        assertEquals(LoginVerifyActivity.class.getName(), login.getComponent().getClassName());
        // The intro leads to the login screen on the recruiter path.
        assertEquals("recruit", login.getStringExtra("personOrRecruit"));
        Activity screen = open(login);
        assertNotNull(screen.findViewById(R.id.phonenum_edit));
    }

    @Test
    public void seekerLogsInWithTheServersCodeSetsANameAndReachesHome() throws Exception {
        Activity login = loginScreen("person");
        loginWithCode(login, "13800000001", null);
        Intent next = nextStarted(15000);
        assertEquals(SetNameActivity.class.getName(), next.getComponent().getClassName());
        JsonObject user = server.store.find("users", "phone", "13800000001");
        // The person path creates a user of userType 1; the recruiter test below expects 2.
        assertEquals(1, user.get("userType").getAsInt());

        Activity setName = open(next);
        ((EditText) setName.findViewById(0)).setText("Li Lei");
        // The name screen's field and confirm button carry the raw ids 0 and 1, so they are looked
        // up by those ids.
        setName.findViewById(1).performClick();
        Intent home = nextStarted(10000);
        assertEquals(FindjobMainActivity.class.getName(), home.getComponent().getClassName());
        // The name typed on the screen must reach the server's user row.
        assertEquals("Li Lei", user.get("name").getAsString());
    }

    @Test
    public void recruiterLogsInAndGoesOnToTheRecruiterPath() throws Exception {
        Activity login = loginScreen("recruit");
        loginWithCode(login, "13900000002", null);
        Intent next = nextStarted(15000);
        assertEquals(SetUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, server.store.find("users", "phone", "13900000002").get("userType").getAsInt());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheAppsMessageAndANewCodeCanBeAsked() throws Exception {
        Activity login = loginScreen("person");
        loginWithCode(login, "13800000003", "000000x");
        until("the refusal", () -> ShadowToast.getLatestToast() != null, 15000);
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.view_common_toast_text);
        assertEquals(login.getString(R.string.logined_in_fail_hint), text.getText().toString());
        // A refused login must start nothing and leave no user row for the phone.
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(server.store.find("users", "phone", "13800000003"));
        // The get-code button takes clicks again, for a new code.
        Button getCode = login.findViewById(R.id.verify_butt);
        assertEquals(login.getString(R.string.verifyagain), getCode.getText().toString());
        // After the refusal the button shows the verify-again text and takes clicks again.
        assertTrue(getCode.isClickable());
    }

    @Test
    public void theLauncherStartedAgainLogsInByItself() throws Exception {
        Activity login = loginScreen("person");
        loginWithCode(login, "13800000004", null);
        assertEquals(SetNameActivity.class.getName(), nextStarted(15000).getComponent().getClassName());
        // The name is set in the store because this test skips the name screen. Without a name,
        // the launcher would be expected to lead to the name screen rather than home.
        server.store.find("users", "phone", "13800000004").addProperty("name", "Han Meimei");
        // The session count is read before the restart, so the test can check the launcher opened
        // exactly one new session.
        int sessions = server.store.table("sessions").size();

        open(launcherIntent());
        Intent home = nextStarted(15000);
        assertEquals(FindjobMainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(sessions + 1, server.store.table("sessions").size());
    }

    @Test
    public void aStoredCodeTheServerNoLongerTakesSendsTheUserBackToLogin() throws Exception {
        loginWithCode(loginScreen("person"), "13800000005", null);
        nextStarted(15000);
        // Changing the stored passwordMD5 makes the code the app kept stop matching on the server.
        server.store.find("users", "phone", "13800000005").addProperty("passwordMD5", "0123");

        open(launcherIntent());
        until("the refusal", () -> toastTexts().contains(app().getString(R.string.Login_MD5_error_relogin)), 15000);
        // allStarted gathers the starts over one second; one of them must be the login screen on
        // the person path, the path this user first logged in on.
        assertTrue(allStarted(1000).stream().anyMatch(i -> i.getComponent().getClassName().equals(LoginVerifyActivity.class.getName())
                && "person".equals(i.getStringExtra("personOrRecruit"))));
    }

    @Test
    public void withoutTheServerTheLauncherFallsBackToTheStartScreens() throws Exception {
        loginWithCode(loginScreen("person"), "13800000006", null);
        nextStarted(15000);
        // Stopping the server makes the launcher's automatic login fail.
        server.stop();

        open(launcherIntent());
        String failed = app().getString(R.string.return_code_minus_116);
        // The toast only has to start with the -116 return-code message, so further text may
        // follow; the intro pages must then open again.
        until("the failure", () -> toastTexts().stream().anyMatch(t -> t.startsWith(failed)), 20000);
        assertEquals(OpenningViewPagerActivity.class.getName(), nextStarted(5000).getComponent().getClassName());
    }
}
