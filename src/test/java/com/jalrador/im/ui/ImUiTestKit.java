/*
 * Gives the IM screen tests users and companies written straight into the test server's store, a
 * recruiter login through loginWithIm, a logout and a search for text in view trees. A test
 * usually creates a company and a user, or calls the three-argument login that does both and sets
 * the admin flag. login reads only the phone from the row. logout ends the connection and drops
 * the per-process state listed in SESSION.
 */
package com.jalrador.im.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrador.job.CoreTestSupport;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;

/** What the IM screen tests share: users of companies, their logging in and out, finding texts. */
public abstract class ImUiTestKit extends CoreTestSupport {
    /** A user row as a first login leaves it, with a name and a company (eid 0: none), not logged in. */
    static JsonObject user(String phone, String name, long eid, int certificationFlag) {
        JsonObject u = new JsonObject();
        // Every id comes from the users sequence: uid 5 gives pDomainId 5, imid 10000005 and IM
        // account "10000005".
        long uid = server.store.nextId("users");
        u.addProperty("userID", uid);
        u.addProperty("phone", phone);
        u.addProperty("userType", 2);
        u.addProperty("passwordMD5", "");
        u.addProperty("pDomainId", uid);
        u.addProperty("imid", 10000000 + uid);
        u.addProperty("IMUserAccount", String.valueOf(10000000 + uid));
        u.addProperty("IMPassword", "5f933566e6a228758725650790720349");
        u.addProperty("name", name);
        u.addProperty("titleName", "HR");
        u.addProperty("enterpriseId", eid);
        u.addProperty("eDomainId", eid);
        // An eid of 0 skips the company lookup. A nonzero eid with no company row also leaves
        // enterpriseName out of the user row.
        JsonObject c = eid == 0 ? null : server.store.find("companies", "eid", eid);
        if (c != null) u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", certificationFlag);
        u.addProperty("isAdmin", 0);
        // The row already holds its userID, so no key field is named. company names "eid" instead
        // and reads it back from the returned row.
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
        // Only the phone is read here, and loginWithIm logs in as a company-type user; the other
        // fields matter only through what the server returns.
        loginWithIm(RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY, u.get("phone").getAsString());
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
    public static void logout() {
        // The agent connection is ended first. drop(false, SESSION) then resets the classes listed
        // above, so the next login does not start with the old user's state.
        com.jalravo.client.SkyAgentWrapper.getInstance().termininate();
        drop(false, SESSION);
    }

    /** The first text view under the view whose text contains the given text, or null. */
    static TextView findText(View v, String text) {
        // Searches depth first, testing the view itself before its children, and the first match
        // in child order wins. It matches on containment, not equality, so "ab" also matches
        // "cab".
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
