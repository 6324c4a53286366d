/*
 * Part of the stand-in for the app's own server: the app's version (SYSTEM_GET_APP_INFO, from
 * store.config "appInfo": appVersionNo, appUrl, cVersionNo, cUrl), the launcher advert (config
 * "advert": {"endDateTime": ms} with the image in store.files "advert") and the LOG command (stored
 * in table "logs": uid, text, time).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class AppCommands {
    public static final int SYSTEM_GET_APP_INFO = 1059067260, LAUCHER_GET_ADVERT_IMAGE = 1059062380,
            LOG = 1069549522;

    public static void register(StubServer s) {
        Store st = s.store;
        JsonObject app = new JsonObject();
        app.addProperty("appVersionNo", "1");
        app.addProperty("appUrl", "http://127.0.0.1:" + s.port + "/app.apk");
        app.addProperty("cVersionNo", "1"); // the bundled assets/config.json's version: nothing to download
        app.addProperty("cUrl", "");
        st.config.add("appInfo", app);
        s.json(SYSTEM_GET_APP_INFO, r -> Reply.ok(st.config.get("appInfo")));
        s.json(LAUCHER_GET_ADVERT_IMAGE, r -> {
            byte[] image = st.files.get("advert");
            if (!st.config.has("advert") || image == null) return Reply.err(402);
            return Reply.ok(st.config.get("advert")).data(image);
        });
        s.json(LOG, r -> {
            JsonObject row = new JsonObject();
            row.addProperty("uid", r.conn.uid);
            row.addProperty("text", new String(r.data(), StandardCharsets.ISO_8859_1));
            row.addProperty("time", System.currentTimeMillis());
            st.insert("logs", null, row);
            return Reply.ok();
        });
    }
}
