package com.jalrador.job.findjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the seeker tests share: the stand-in server, its fixtures, logging in, following screens. */
final class SeekerTestKit {
    static StubServer server;

    /** IM and résumé state the app keeps in statics, dropped between tests like the core singletons. */
    private static final String[] STATICS = {"com.jalrador.im.cache.IMDataCache",
            "com.jalrador.im.cache.UpdateMessageRecordMng", "com.jalrador.im.cache.IMHistoryChatCache",
            "com.jalrador.im.cache.ImageCache", "com.jalrador.im.cache.IMSqliteCacheMng",
            "com.jalrador.im.base.IMResumeGroup", "com.jalrador.im.fileserver.ReqFileServer",
            "com.jalrador.job.findjob.model.AllIsModel"};

    private static void dropStatics() {
        com.jalrador.im.util.SkinHelper.myselfUserId = 0;
        for (String name : STATICS) {
            try {
                Class<?> c = Class.forName(name);
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    static void start() throws Exception {
        dropStatics();
        com.jalrador.job.engine.data.RCaaaResumeDetailInfo.resumeDetailInfo = null;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        server = StubServer.start(8443);
    }

    static void stop() {
        com.jalrador.job.CoreTestSupport.reset(server);
        dropStatics();
    }

    /** Idles the main looper (where the app's socket threads post) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 40000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " (last toast: " + toast() + ")");
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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

    /** Logs in as a job seeker with the code the server sent by SMS (registering the first time). */
    static JsonObject login(String phone, String name) {
        if (name != null) {
            JsonObject u = server.store.find("users", "phone", phone);
            if (u == null) u = stubUser(phone);
            u.addProperty("name", name);
        }
        RCaaaOperateSession session = session();
        session.requestVerificationCode(phone, RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL);
        waitUntil("verification code", () -> server.store.find("verifyCodes", "phone", phone) != null);
        String code = server.store.find("verifyCodes", "phone", phone).get("code").getAsString();
        session.requestLoginWithRegister(phone, code, RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL);
        waitUntil("login of " + phone, () -> session.isLogin() && phone.equals(session.getUserInfo().getPhone())
                && session.getUserInfo().getEMail() != null);
        return server.store.find("users", "phone", phone);
    }

    /** A user row as the server's first login makes it (used for other people: recruiters, blacklisted). */
    static JsonObject stubUser(String phone) {
        long uid = server.store.nextId("users");
        JsonObject u = new JsonObject();
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("pDomainId", uid);
        u.addProperty("eDomainId", 0);
        u.addProperty("name", "");
        u.addProperty("imid", 100000 + uid);
        u.addProperty("IMUserAccount", String.valueOf(100000 + uid));
        u.addProperty("IMPassword", "pw" + uid);
        u.addProperty("passwordMD5", "-");
        return server.store.insert("users", null, u);
    }

    /** A résumé for the user, as RESUME_EDIT_DETAIL_INFO stores it (before the user logs in). */
    static JsonObject resume(JsonObject user, String name, int province, int city) {
        JsonObject r = new JsonObject(), person = new JsonObject(), expect = new JsonObject();
        r.add("uid", user.get("userID"));
        person.addProperty("name", name);
        person.addProperty("birthday", 631152000000L);
        person.addProperty("residence", "广东");
        person.addProperty("address", "深圳");
        expect.addProperty("provinceId", province);
        expect.addProperty("cityId", city);
        expect.addProperty("salary", "15000");
        expect.addProperty("status", 1);
        r.add("personInfo", person);
        r.add("expectionWork", expect);
        r.add("works", new JsonArray());
        r.add("educations", new JsonArray());
        r.add("selfSkillTags", new JsonArray());
        r.add("sysSkillTags", new JsonArray());
        server.store.insert("resumes", "rid", r);
        user.add("resumeId", r.get("rid"));
        return r;
    }

    /** A company, as the recruiter's company commands leave it. */
    static JsonObject company(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", name);
        c.addProperty("authentication", 1);
        c.addProperty("enterpriseTypeId", 100);
        c.addProperty("enterpriseIntroduction", name + " makes things.");
        return server.store.insert("companies", "eid", c);
    }

    /** A position a recruiter of the company published, in the shape POSITION_PUBLISH stores. */
    static long published(JsonObject company, String name, int salaryMin, int salaryMax, int province, int city) {
        long now = System.currentTimeMillis();
        JsonObject p = new JsonObject();
        p.addProperty("positionName", name);
        p.addProperty("location", "1 Main Street");
        p.addProperty("salaryMin", salaryMin);
        p.addProperty("salaryMax", salaryMax);
        p.addProperty("gid", province);
        p.addProperty("workDistrictId", city);
        p.addProperty("positionType", 0);
        p.addProperty("positionDescription", "Build " + name + " things.");
        p.addProperty("ageMin", -1);
        p.addProperty("ageMax", 9999);
        p.addProperty("workExperienceMin", -1);
        p.addProperty("workExperienceMax", 9999);
        p.addProperty("myDiplomaId", 7);
        p.add("tags", new JsonArray());
        p.add("eid", company.get("eid"));
        p.add("company", company.get("enterpriseName"));
        p.addProperty("uid", 0);
        p.addProperty("publisherName", "HR");
        p.addProperty("sourceId", 100);
        p.addProperty("open", true);
        p.addProperty("createTime", now);
        p.addProperty("refreshTime", now);
        p.addProperty("closeTime", 0);
        p.addProperty("deadline", now + 30L * 24 * 3600 * 1000);
        p.add("focus", new JsonArray());
        p.add("contacts", new JsonArray());
        return server.store.insert("positions", "pid", p).get("pid").getAsLong();
    }

    /** The intent of the last screen follow() started. */
    static Intent followed;

    /** The next screen the activity started, started the way Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started nothing");
        assertEquals(expected.getName(), next.getComponent().getClassName());
        followed = next;
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the result of the screen follow() started last back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity picker) {
        shadowOf(caller).receiveResult(followed, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
    }

    static void clickDialog(int which) {
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the app showed this text in a toast since the last ShadowToast.reset(). */
    static boolean toasted(String text) {
        return ShadowToast.showedCustomToast(text, R.id.view_common_toast_text);
    }

    /** The text of the app's latest toast (RCaaaUtils shows its own toast view). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        View v = ShadowToast.getLatestToast().getView();
        TextView t = v == null ? null : (TextView) v.findViewById(R.id.view_common_toast_text);
        return t != null ? t.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
