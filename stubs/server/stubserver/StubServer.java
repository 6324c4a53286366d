/*
 * Stand-in for the app's own server (the one assets/Channel.txt points at, 127.0.0.1:8443): a plain
 * Java program speaking the client's wire protocol (com.jalravo transport) and answering the app's
 * JSON commands from one store that every area shares.
 *
 * How an area registers its commands: write stubserver/XxxCommands.java (any name ending in
 * "Commands") with
 *     public static void register(StubServer s) {
 *         s.json(1059067260, r -> Reply.ok(...));       // JSON command: (appClass << 20) + cmd, as in RCaaaType
 *         s.raw((appClass << 20) + cmd, r -> bytes);    // binary (IM) command: raw body in, raw body out (null: no reply)
 *     }
 * start() finds every *Commands class of this package and calls its register. In a handler:
 * r.params / r.i("uid") / r.s("name") / r.obj("jsonObj") read the request, r.tail is the binary part
 * after the JSON, r.conn is the calling connection (r.conn.uid: its logged-in user, r.user(): the
 * user's row), s.store is the shared store. Pushes: s.publish(uid, subscribeId, payload) sends a
 * 0xA00012 frame to each connection of that user (payload as Publish.deserialize reads it, see
 * publishPayload), s.send(conn, command, body) any frame. Pages on the server itself (a link the app
 * fetches over HTTP on the same port): s.http("/prefix", (path, query) -> html, or null for 404), and
 * s.url("/path") is the link. Tests: StubServer s = StubServer.start(8443); ... s.stop().
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Inflater;

public class StubServer {

    public interface JsonHandler { Reply handle(Req r) throws Exception; }

    public interface RawHandler { byte[] handle(Req r) throws Exception; }

    public interface HttpHandler { String handle(String path, Map<String, String> query) throws Exception; }

    public static final int SESSION_LOGIN = 0xA00001, ALGO_NEGO = 0xA00004, PUBLISH = 0xA00012,
            SUBSCRIBE = 0xA00015, HEART_BEAT = 0xA000A1, SESSION_UPDATE = 0x3EB000CA;

    public final Store store = new Store();
    public final int port;
    private final Map<Integer, JsonHandler> jsonHandlers = new HashMap<>();
    private final Map<Integer, RawHandler> rawHandlers = new HashMap<>();
    private final Map<String, HttpHandler> httpHandlers = new LinkedHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket listener;
    private int nextHandle = 1;

    /** One client connection; uid is set by the app login or the session login on it. */
    public class Conn {
        public final int handle;
        public long uid = -1;
        public String sessionId;
        /** Subscriptions as the client sent them (0xA00015): subscribeId, class, topic, content ids. */
        public final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
        public final Map<String, Object> attrs = new HashMap<>();
        final Socket socket;

        Conn(Socket socket, int handle) { this.socket = socket; this.handle = handle; }

        public StubServer server() { return StubServer.this; }
    }

    public static class Subscription {
        public int id, cls;
        public final Map<Integer, List<String>> topic = new LinkedHashMap<>();
        public final List<Integer> content = new ArrayList<>();
    }

    public StubServer(int port) { this.port = port; }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.registerAreas();
        s.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(s::acceptLoop, "stubserver-accept");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("stand-in server on 127.0.0.1:" + s.port + " (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    public void stop() {
        try { listener.close(); } catch (IOException ignored) { }
        for (Conn c : conns) close(c);
    }

    /** Registers a JSON command's handler; a later registration of the same id replaces it (with a warning). */
    public synchronized void json(int command, JsonHandler h) {
        if (jsonHandlers.put(command, h) != null) System.err.println("stubserver: command " + describe(command) + " registered twice");
    }

    public synchronized void raw(int command, RawHandler h) {
        if (rawHandlers.put(command, h) != null) System.err.println("stubserver: command " + describe(command) + " registered twice");
    }

    /** Registers the page handler of the paths that start with prefix (an HTTP GET on the server's port). */
    public synchronized void http(String prefix, HttpHandler h) {
        httpHandlers.put(prefix, h);
    }

    /** The link of a page on this server, from its bound address and port. */
    public String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + path;
    }

    public List<Conn> connections() { return conns; }

    /** Pushes a publish frame (0xA00012) to every connection of the user; returns how many got it. */
    public int publish(long uid, int subscribeId, byte[] payload) {
        ByteBuffer b = ByteBuffer.allocate(4 + payload.length);
        b.putShort((short) payload.length).put(payload).putShort((short) subscribeId);
        int n = 0;
        for (Conn c : conns) {
            if (c.uid == uid && send(c, PUBLISH, b.array())) n++;
        }
        return n;
    }

    /** A publish payload: indicator id followed by its values, for each indicator. */
    public static byte[] publishPayload(Map<Integer, List<String>> indicators) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, indicators.size());
        for (Map.Entry<Integer, List<String>> e : indicators.entrySet()) {
            writeShort(out, e.getKey());
            writeShort(out, e.getValue().size());
            for (String v : e.getValue()) writeString(out, v);
        }
        return out.toByteArray();
    }

    /** Sends a server-initiated frame (serial 0, source handle 0) to one connection. */
    public boolean send(Conn c, int command, byte[] body) {
        return write(c, frame(command, 0x10, 0, 0, 0, 0, body));
    }

    // ---- wire ------------------------------------------------------------------------------

    private void registerAreas() {
        try {
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            String[] names = dir.list();
            java.util.Arrays.sort(names);
            for (String f : names) {
                if (f.endsWith("Commands.class")) {
                    Class<?> area = Class.forName("stubserver." + f.substring(0, f.length() - 6));
                    area.getMethod("register", StubServer.class).invoke(null, this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("registering the areas", e);
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Conn c;
                synchronized (this) { c = new Conn(s, nextHandle++); }
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "stubserver-conn-" + c.handle);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(c.socket.getInputStream()));
            in.mark(1);
            int first = in.read();
            in.reset();
            if (first == 'G') {
                serveHttp(c, in);
                return;
            }
            byte[] head = new byte[48];
            while (true) {
                in.readFully(head);
                ByteBuffer h = ByteBuffer.wrap(head);
                int len = h.getInt(22);
                if ((head[0] & 0xFF) != 0x77 || head[21] != 10 || (h.getShort(26) & 0xFFFF) != sum(head, 2, 26)
                        || (h.getShort(46) & 0xFFFF) != sum(head, 28, 46) || len < 48) {
                    throw new IOException("bad frame header");
                }
                byte[] body = new byte[len - 48];
                in.readFully(body);
                if ((head[12] & 0x0F) > 0) body = inflate(body);
                dispatch(c, head, body);
            }
        } catch (IOException e) {
            // connection closed
        } finally {
            close(c);
        }
    }

    private void dispatch(Conn c, byte[] head, byte[] body) {
        ByteBuffer h = ByteBuffer.wrap(head);
        int command = h.getInt(3);
        int serial = h.getShort(28) & 0xFFFF;
        byte[] reply = null;
        try {
            synchronized (this) {
                reply = handle(c, command, body);
            }
        } catch (Exception e) {
            System.err.println("stubserver: command " + describe(command) + " failed: " + e);
            e.printStackTrace();
            reply = jsonBody(Reply.err(201, String.valueOf(e)));
        }
        if (reply != null) {
            write(c, frame(command, head[7] & 0xFF, serial, c.handle, h.getInt(30), h.getInt(34), reply));
        }
    }

    private byte[] handle(Conn c, int command, byte[] body) throws Exception {
        switch (command) {
            case HEART_BEAT:
                return new byte[0];
            case ALGO_NEGO:
                return new byte[] {0, 0, 0, 1, 0, 0}; // no compression, no encryption, one empty key
            case SESSION_LOGIN: {
                String session = readString(ByteBuffer.wrap(body));
                JsonObject s = store.find("sessions", "sessionID", session);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                writeShort(out, s == null ? 1 : 0);
                writeString(out, s == null ? "unknown session" : "");
                long uid = s == null ? -1 : s.get("uid").getAsLong();
                if (s != null) { c.uid = uid; c.sessionId = session; }
                out.write(ByteBuffer.allocate(8).putInt((int) uid).putInt(c.handle).array());
                return out.toByteArray();
            }
            case SESSION_UPDATE: {
                JsonObject q = JsonParser.parseString(readString(ByteBuffer.wrap(body))).getAsJsonObject();
                String session = q.getAsJsonObject("params").get("sessionID").getAsString();
                return jsonBody(store.find("sessions", "sessionID", session) != null ? Reply.ok() : Reply.err(301));
            }
            case SUBSCRIBE:
                readSubscribe(c, ByteBuffer.wrap(body));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                writeShort(out, 0);
                writeString(out, "");
                return out.toByteArray();
            default:
        }
        JsonHandler jh = jsonHandlers.get(command);
        if (jh != null) {
            Req r = new Req(this, c, command, body, true);
            store.log(c.uid, command, r.body);
            return jsonBody(jh.handle(r));
        }
        RawHandler rh = rawHandlers.get(command);
        if (rh != null) return rh.handle(new Req(this, c, command, body, false));
        System.err.println("stubserver: no handler for command " + describe(command));
        // An app (JSON) command nobody answers gets "command id error"; a binary one gets nothing.
        return Req.looksLikeJson(body) ? jsonBody(Reply.err(200, "unknown command")) : null;
    }

    /** One HTTP GET: its handler's page (text/html, UTF-8), 404 when there is none; then the connection closes. */
    private void serveHttp(Conn c, DataInputStream in) throws IOException {
        BufferedReader lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String[] request = String.valueOf(lines.readLine()).split(" ");
        for (String l = lines.readLine(); l != null && !l.isEmpty(); l = lines.readLine()) { }
        String target = request.length > 1 ? request[1] : "/";
        String path = target.split("\\?")[0], page = null;
        Map<String, String> query = new HashMap<>();
        for (String kv : target.contains("?") ? target.substring(target.indexOf('?') + 1).split("&") : new String[0]) {
            String[] p = kv.split("=", 2);
            query.put(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
        }
        try {
            synchronized (this) {
                for (Map.Entry<String, HttpHandler> e : httpHandlers.entrySet()) {
                    if (page == null && path.startsWith(e.getKey())) page = e.getValue().handle(path, query);
                }
            }
        } catch (Exception e) {
            System.err.println("stubserver: page " + path + " failed: " + e);
        }
        byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + (page == null ? "404 Not Found" : "200 OK") + "\r\nContent-Type: text/html; charset=utf-8\r\n"
                + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        synchronized (c) {
            OutputStream out = c.socket.getOutputStream();
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(body);
            out.flush();
        }
    }

    /** Reply body: JSON length (2 bytes, or 4 when the whole frame exceeds 65535 bytes), JSON, tail. */
    static byte[] jsonBody(Reply reply) {
        byte[] json = reply.json.toString().getBytes(StandardCharsets.UTF_8);
        byte[] tail = reply.tail == null ? new byte[0] : reply.tail;
        boolean big = 48 + 2 + json.length + tail.length > 65535;
        ByteBuffer b = ByteBuffer.allocate((big ? 4 : 2) + json.length + tail.length);
        if (big) b.putInt(json.length); else b.putShort((short) json.length);
        return b.put(json).put(tail).array();
    }

    private void readSubscribe(Conn c, ByteBuffer b) {
        int n = b.getShort();                       // subscribe section
        for (int i = 0; i < n; i++) {
            Subscription s = new Subscription();
            s.id = b.getShort();
            s.cls = b.get();
            int indicators = b.getShort();
            for (int j = 0; j < indicators; j++) {
                int id = b.getShort();
                List<String> values = new ArrayList<>();
                int count = b.getShort();
                for (int k = 0; k < count; k++) values.add(readString(b));
                s.topic.put(id, values);
            }
            int contents = b.getShort();
            for (int j = 0; j < contents; j++) s.content.add((int) b.getShort());
            c.subscriptions.removeIf(o -> o.id == s.id);
            c.subscriptions.add(s);
        }
        n = b.getShort();                           // unsubscribe section
        for (int i = 0; i < n; i++) {
            int id = b.getShort();
            b.get();
            c.subscriptions.removeIf(o -> o.id == id);
        }
        n = b.getShort();                           // update section
        for (int i = 0; i < n; i++) {
            int id = b.getShort();
            b.get();
            Subscription s = c.subscriptions.stream().filter(o -> o.id == id).findFirst().orElse(new Subscription());
            int add = b.getShort();
            for (int j = 0; j < add; j++) s.content.add((int) b.getShort());
            int remove = b.getShort();
            for (int j = 0; j < remove; j++) s.content.remove(Integer.valueOf(b.getShort()));
        }
    }

    private static byte[] frame(int command, int cmdVersion, int serial, int srcHandle, int dstHandle, int dstUser,
            byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(48 + body.length);
        b.put((byte) 0x77).put((byte) 0).put((byte) 0x36).putInt(command).put((byte) cmdVersion).putInt(0)
                .put((byte) 0).putInt(0).putInt(0).put((byte) 10).putInt(48 + body.length);
        b.putShort((short) sum(b.array(), 2, 26));
        b.putShort((short) serial).putInt(srcHandle).putInt(0).putInt(dstHandle).putInt(dstUser);
        b.putShort((short) sum(b.array(), 28, 46));
        return b.put(body).array();
    }

    private boolean write(Conn c, byte[] frame) {
        try {
            synchronized (c) {
                OutputStream out = c.socket.getOutputStream();
                out.write(frame);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            close(c);
            return false;
        }
    }

    private void close(Conn c) {
        conns.remove(c);
        try { c.socket.close(); } catch (IOException ignored) { }
    }

    private static int sum(byte[] b, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) s += b[i] & 0xFF;
        return s;
    }

    private static byte[] inflate(byte[] data) throws IOException {
        Inflater inf = new Inflater();
        inf.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            while (!inf.finished()) {
                int n = inf.inflate(buf);
                if (n == 0 && inf.needsInput()) break;
                out.write(buf, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inf.end();
        }
        return out.toByteArray();
    }

    /** A string as the client writes it: 2-byte length, UTF-8 bytes. */
    public static String readString(ByteBuffer b) {
        byte[] s = new byte[b.getShort() & 0xFFFF];
        b.get(s);
        return new String(s, StandardCharsets.UTF_8);
    }

    public static void writeString(ByteArrayOutputStream out, String s) {
        byte[] v = s.getBytes(StandardCharsets.UTF_8);
        writeShort(out, v.length);
        out.write(v, 0, v.length);
    }

    public static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v >> 8);
        out.write(v);
    }

    static String describe(int command) {
        return command + " (class " + (command >>> 20) + ", cmd " + (command & 0xFFFFF) + ")";
    }
}
