/*
 * Part of the stand-in for the app's own server: the recruiters' tasks about candidates. TASK_* (list
 * by month for the tasks one assigned or handles, assign with or without résumés, detail, complete,
 * transfer, comment, cancel, statistics of the company's open tasks and the candidates behind them).
 *
 * Table "tasks" (key "id"): the RCaaaTask fields (rid, pid, puid, jobseekerName, assigner,
 * assignerName, taskType, completeType, selfContent, taskTitle, taskEndTime, createDateTime,
 * taskRemark, taskStatus 0 open / 1 done / 2 cancelled, finishTime) plus eid. Table "taskResults"
 * (key "id"): one row per manager of a task (tid, managerId, managerName, taskStatus, completeType,
 * taskType, resultType, appointedTime, remark, salary, createTime). Tables "taskComments" (id, tid,
 * managerId, managerName, comment, createTime) and "taskTransfers" (id, tid, fromUser, fromUserName,
 * toUser, toUserName, transferTime). A task about a résumé is also a line of its recruit history.
 */
package stubserver;

import static stubserver.HumanCommands.num;
import static stubserver.HumanCommands.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskCommands {
    public static final int TASK_GET_TASKS = 1059067860, TASK_GET_DETAIL_INFO = 1059067862, TASK_COMPLETE = 1059067863,
            TASK_TRANSFER = 1059067864, TASK_STATISTICS = 1059067865, TASK_STATISTICS_DETAIL = 1059067866,
            TASK_ASSIGN = 1059067867, TASK_ADD_COMMENT = 1059067868, TASK_CANCEL = 1059067869;

    public static void register(StubServer s) {
        Store st = s.store;
        s.json(TASK_GET_TASKS, r -> {
            JsonObject q = r.obj("jsonObj");
            long uid = r.l("uid"), from = HumanCommands.dayStart(num(q, "fromDate")), to = HumanCommands.dayStart(num(q, "toDate")) + HumanCommands.DAY;
            boolean created = num(q, "createFlag") == 1, handled = num(q, "managerFlag") == 1, overdue = num(q, "taskStatus") == 2;
            List<JsonObject> rows = st.where("tasks", t -> num(t, "taskStatus") != 2
                    && ((created && num(t, "assigner") == uid) || (handled && manager(st, t, uid) != null))
                    && ((num(t, "taskEndTime") >= from && num(t, "taskEndTime") < to)
                        || (overdue && num(t, "taskStatus") == 0 && num(t, "taskEndTime") < from)));
            rows.sort((a, b) -> Long.compare(num(a, "taskEndTime"), num(b, "taskEndTime")));
            JsonArray out = new JsonArray();
            for (JsonObject t : rows) out.add(task(st, t));
            return Reply.ok(out).put("createFlag", created ? 1 : 0).put("managerFlag", handled ? 1 : 0);
        });
        s.json(TASK_ASSIGN, r -> {
            JsonObject o = r.obj("jsonObj"), c = HumanCommands.obj(o, "task");
            JsonArray managers = o.has("managers") ? o.getAsJsonArray("managers") : new JsonArray();
            if (managers.size() == 0 || num(c, "taskEndTime") <= 0) return Reply.err(407);
            long eid = HumanCommands.eid(st, r);
            List<long[]> about = new ArrayList<>();                        // {rid, pid}
            if (o.has("rids")) {
                JsonArray rids = o.getAsJsonArray("rids"), pids = o.has("pids") ? o.getAsJsonArray("pids") : new JsonArray();
                for (int i = 0; i < rids.size(); i++) about.add(new long[] {rids.get(i).getAsLong(), i < pids.size() ? pids.get(i).getAsLong() : 0});
            } else {
                about.add(new long[] {0, num(o, "taskPositionId")});
            }
            for (long[] a : about) {
                JsonObject res = HumanCommands.resume(st, a[0]);
                if (a[0] > 0 && res == null) return Reply.err(408);
                JsonObject t = new JsonObject();
                t.addProperty("eid", eid);
                t.addProperty("rid", a[0]);
                t.addProperty("pid", a[1]);
                t.addProperty("puid", num(res, "uid"));
                t.addProperty("jobseekerName", HumanCommands.name(res));
                t.addProperty("assigner", r.l("uid"));
                t.addProperty("assignerName", HumanCommands.user(st, r.l("uid")));
                for (String k : new String[] {"taskType", "completeType", "selfContent", "taskEndTime", "taskRemark"}) {
                    if (c.has(k)) t.add(k, c.get(k));
                }
                t.addProperty("taskTitle", o.has("taskTitle") ? str(o, "taskTitle") : str(c, "selfContent"));
                t.addProperty("createDateTime", System.currentTimeMillis());
                t.addProperty("taskStatus", 0);
                st.insert("tasks", "id", t);
                for (JsonElement m : managers) {
                    JsonObject res2 = new JsonObject();
                    res2.add("tid", t.get("id"));
                    res2.addProperty("managerId", m.getAsLong());
                    res2.addProperty("managerName", HumanCommands.user(st, m.getAsLong()));
                    res2.addProperty("taskStatus", 0);
                    res2.add("taskType", t.get("taskType"));
                    res2.addProperty("createTime", System.currentTimeMillis());
                    st.insert("taskResults", "id", res2);
                }
                if (a[0] > 0) HumanCommands.history(st, eid, a[0], HumanCommands.H_TASK_DOING, str(t, "taskRemark"),
                        str(t, "assignerName"), num(t, "id"), title(t));
            }
            return Reply.ok();
        });
        s.json(TASK_GET_DETAIL_INFO, r -> {
            JsonObject t = st.find("tasks", "id", r.l("jsonObj"));
            if (t == null) return Reply.err(408);
            JsonObject mine = manager(st, t, r.l("uid"));
            List<JsonObject> results = results(st, t);
            JsonObject d = new JsonObject();
            d.add("recruitTask", task(st, t));
            if (mine != null || !results.isEmpty()) d.add("taskHeader", mine != null ? mine : results.get(0));
            d.add("managers", managers(results));
            JsonArray comments = new JsonArray();
            List<JsonObject> cs = st.where("taskComments", x -> num(x, "tid") == num(t, "id"));
            for (int i = cs.size() - 1; i >= 0; i--) comments.add(cs.get(i));
            d.add("comments", comments);
            JsonArray transfers = new JsonArray();
            st.where("taskTransfers", x -> num(x, "tid") == num(t, "id")).forEach(transfers::add);
            d.add("transfers", transfers);
            return Reply.ok(d);
        });
        s.json(TASK_COMPLETE, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject t = st.find("tasks", "id", num(o, "tid"));
            JsonObject res = st.find("taskResults", "id", num(o, "id"));
            if (t == null || res == null || num(res, "tid") != num(t, "id") || num(t, "taskStatus") != 0) return Reply.err(408);
            if (num(res, "managerId") != r.l("uid")) return Reply.err(406);
            for (String k : new String[] {"completeType", "resultType", "appointedTime", "remark", "salary"}) {
                if (o.has(k)) res.add(k, o.get(k));
            }
            res.addProperty("taskStatus", 1);
            if (results(st, t).stream().allMatch(x -> num(x, "taskStatus") == 1)) {
                t.addProperty("taskStatus", 1);
                t.addProperty("finishTime", System.currentTimeMillis());
                if (num(t, "rid") > 0) HumanCommands.history(st, num(t, "eid"), num(t, "rid"), HumanCommands.H_TASK_DONE,
                        str(o, "remark"), str(res, "managerName"), num(t, "id"), title(t));
            }
            return Reply.ok();
        });
        s.json(TASK_TRANSFER, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject res = st.find("taskResults", "id", num(o, "id"));
            long to = num(o, "toUser");
            if (res == null || num(res, "tid") != num(o, "tid") || st.user(to) == null) return Reply.err(408);
            if (num(res, "managerId") != r.l("uid")) return Reply.err(406);
            JsonObject x = new JsonObject();
            x.add("tid", res.get("tid"));
            x.add("fromUser", res.get("managerId"));
            x.add("fromUserName", res.get("managerName"));
            x.addProperty("toUser", to);
            x.addProperty("toUserName", HumanCommands.user(st, to));
            x.addProperty("transferTime", System.currentTimeMillis());
            st.insert("taskTransfers", "id", x);
            res.addProperty("managerId", to);
            res.add("managerName", x.get("toUserName"));
            return Reply.ok();
        });
        s.json(TASK_ADD_COMMENT, r -> {
            JsonObject o = r.obj("jsonObj");
            JsonObject t = st.find("tasks", "id", num(o, "tid"));
            String text = str(o, "comment").trim();
            if (t == null || text.isEmpty()) return Reply.err(408);
            JsonObject c = new JsonObject();
            c.add("tid", t.get("id"));
            c.addProperty("managerId", r.l("uid"));
            c.addProperty("managerName", HumanCommands.user(st, r.l("uid")));
            c.addProperty("comment", text);
            c.addProperty("createTime", System.currentTimeMillis());
            st.insert("taskComments", "id", c);
            return Reply.ok();
        });
        s.json(TASK_CANCEL, r -> {
            JsonObject t = st.find("tasks", "id", r.l("jsonObj"));
            if (t == null || num(t, "taskStatus") != 0) return Reply.err(408);
            if (num(t, "assigner") != r.l("uid")) return Reply.err(406);
            t.addProperty("taskStatus", 2);
            return Reply.ok();
        });
        s.json(TASK_STATISTICS, r -> {
            Map<Long, Integer> open = new LinkedHashMap<>();
            for (JsonObject t : open(st, HumanCommands.eid(st, r), 0)) open.merge(num(t, "taskType"), 1, Integer::sum);
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, Integer> e : open.entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("taskType", e.getKey());
                row.addProperty("taskNum", e.getValue());
                out.add(row);
            }
            return Reply.ok(out).put("itemCounts", out.size());
        });
        s.json(TASK_STATISTICS_DETAIL, r -> {
            JsonObject q = r.obj("jsonObj");
            long eid = HumanCommands.eid(st, r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : open(st, eid, num(q, "taskType"))) {
                JsonObject res = HumanCommands.resume(st, num(t, "rid"));
                if (res != null) rows.add(HumanCommands.applicant(st, eid, res, num(t, "pid")));
            }
            return HumanCommands.page(rows, (int) num(q, "start"), (int) num(q, "rows"));
        });
    }

    /** The company's open tasks, of one type (0: any). */
    static List<JsonObject> open(Store st, long eid, long type) {
        return st.where("tasks", t -> num(t, "eid") == eid && num(t, "taskStatus") == 0 && (type == 0 || num(t, "taskType") == type));
    }

    static List<JsonObject> results(Store st, JsonObject t) {
        return st.where("taskResults", x -> num(x, "tid") == num(t, "id"));
    }

    /** The user's result row on the task, or null when the user doesn't handle it. */
    static JsonObject manager(Store st, JsonObject t, long uid) {
        for (JsonObject x : results(st, t)) if (num(x, "managerId") == uid) return x;
        return null;
    }

    static JsonArray managers(List<JsonObject> results) {
        JsonArray out = new JsonArray();
        for (JsonObject x : results) {
            JsonObject m = new JsonObject();
            m.add("managerId", x.get("managerId"));
            m.add("managerName", x.get("managerName"));
            m.add("taskStatus", x.get("taskStatus"));
            out.add(m);
        }
        return out;
    }

    /** The task as RCaaaTask: its row with the managers and the seeker's IM id and phone. */
    static JsonObject task(Store st, JsonObject t) {
        JsonObject o = t.deepCopy();
        o.add("managers", managers(results(st, t)));
        JsonObject u = st.user(num(t, "puid"));
        if (u != null) {
            o.addProperty("imid", num(u, "imid"));
            o.addProperty("phoneNumber", str(u, "phone"));
        }
        o.addProperty("resourceFlag", 100);
        o.addProperty("externalFlag", 0);
        return o;
    }

    static String title(JsonObject t) {
        return str(t, "selfContent").isEmpty() ? str(t, "taskTitle") : str(t, "selfContent");
    }
}
