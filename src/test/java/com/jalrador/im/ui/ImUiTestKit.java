package com.jalrador.im.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the IM screen tests share: the stand-in server, logging in (job and IM), waiting, following screens. */
final class ImUiTestKit {
    static StubServer server;

    /** The IM caches kept per process; a test's app must not find the previous test's users and groups there. */
    private static final String[] CACHES = {"com.jalrador.im.cache.IMDataCache", "com.jalrador.im.cache.UpdateMessageRecordMng",
            "com.jalrador.im.cache.IMSqliteCacheMng", "com.jalrador.im.base.IMResumeGroup",
            "com.jalrador.im.base.IMSystemMessageMng"};

    static void start() throws Exception {
        drop(CACHES);
        server = CoreTestSupport.startServer();
    }

    static void stop() {
        CoreTestSupport.reset(server);
    }

    /** Idles the main looper (where the app's socket threads post) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static RCaaaOperateSession session() {
        return RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
    }

    /** A user row as a first login leaves it, with a name and a company (eid 0: none), not logged in. */
    static JsonObject user(String phone, String name, long eid, int certificationFlag) {
        JsonObject u = new JsonObject();
        long uid = server.store.nextId("users");
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("userType", 2);
        u.addProperty("passwordMD5", "");
        u.addProperty("pDomainId", uid);
        u.addProperty("imid", 10000000 + uid);
        u.addProperty("IMUserAccount", String.valueOf(10000000 + uid));
        u.addProperty("IMPassword", "5f4dcc3b5aa765d61d8327deb882cf99");
        u.addProperty("name", name);
        u.addProperty("titleName", "HR");
        u.addProperty("enterpriseId", eid);
        u.addProperty("eDomainId", eid);
        JsonObject c = eid == 0 ? null : server.store.find("companies", "eid", eid);
        if (c != null) u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", certificationFlag);
        u.addProperty("isAdmin", 0);
        return server.store.insert("users", null, u);
    }

    static JsonObject company(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", name);
        c.addProperty("authentication", 0);
        c.addProperty("address", "1 Main Street");
        return server.store.insert("companies", "eid", c);
    }

    /**
     * Logs in as the user (a recruiter who runs the company: its admin) and waits for the IM
     * login that follows, until the server holds the app's subscription of the user's messages.
     */
    static JsonObject login(JsonObject u) {
        String phone = u.get("phone").getAsString();
        RCaaaOperateSession session = session();
        session.requestVerificationCode(phone, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("verification code", () -> server.store.find("verifyCodes", "phone", phone) != null);
        String code = server.store.find("verifyCodes", "phone", phone).get("code").getAsString();
        session.requestLoginWithRegister(phone, code, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("login of " + phone, () -> session.isLogin() && phone.equals(session.getUserInfo().getPhone()));
        int imId = u.get("imid").getAsInt();
        waitUntil("the IM login and subscription", () -> server.connections().stream()
                .anyMatch(conn -> conn.subscriptions.stream().anyMatch(sub -> sub.topic.containsKey(3021)
                        && sub.topic.get(3021).contains(String.valueOf(imId)))));
        return u;
    }

    /** A new admin of a new company, logged in. */
    static JsonObject login(String phone, String name, String company) {
        JsonObject u = user(phone, name, company(company).get("eid").getAsLong(), 1);
        u.addProperty("isAdmin", 1);
        return login(u);
    }

    /** The app's per-process state of a logged-in user, dropped when another user takes the phone. */
    private static final String[] SESSION = {"com.jalrador.job.engine.RCaaaOperateSession",
            "com.jalrador.job.engine.processor.RCaaaProcessor", "com.jalravo.client.SkyAgentWrapper",
            "com.jalravo.client.TimerController", "com.jalrador.im.base.IMMsgManager", "com.jalrador.im.base.IMMsgSendRecvMng",
            "com.jalrador.im.base.IMActivityMng", "com.jalrador.im.request.ReqSubscribeMng",
            "com.jalrador.im.request.IMRequestManager"};

    /** Ends this user's connection and session, as when another user logs in on the phone. */
    static void logout() {
        com.jalravo.client.SkyAgentWrapper.getInstance().termininate();
        drop(SESSION);
    }

    /** Drops each class's static instance of itself. */
    private static void drop(String[] classes) {
        for (String name : classes) {
            try {
                Class<?> c = Class.forName(name);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !java.lang.reflect.Modifier.isFinal(f.getModifiers())
                            && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity asked for last, started the way Android would start it. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        return launch(expected, next(from, expected));
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started nothing");
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + next.getComponent().getClassName());
        }
        return next;
    }

    /** The first text view under the view whose text contains the given text, or null. */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
