/*
 * Test helpers for the recruiter's work on job seekers. seeker() writes a user row and a résumé
 * row straight into the stub server's store, and apply() files an application that links a résumé
 * to a stored position. names() and tap() read and drive a talent ListView only after its adapter
 * has caught up with the asynchronous replies. Every wait goes through waitUntil, so a row count
 * or toast that never appears fails the test by timing out, not through a wrong assertion.
 */
package com.jalrador.job.recruit;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.job.recruit.data.RencaiResultItem;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the recruiter's work on people share: seekers with résumés, their applications, lists. */
public abstract class PeopleTestKit extends RecruitTestKit {
    /**
     * One day in milliseconds (86,400,000). The long literal keeps products such as 28 * 366 * DAY
     * in long arithmetic, so they do not overflow int.
     */
    static final long DAY = 24L * 3600 * 1000;

    /** A certified recruiter of a certified company (its admin), logged in; returns the user row. */
    static JsonObject recruiter(String phone, String name, String company) {
        // Fixes the four-argument form's last argument at 1. The company tests call that form
        // directly with 0.
        return recruiter(phone, name, company, 1);
    }

    /** A seeker with a résumé as RESUME_EDIT_DETAIL_INFO keeps it, last working at company as position. */
    static JsonObject seeker(String phone, String name, int sex, String company, String position, String major, long updated) {
        // The user id is taken from the store's counter before insert, so the user row, its imid
        // and the résumé's uid all agree; uid 5 gives imid 100005.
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
        // Backdated by 28 * 366 = 10,248 days; the work start below is 3 * 366 = 1,098 days back,
        // which matches workYears 3.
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
        // The rid is read only after the résumé's insert, which must have put it on r. Until then
        // the user row has no résumé link.
        u.add("resumeId", r.get("rid"));
        return r;
    }

    /** The seeker's application to a position, as JOB_APPLY files it. */
    static void apply(JsonObject resume, long pid) {
        // The position must already be in the store. If it is missing, position() returns no row
        // and the copy of eid fails.
        JsonObject p = position(pid), a = new JsonObject();
        a.addProperty("pid", pid);
        a.add("eid", p.get("eid"));
        a.add("positionName", p.get("positionName"));
        a.add("rid", resume.get("rid"));
        a.add("puid", resume.get("uid"));
        a.addProperty("createTime", System.currentTimeMillis());
        // Each application is stamped with the current time and status 0, so two applications
        // filed in one test differ only by their time.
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
        // Waits for the exact count, not at least count. A list that settles on more or fewer rows
        // times out here rather than returning a partial list.
        waitUntil(count + " names in the list", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        List<String> names = new ArrayList<>();
        // Every adapter item must be a RencaiResultItem; any other item type fails the cast.
        for (int i = 0; i < count; i++) names.add(((RencaiResultItem) list.getAdapter().getItem(i)).rencaiName);
        return names;
    }

    /** Taps a row of a list (the way a touch on it ends in the list's item click). */
    static void tap(ListView list, int position) {
        // A fresh row view is built for the click, and the position is passed again as the row id,
        // as the list would pass it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void waitToast(Activity a, int text) {
        // The resource is resolved once, so the comparison is plain string equality against
        // whatever toast() returns on each poll.
        String want = a.getString(text);
        waitUntil("the toast " + want, () -> want.equals(toast()));
    }
}
