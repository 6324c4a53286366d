/*
 * Shared base of the seeker tests, built on CoreTestSupport's server and session. Before each test
 * it mounts external storage. The static helpers either seed rows into server.store in the shapes
 * the app's server commands leave, or drive and read screens. Seeding must come before the screen
 * or login that reads it: resume links itself to the user through resumeId, and login names the
 * user before the app fetches the person info.
 */
package com.jalrador.job.findjob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.R;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AuthCommands;

/** What the seeker tests share: external storage, the server's fixtures, logging in, answering screens. */
public abstract class SeekerTestKit extends CoreTestSupport {
    @Before
    public void mountStorage() {
        // Robolectric resets shadow state between tests, so the mounted state is set again before
        // each one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Logs in as a job seeker with the code the server sent by SMS (registering the first time). */
    static JsonObject login(String phone, String name) {
        // With a name, the user row is found by phone or created through stubUser, and it is named
        // before login so the app loads that name; with null, the row is left to the server's own
        // login.
        if (name != null) {
            JsonObject u = server.store.find("users", "phone", phone);
            if (u == null) u = stubUser(phone);
            u.addProperty("name", name);
        }
        login(RCAAA_USER_TYPE.RCAAA_USER_TYPE_PERSONAL, phone);
        // The wait ends once the session's user info has an email, the sign that the person info
        // arrived. The row is then looked up again by phone, since a first login may have created
        // it.
        waitUntil("the person info of " + phone, () -> session().getUserInfo().getEMail() != null);
        return server.store.find("users", "phone", phone);
    }

    /** A user row as the server's first login makes it (used for other people: recruiters, blacklisted). */
    static JsonObject stubUser(String phone) {
        JsonObject u = AuthCommands.newUser(server.store, phone);
        u.addProperty("passwordMD5", "-");
        return u;
    }

    /** A résumé for the user, as RESUME_EDIT_DETAIL_INFO stores it (before the user logs in). */
    static JsonObject resume(JsonObject user, String name, int province, int city) {
        // Every section exists, with empty arrays for works, educations and both tag lists.
        // store.insert assigns the rid, which is then copied into the user's resumeId so the app
        // finds the résumé at login.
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
        // The age and experience ranges run from -1 to 9999, wide enough to take in any seeker's
        // values.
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
        // The deadline is 30 days ahead: 30L × 24 × 3600 × 1000 is 2,592,000,000 ms, more than an
        // int can hold, so the long literal keeps the product from overflowing.
        p.addProperty("deadline", now + 30L * 24 * 3600 * 1000);
        p.add("focus", new JsonArray());
        p.add("contacts", new JsonArray());
        return server.store.insert("positions", "pid", p).get("pid").getAsLong();
    }

    /** Hands the result of the screen follow() started last back to the screen that asked for it. */
    static void returnResult(Activity caller, Activity picker) {
        // receiveResult matches the request by the Intent held in followed, so only the screen
        // follow() started last can be answered. Idling the main looper then runs anything
        // onActivityResult posted before the test checks the caller.
        shadowOf(caller).receiveResult(followed, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the row view through the adapter and passes it, with its position and id, to
     * performItemClick. The item click listener then runs as it would for a tap, without a layout
     * pass, and GridView cells work the same way.
     */
    static void clickRow(AdapterView<?> list, int position) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
    }

    /** Whether the app showed this text in a toast since the last ShadowToast.reset(). */
    static boolean toasted(String text) {
        // Only custom toasts count, and only when their view_common_toast_text view shows this
        // text.
        return ShadowToast.showedCustomToast(text, R.id.view_common_toast_text);
    }

    /**
     * The view must exist and be a TextView; a missing id ends in a NullPointerException on
     * getText.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
