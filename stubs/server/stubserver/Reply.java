/*
 * Part of the stand-in for the app's own server: a JSON command's answer, {"errCode":100,"result":...}
 * plus any other top-level keys (itemCounts, createFlag, ...) and an optional binary tail (data()
 * appends a 4-byte size and the bytes, as the photo and advert replies carry them).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;

public class Reply {
    public static final Gson GSON = new Gson();
    public final JsonObject json = new JsonObject();
    public byte[] tail;

    public static Reply ok() {
        return err(100);
    }

    /** Success with a result: any object, list or JsonElement (Gson maps fields to keys). */
    public static Reply ok(Object result) {
        return ok().put("result", result);
    }

    public static Reply err(int errCode) {
        Reply r = new Reply();
        r.json.addProperty("errCode", errCode);
        return r;
    }

    public static Reply err(int errCode, String msg) {
        return err(errCode).put("msg", msg);
    }

    public Reply put(String key, Object value) {
        json.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    public Reply data(byte[] bytes) {
        tail = ByteBuffer.allocate(4 + bytes.length).putInt(bytes.length).put(bytes).array();
        return this;
    }
}
