/*
 * Part of the stand-in for the app's own server: one request as a handler sees it. A JSON command's
 * body is a 2-byte JSON length, the JSON ({"params":{...}}, or the fields at the top level for auth
 * requests) and an optional binary tail (r.tail; r.data() strips the 4-byte size the app puts before
 * an appended file).
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Req {
    public final StubServer server;
    public final StubServer.Conn conn;
    public final int command;
    /** The whole body (binary commands read it themselves). */
    public final byte[] raw;
    /** The JSON as sent, its "params" object (or the JSON itself when there is none), the bytes after it. */
    public JsonObject body = new JsonObject(), params = new JsonObject();
    public byte[] tail = new byte[0];

    Req(StubServer server, StubServer.Conn conn, int command, byte[] raw, boolean json) {
        this.server = server;
        this.conn = conn;
        this.command = command;
        this.raw = raw;
        if (!json || !looksLikeJson(raw)) return;
        ByteBuffer b = ByteBuffer.wrap(raw);
        int len = b.getShort() & 0xFFFF;
        if (len > 0) {
            body = JsonParser.parseString(new String(raw, 2, len, StandardCharsets.UTF_8)).getAsJsonObject();
            params = body.has("params") && body.get("params").isJsonObject() ? body.getAsJsonObject("params") : body;
        }
        tail = Arrays.copyOfRange(raw, 2 + len, raw.length);
    }

    static boolean looksLikeJson(byte[] raw) {
        if (raw.length < 2) return false;
        int len = ((raw[0] & 0xFF) << 8) | (raw[1] & 0xFF);
        return len == 0 ? raw.length >= 6 : len + 2 <= raw.length && raw[2] == '{';
    }

    /** The appended file: the tail without its 4-byte size when it has one. */
    public byte[] data() {
        if (tail.length >= 4 && ByteBuffer.wrap(tail).getInt() == tail.length - 4) {
            return Arrays.copyOfRange(tail, 4, tail.length);
        }
        return tail;
    }

    /** The logged-in user's row in the store, or null. */
    public JsonObject user() {
        return server.store.user(conn.uid);
    }

    public boolean has(String key) {
        return params.has(key) && !params.get(key).isJsonNull();
    }

    public int i(String key) {
        return has(key) ? params.get(key).getAsInt() : 0;
    }

    public long l(String key) {
        return has(key) ? params.get(key).getAsLong() : 0;
    }

    public String s(String key) {
        return has(key) ? params.get(key).getAsString() : null;
    }

    /** An object parameter, e.g. obj("jsonObj"); a JSON string holding an object is parsed too. */
    public JsonObject obj(String key) {
        if (!has(key)) return null;
        JsonElement e = params.get(key);
        return e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(e.getAsString()).getAsJsonObject();
    }
}
