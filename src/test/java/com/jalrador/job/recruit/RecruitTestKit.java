package com.jalrador.job.recruit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.PositionModel;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import stubserver.CompanyCommands;
import stubserver.StubServer;

/** What the recruiter tests share: the stand-in server, logging in, waiting, following the screens. */
final class RecruitTestKit {
    static StubServer server;

    static void start() throws Exception {
        server = StubServer.start(8443);
    }

    /** Stops the server and drops the app's process-wide singletons, as the core's tests do. */
    static void stop() {
        CoreTestSupport.reset(server);
    }

    /** Runs the main looper (where the app's socket threads post), its clock moving on, until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs in (registering on the first time) as a recruiter with the code the server sent by SMS. */
    static JsonObject login(String phone) {
        RCaaaOperateSession session = RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
        session.requestVerificationCode(phone, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("verification code", () -> server.store.find("verifyCodes", "phone", phone) != null);
        String code = server.store.find("verifyCodes", "phone", phone).get("code").getAsString();
        boolean[] done = {false};
        RCaaaMessageListener listener = (type, ret, arg, obj) -> {
            if (type == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN && ret == 100) done[0] = true;
            return 0;
        };
        session.addRCaaaSessionListener(listener);
        session.requestLoginWithRegister(phone, code, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("login of " + phone, () -> done[0] && phone.equals(session.getUserInfo().getPhone()));
        session.removeRCaaaSessionListener(listener);
        return server.store.find("users", "phone", phone);
    }

    /**
     * Logs in as a recruiter with a name and title who runs a company (an admin member), the
     * company set up in the server's store as its own commands leave it, then has the app reload
     * the person info.
     */
    static JsonObject recruiterWithCompany(String phone, String name, String company) {
        JsonObject u = login(phone);
        u.addProperty("name", name);
        u.addProperty("titleName", "HR");
        JsonObject c = newCompany(company, name, "1 Main Street");
        for (String k : new String[] {"enterpriseId", "eDomainId"}) u.add(k, c.get("eid"));
        u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", 1);
        u.addProperty("isAdmin", 1);
        u.addProperty("authentication", 0);
        reloadPersonInfo(() -> session().getUserInfo().getEnterpriseId() == c.get("eid").getAsLong());
        return u;
    }

    static RCaaaOperateSession session() {
        return RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
    }

    /** Has the app reload the person info (after a fixture changed the user's row) until it shows. */
    static void reloadPersonInfo(BooleanSupplier loaded) {
        new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT).requestRefreshUserInfo();
        waitUntil("person info", loaded);
    }

    static JsonObject newCompany(String name, String creator, String address) {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", name);
        c.addProperty("creator", creator);
        c.addProperty("authentication", 0);
        c.addProperty("enterpriseTypeId", 100);
        c.addProperty("address", address);
        return server.store.insert("companies", "eid", c);
    }

    /** Publishes a position through the app's position model, as the publish screen does. */
    static long publish(String name, int salaryMin, int salaryMax) {
        RCaaaPositionDetailInfo detail = new RCaaaPositionDetailInfo();
        detail.setPositionName(name);
        detail.setLocation("1 Main Street");
        detail.setSalaryMin(salaryMin);
        detail.setSalaryMax(salaryMax);
        detail.setCityId(30200);
        detail.setProvinceId(3);
        // The publish screen lists the publisher as the contact person (role 0) and administrator (role 3).
        java.util.List<RCaaaCompanyContacts> contacts = new java.util.ArrayList<>();
        for (int role : new int[] {0, 3}) {
            RCaaaCompanyContacts c = new RCaaaCompanyContacts();
            c.setUserId(session().getUserInfo().getUserId());
            c.setName(session().getUserInfo().getRealName());
            c.setPositionRoleType(role);
            contacts.add(c);
        }
        detail.setContacts(contacts);
        long[] pid = {0};
        PositionModel model = new PositionModel();
        model.setModelListener((type, result, arg2, obj) -> {
            if (type == AgentModel.AgentModelEvt_Type.POSITION_PUBLISH && result == 100) pid[0] = (Long) obj;
            return 0;
        });
        model.publishPosition(detail);
        waitUntil("the published " + name, () -> pid[0] > 0);
        return pid[0];
    }

    static JsonObject position(long pid) {
        return server.store.find("positions", "pid", pid);
    }

    static JsonObject company(long eid) {
        return server.store.find("companies", "eid", eid);
    }

    static String webLoginCode() {
        return CompanyCommands.openWebLogin(server.store);
    }

    static void setLocation(double lng, double lat) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * Starts a screen. On a device its creation runs in one go before any reply can arrive; here
     * Robolectric idles between the steps, so the server is held (it answers under its own lock)
     * until the screen is up.
     */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        synchronized (server) {
            return c.setup().get();
        }
    }

    /** The screen the activity asked for last, started the way Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started nothing");
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
        }
        return launch(expected, next);
    }

    static void clickDialog(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d == null || !d.isShowing()) fail("no dialog is showing");
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
