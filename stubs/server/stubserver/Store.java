/*
 * Part of the stand-in for the app's own server: the one store that every area shares. Tables of
 * JSON rows (users, sessions, positions, resumes, ...; an area makes the tables it needs), id
 * sequences, settings (config: e.g. "appInfo", "advert") and files (photos, images, uploaded logs).
 * Handlers run one at a time (the server serializes them), so rows may be changed in place.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    public final JsonObject config = new JsonObject();
    public final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();
    private final List<Object[]> received = new ArrayList<>();

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Next id of a sequence: 1, 2, 3, ... */
    public synchronized long nextId(String sequence) {
        long id = sequences.getOrDefault(sequence, 0L) + 1;
        sequences.put(sequence, id);
        return id;
    }

    /** Adds a row; when it lacks idKey, the table's next id is put there. Returns the row. */
    public synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        if (idKey != null && !row.has(idKey)) row.addProperty(idKey, nextId(table));
        table(table).add(row);
        return row;
    }

    /** The first row whose key holds the value (compared as text), or null. */
    public synchronized JsonObject find(String table, String key, Object value) {
        for (JsonObject row : table(table)) {
            if (matches(row, key, value)) return row;
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> p) {
        return table(table).stream().filter(p).collect(Collectors.toList());
    }

    public synchronized boolean remove(String table, Predicate<JsonObject> p) {
        return table(table).removeIf(p);
    }

    public static boolean matches(JsonObject row, String key, Object value) {
        JsonElement e = row.get(key);
        return e != null && !e.isJsonNull() && e.getAsString().equals(String.valueOf(value));
    }

    /** A user row (table "users", key "userID"). */
    public JsonObject user(long uid) {
        return find("users", "userID", uid);
    }

    synchronized void log(long uid, int command, JsonObject body) {
        if (received.size() > 2000) received.remove(0);
        received.add(new Object[] {uid, command, body});
    }

    /** The JSON bodies received for a command, oldest first (for tests and tries). */
    public synchronized List<JsonObject> received(int command) {
        List<JsonObject> out = new ArrayList<>();
        for (Object[] r : received) if ((Integer) r[1] == command) out.add((JsonObject) r[2]);
        return out;
    }
}
