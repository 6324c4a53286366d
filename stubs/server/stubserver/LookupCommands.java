/*
 * Part of the stand-in for the app's own server: the lookup lists the pickers show. Industries
 * (SYSTEM_GET_ALL_INDUSTRY, _INDUSTRY_TYPE, _INDUSTRY_INFO_BY_TYPE), job categories
 * (SYSTEM_GET_JOB_CATEGORY: the groups, pid 0, and their sub-groups; SYSTEM_GET_JOB_CATEGORY_BY_ID:
 * the positions of a sub-group) and system tags by type and text (SYSTEM_GET_SYS_TAGS).
 *
 * Tables, filled with a small set when the server starts: "industries" (industryId, industry,
 * typeId, typeName), "jobCategories" (id, function, pid, functionSubType: the name of a group or
 * sub-group, function: the name of a position), "sysTags" (tid, tagName, tagTypeId, tagType).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class LookupCommands {
    public static final int SYSTEM_GET_ALL_INDUSTRY = 1059066763, SYSTEM_GET_INDUSTRY_TYPE = 1059066764,
            SYSTEM_GET_INDUSTRY_INFO_BY_TYPE = 1059066790, SYSTEM_GET_JOB_CATEGORY = 1059066792,
            SYSTEM_GET_JOB_CATEGORY_BY_ID = 1059066793, SYSTEM_GET_SYS_TAGS = 1059066770;

    public static void register(StubServer s) {
        Store st = s.store;
        String[][] industries = {{"1", "IT", "101", "互联网"}, {"1", "IT", "102", "软件"},
                {"2", "金融", "201", "银行"}, {"2", "金融", "202", "保险"}};
        for (String[] i : industries) {
            JsonObject row = new JsonObject();
            row.addProperty("typeId", Integer.parseInt(i[0]));
            row.addProperty("typeName", i[1]);
            row.addProperty("industryId", Integer.parseInt(i[2]));
            row.addProperty("industry", i[3]);
            st.insert("industries", null, row);
        }
        Object[][] categories = {{1, 0, "技术", null}, {11, 1, "开发", null}, {111, 11, null, "Android开发工程师"},
                {112, 11, null, "Java开发工程师"}, {12, 1, "设计", null}, {121, 12, null, "UI设计师"},
                {2, 0, "销售", null}, {21, 2, "销售", null}, {211, 21, null, "销售经理"}};
        for (Object[] c : categories) {
            JsonObject row = new JsonObject();
            row.addProperty("id", (Integer) c[0]);
            row.addProperty("pid", (Integer) c[1]);
            row.addProperty("functionSubType", (String) c[2]);
            row.addProperty("function", (String) c[3]);
            st.insert("jobCategories", null, row);
        }
        Object[][] tags = {{401, "Java", 4}, {402, "Android", 4}, {403, "团队合作", 4}, {201, "五险一金", 2},
                {202, "年终奖", 2}, {101, "本科及以上", 1}};
        for (Object[] t : tags) {
            JsonObject row = new JsonObject();
            row.addProperty("tid", (Integer) t[0]);
            row.addProperty("tagName", (String) t[1]);
            row.addProperty("tagTypeId", (Integer) t[2]);
            row.addProperty("tagType", (Integer) t[2]);
            st.insert("sysTags", null, row);
        }
        s.json(SYSTEM_GET_ALL_INDUSTRY, r -> Reply.ok(st.table("industries")));
        s.json(SYSTEM_GET_INDUSTRY_TYPE, r -> {
            JsonArray types = new JsonArray();
            for (JsonObject i : st.table("industries")) {
                JsonObject t = new JsonObject();
                t.add("commonId", i.get("typeId"));
                t.add("commonStr", i.get("typeName"));
                if (!types.contains(t)) types.add(t);
            }
            return Reply.ok(types);
        });
        s.json(SYSTEM_GET_INDUSTRY_INFO_BY_TYPE, r -> Reply.ok(st.where("industries", i -> CompanyCommands.num(i, "typeId") == r.l("id"))));
        s.json(SYSTEM_GET_JOB_CATEGORY, r -> Reply.ok(st.where("jobCategories", c -> !c.has("function") || c.get("function").isJsonNull())));
        s.json(SYSTEM_GET_JOB_CATEGORY_BY_ID, r -> Reply.ok(st.where("jobCategories", c -> CompanyCommands.num(c, "pid") == r.l("id")
                && c.has("function") && !c.get("function").isJsonNull())));
        s.json(SYSTEM_GET_SYS_TAGS, r -> {
            String q = r.has("query") ? r.s("query").toLowerCase() : "";
            return Reply.ok(st.where("sysTags", t -> CompanyCommands.num(t, "tagTypeId") == r.l("tagType")
                    && CompanyCommands.str(t, "tagName").toLowerCase().contains(q)));
        });
    }
}
