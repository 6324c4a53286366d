/*
 * Part of the stand-in for the app's own server: which IM group discusses which résumé in a company
 * (SYSTEM_SET_IM_GROUP_INFO keeps it; GET_IM_GROUP_INFO_BY_RESUME_ID and GET_RESIME_ID_BY_IM_GROUP
 * look it up). Table "resumeGroups": eid, rid, groupId, uid, imid. A lookup that finds nothing answers
 * 201, which the app takes as "no group yet".
 */
package stubserver;

import com.google.gson.JsonObject;

public class ImResumeGroupCommands {
    public static final int SET_IM_GROUP_INFO = 1059067361, GET_IM_GROUP_INFO_BY_RESUME_ID = 1059067364,
            GET_RESIME_ID_BY_IM_GROUP = 1059067365;

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(SET_IM_GROUP_INFO, r -> {
            JsonObject o = r.obj("jsonObj");
            if (o == null || !o.has("rid") || !o.has("groupId")) return Reply.err(239);
            long eid = o.get("eid").getAsLong(), rid = o.get("rid").getAsLong();
            st.remove("resumeGroups", g -> g.get("eid").getAsLong() == eid && g.get("rid").getAsLong() == rid);
            st.insert("resumeGroups", null, o.deepCopy());
            return Reply.ok();
        });
        s.json(GET_IM_GROUP_INFO_BY_RESUME_ID, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject g = o == null ? null : find(st, o.get("eid").getAsLong(), "rid", o.get("rid").getAsLong());
            return g == null ? Reply.err(201, "no group for this resume") : Reply.ok(result("groupId", g));
        });
        s.json(GET_RESIME_ID_BY_IM_GROUP, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject g = o == null ? null : find(st, o.get("eid").getAsLong(), "groupId", o.get("groupId").getAsLong());
            return g == null ? Reply.err(201, "no resume for this group") : Reply.ok(result("rid", g));
        });
    }

    static JsonObject find(Store st, long eid, String key, long value) {
        return st.where("resumeGroups", g -> g.get("eid").getAsLong() == eid && g.get(key).getAsLong() == value)
                .stream().findFirst().orElse(null);
    }

    static JsonObject result(String key, JsonObject g) {
        JsonObject res = new JsonObject();
        res.add(key, g.get(key));
        return res;
    }
}
