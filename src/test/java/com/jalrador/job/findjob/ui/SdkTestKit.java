package com.jalrador.job.findjob.ui;

import static com.jalrador.job.CoreTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.jalrador.job.R;
import com.jalrador.job.engine.RCaaaMessageListener;
import com.jalrador.job.engine.RCaaaOperateSession;
import com.jalrador.job.engine.RCaaaOperateUserInfo;
import com.jalrador.job.util.RCaaaType.RCAAA_USER_TYPE;
import com.jalrador.job.util.RCaaaUtils;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the tests of the map, share and board-import stand-ins share. */
public class SdkTestKit {

    /** The platform's last known position, as a device with a GPS fix has it. */
    public static void setDeviceLocation(double lat, double lng) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(30f);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The text of the latest toast, the app's own toast view included. */
    public static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        View v = t.getView();
        TextView text = v == null ? null : v.findViewById(R.id.view_common_toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static RCaaaOperateSession session() {
        return RCaaaOperateSession.getInstance(RCaaaUtils.RCAAA_CONTEXT);
    }

    /** Logs in (registering the first time) with the code the server sent by SMS; the user's row. */
    public static JsonObject login(StubServer server, String phone, RCAAA_USER_TYPE type) throws Exception {
        session().requestVerificationCode(phone, type);
        until("the verification code", () -> server.store.find("verifyCodes", "phone", phone) != null, 15000);
        String code = server.store.find("verifyCodes", "phone", phone).get("code").getAsString();
        boolean[] done = {false};
        RCaaaMessageListener listener = (event, ret, arg, obj) -> {
            if (event == RCaaaMessageListener.RCAAA_CB_TYPE.RCAAA_CB_USER_LOGIN && ret == 100) done[0] = true;
            return 0;
        };
        session().addRCaaaSessionListener(listener);
        session().requestLoginWithRegister(phone, code, type);
        until("the login of " + phone, () -> done[0] && phone.equals(session().getUserInfo().getPhone()), 15000);
        session().removeRCaaaSessionListener(listener);
        return server.store.find("users", "phone", phone);
    }

    /** Logs in as a recruiter who runs a company of the given name (as the company commands leave it). */
    public static JsonObject recruiter(StubServer server, String phone, String name, String company) throws Exception {
        JsonObject u = login(server, phone, RCAAA_USER_TYPE.RCAAA_USER_TYPE_COMPANY);
        JsonObject c = new JsonObject();
        c.addProperty("enterpriseName", company);
        c.addProperty("creator", name);
        c.addProperty("authentication", 0);
        c.addProperty("address", "上海市黄浦区人民大道200号");
        server.store.insert("companies", "eid", c);
        u.addProperty("name", name);
        for (String k : new String[] {"enterpriseId", "eDomainId"}) u.add(k, c.get("eid"));
        u.add("enterpriseName", c.get("enterpriseName"));
        u.addProperty("certificationFlag", 1);
        u.addProperty("isAdmin", 1);
        new RCaaaOperateUserInfo(RCaaaUtils.RCAAA_CONTEXT).requestRefreshUserInfo();
        until("the person info", () -> session().getUserInfo().getEnterpriseId() == c.get("eid").getAsLong(), 15000);
        return u;
    }
}
