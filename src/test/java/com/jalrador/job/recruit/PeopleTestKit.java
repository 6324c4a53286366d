package com.jalrador.job.recruit;

import static com.jalrador.job.recruit.RecruitTestKit.server;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;
import com.jalrador.job.recruit.data.RencaiResultItem;
import com.jalrador.job.recruit.model.JobHoppingModel;

import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of the recruiter's work on people share: seekers with résumés, their applications, lists. */
final class PeopleTestKit {
    static final long DAY = 24L * 3600 * 1000;

    static void start() throws Exception {
        // The job-hopping model is the app's one per process: a new app makes its own.
        JobHoppingModel.gJobHoppingReportInfoModel = null;
        RecruitTestKit.start();
    }

    /** Ends the app's session (its reconnect timer too, which would log the next test's app out) and the server. */
    static void stop() {
        RecruitTestKit.session().sessionClose();
        CoreTestSupport.reset(server);
    }

    /** Runs the main looper (its clock standing still) until the condition holds. */
    static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A certified recruiter of a certified company (its admin), logged in; returns the user row. */
    static JsonObject recruiter(String phone, String name, String company) {
        RCaaaOperateSession session = RecruitTestKit.session();
        session.requestVerificationCode(phone, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("verification code", () -> server.store.find("verifyCodes", "phone", phone) != null);
        session.requestLoginWithRegister(phone, server.store.find("verifyCodes", "phone", phone).get("code").getAsString(),
                RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        waitUntil("login of " + phone, () -> session.isLogin() && phone.equals(session.getUserInfo().getPhone()));
        JsonObject u = server.store.find("users", "phone", phone);
        JsonObject c = RecruitTestKit.newCompany(company, name, "1 Main Street");
        c.addProperty("authentication", 1);
        u.addProperty("name", name);
        u.addProperty("titleName", "HR");
        for (String k : new String[] {"enterpriseId", "eDomainId"}) u.add(k, c.get("eid"));
        u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", 1);
        u.addProperty("isAdmin", 1);
        u.addProperty("authentication", 1);
        // Asked again while the answer doesn't show (the app may still be busy with its own first ask).
        long[] asked = {0};
        waitUntil("person info", () -> {
            if (System.currentTimeMillis() - asked[0] > 3000) {
                new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT).requestRefreshUserInfo();
                asked[0] = System.currentTimeMillis();
            }
            return session.getUserInfo().getCompanyAuthentication() == 1;
        });
        return u;
    }

    /** The next activity the app starts (waiting for it). */
    static Intent next(Activity from) {
        Intent[] got = new Intent[1];
        waitUntil("an activity to start", () -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    /** A seeker with a résumé as RESUME_EDIT_DETAIL_INFO keeps it, last working at company as position. */
    static JsonObject seeker(String phone, String name, int sex, String company, String position, String major, long updated) {
        long uid = server.store.nextId("users");
        JsonObject u = new JsonObject();
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("name", name);
        u.addProperty("imid", 100000 + uid);
        server.store.insert("users", null, u);
        JsonObject r = new JsonObject(), person = new JsonObject(), work = new JsonObject(), edu = new JsonObject();
        r.addProperty("uid", uid);
        person.addProperty("name", name);
        person.addProperty("sex", sex);
        person.addProperty("birthday", System.currentTimeMillis() - 28 * 366 * DAY);
        person.addProperty("residence", "深圳");
        work.addProperty("myCompany", company);
        work.addProperty("myPosition", position);
        work.addProperty("myDepartment", "研发部");
        work.addProperty("workBeginDate", System.currentTimeMillis() - 3 * 366 * DAY);
        edu.addProperty("schoolNameC", "浙江大学");
        edu.addProperty("speciality", major);
        edu.addProperty("myDiplomaId", 7);
        edu.addProperty("myDiploma", "本科");
        r.add("personInfo", person);
        r.add("works", array(work));
        r.add("educations", array(edu));
        r.addProperty("workYears", 3);
        r.addProperty("maxDiploma", 7);
        r.addProperty("updateTime", updated);
        server.store.insert("resumes", "rid", r);
        u.add("resumeId", r.get("rid"));
        return r;
    }

    /** The seeker's application to a position, as JOB_APPLY files it. */
    static void apply(JsonObject resume, long pid) {
        JsonObject p = RecruitTestKit.position(pid), a = new JsonObject();
        a.addProperty("pid", pid);
        a.add("eid", p.get("eid"));
        a.add("positionName", p.get("positionName"));
        a.add("rid", resume.get("rid"));
        a.add("puid", resume.get("uid"));
        a.addProperty("createTime", System.currentTimeMillis());
        a.addProperty("status", 0);
        server.store.insert("applications", "aid", a);
    }

    static JsonArray array(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The names a talent list shows, once it shows count of them. */
    static List<String> names(ListView list, int count) {
        waitUntil(count + " names in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) names.add(((RencaiResultItem) list.getAdapter().getItem(i)).rencaiName);
        return names;
    }

    /** Taps a row of a list (the way a touch on it ends in the list's item click). */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_common_toast_text)).getText().toString();
    }

    static void waitToast(Activity a, int text) {
        String want = a.getString(text);
        waitUntil("the toast " + want, () -> want.equals(toast()));
    }

    /** The intent the activity started last (for a result or not). */
    static Intent started(Activity from, String cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !cls.equals(next.getComponent().getClassName())) {
            fail(from.getClass().getSimpleName() + " started " + (next == null ? "nothing" : next));
        }
        return next;
    }
}
