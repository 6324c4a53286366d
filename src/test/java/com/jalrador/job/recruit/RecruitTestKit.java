/*
 * Shared setup for the recruiter UI tests: stored companies and positions, positions published
 * through the app's own model, and screen launching. Rows are created or looked up directly in
 * server.store. Publishing instead goes through PositionModel, so the app's request path is
 * exercised and the new pid comes back through the model's listener. launch() and follow() start
 * activities under the server's monitor, so no reply can reach a screen before its creation has
 * finished.
 */
package com.jalrador.job.recruit;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.engine.data.RCaaaCompanyContacts;
import com.jalrador.job.engine.data.RCaaaPositionDetailInfo;
import com.jalrador.job.findjob.model.AgentModel;
import com.jalrador.job.recruit.model.PositionModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.CompanyCommands;

/** What the recruiter tests share: companies and positions, screens started with the server held. */
public abstract class RecruitTestKit extends CoreTestSupport {
    static JsonObject newCompany(String name, String creator, String address) {
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", name);
        c.addProperty("creator", creator);
        // A new company starts with authentication 0; the licence test expects it to become 2 once
        // a licence is uploaded.
        c.addProperty("authentication", 0);
        c.addProperty("enterpriseTypeId", 100);
        c.addProperty("address", address);
        // Returns the row insert hands back; callers read its generated eid from it and change its
        // fields directly.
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
            // Needs a logged-in session with user info; both contacts are the current user, who
            // differ only by role.
            c.setUserId(session().getUserInfo().getUserId());
            c.setName(session().getUserInfo().getRealName());
            c.setPositionRoleType(role);
            contacts.add(c);
        }
        detail.setContacts(contacts);
        // A one-element array, because the listener lambda cannot assign a local variable.
        long[] pid = {0};
        PositionModel model = new PositionModel();
        model.setModelListener((type, result, arg2, obj) -> {
            // Only a successful publish event sets the pid; every other event or result code is
            // ignored. A failed publish leaves 0, and the wait below times out.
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

    /**
     * Starts a screen. On a device its creation runs in one go before any reply can arrive; here
     * Robolectric idles between the steps, so the server is held (it answers under its own lock)
     * until the screen is up.
     */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> c = started(Robolectric.buildActivity(cls, intent));
        // While this thread holds the server's monitor, setup() runs the whole creation sequence;
        // replies are delivered only after the block exits.
        synchronized (server) {
            return c.setup().get();
        }
    }

    /** The screen the activity asked for last, started the way Android would start it (with launch()). */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // The intent is also kept in followed before the screen is started from it.
        return launch(expected, followed = next(from, expected));
    }
}
