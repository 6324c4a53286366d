/*
 * Exercises the client's message path: frame() builds a request frame as the sending side does,
 * and the first test feeds it to ReceivePacketBuffer in two pieces, checks the header and the
 * inflated body, then shows that a frame with a damaged header byte yields no message. The other
 * tests each cover one mechanism beside the framing: serial reuse after a timed-out wait,
 * reconnecting after a failed connect, pool tasks queued while busy, and a refused subscription
 * being retried.
 */
package com.jalravo.message;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The client's frame, written by the request side and read back by ReceivePacketBuffer, and the threads beside it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FramingTest {

    /**
     * Prefixes the body with its length as a short and wraps it in a request with command
     * 0x3f200005. Serial 4100 is set after doMakeRequest, and the first test reads both values
     * back.
     */
    private static byte[] frame(byte[] body) throws Exception {
        PacketStream ps = new PacketStream();
        ps.writeShort((short) body.length);
        ps.write(body);
        byte[] payload = ps.getByte();
        SkyRequestMessage msg = new SkyRequestMessage(0x3f200005, 5, payload.length, payload, false);
        msg.doMakeRequest();
        msg.getSkyHeader().setSerialNum(4100);
        // The clone lets the CRC case flip a byte without touching the array the message handed
        // out.
        return msg.getSerializedData().clone();
    }

    @Test
    public void frameReadsBackAndWrongCrcIsRefused() throws Exception {
        byte[] body = new byte[3000];
        // The 3000-byte body is over the compression threshold and has a known pattern to compare
        // after inflating.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 7);
        byte[] data = frame(body);
        assertEquals(0x77, data[0] & 0xFF);
        assertEquals(1, data[12] & 0x0F); // bodies over 1024 bytes go out compressed

        MessageBuffer buffer = new MessageBuffer();
        ReceivePacketBuffer receiver = new ReceivePacketBuffer(buffer);
        // Arrives in two pieces, as a socket may deliver it.
        receiver.postDataToVector(java.util.Arrays.copyOf(data, 30), 30);
        // Thirty bytes are less than a whole frame, so nothing may be queued yet.
        assertNull(buffer.getMessageFromBuffer());
        byte[] rest = java.util.Arrays.copyOfRange(data, 30, data.length);
        receiver.postDataToVector(rest, rest.length);
        SkyMessage got = buffer.getMessageFromBuffer();
        assertNotNull(got);
        assertEquals(0x3f200005, got.getCommand());
        assertEquals(4100, got.getSkyHeader().getSerialNum());
        assertEquals(data.length, got.getLength());
        // The compressed body starts after the 48-byte header and runs to the frame's end.
        // Inflating it must give back the length-prefixed payload that frame() built.
        byte[] inflated = zlib.ZipUtil.unZLib(java.util.Arrays.copyOfRange(got.getSerializedData(), 48, data.length));
        PacketStream in = new PacketStream(inflated, 0, inflated.length, false);
        assertEquals(body.length, in.readShort());
        byte[] back = new byte[body.length];
        in.read(back);
        assertArrayEquals(body, back);

        // This frame goes to the same receiver, so the test also checks that a damaged frame
        // arriving after a good one is dropped.
        byte[] bad = frame("x".getBytes());
        bad[27] ^= 1; // header CRC
        receiver.postDataToVector(bad, bad.length);
        assertNull(buffer.getMessageFromBuffer());
    }

    @Test
    public void serialIsFreeAgainAfterItsWaitTimesOut() {
        SyncMessageArray waits = new SyncMessageArray();
        assertTrue(waits.registSyncMsg(7, null));
        // The second registration of serial 7 succeeds only if the timed-out wait released it.
        assertNull(waits.waitForResponse((short) 7, 50)); // no reply comes
        assertTrue(waits.registSyncMsg(7, null));
    }

    @Test
    public void connectIsTriedAgainAfterAFailedAttempt() throws Exception {
        // Binding port 0 and closing again gives a port with nothing listening.
        java.net.ServerSocket server = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        server.close();
        com.jalravo.client.SocketWrapper socket = new com.jalravo.client.SocketWrapper();
        assertFalse(socket.connect("127.0.0.1", port)); // the server is not up yet
        server = new java.net.ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress("127.0.0.1", port));
        try {
            assertTrue(socket.connect("127.0.0.1", port));
        } finally {
            socket.closeConnect();
            server.close();
        }
    }

    @Test
    public void aTaskStartedWhileEveryPooledThreadIsBusyRunsOnceOneIsFree() throws Exception {
        com.jalravo.thread.ThreadPool pool = com.jalravo.thread.ThreadPool.instance();
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(6);
        // Five tasks block on gate, and done counts six. The await passes only if the sixth task,
        // started while the five wait, also runs once gate opens.
        for (int i = 0; i < 5; i++) {
            pool.start(() -> {
                try { gate.await(); } catch (InterruptedException e) { }
                done.countDown();
            });
        }
        pool.start(done::countDown); // all five threads are busy
        gate.countDown();
        assertTrue(done.await(5, java.util.concurrent.TimeUnit.SECONDS));
    }

    @Test
    public void aSubscriptionTheServerRefusesOnceIsSentAgain() throws Exception {
        // Refuses the first subscription and accepts the second, marking the assist finished only
        // then, so a finished assist proves a retry happened.
        com.jalravo.client.SkyAgent agent = new com.jalravo.client.SkyAgent() {
            int tries = 0;
            @Override public boolean isLogin() { return true; }
            @Override public boolean subscribeForServer(com.jalravo.subscribe.ComplexReturnAssist assist) {
                if (++tries == 1) return false;
                assist.setSubThreadFinish(true);
                return true;
            }
        };
        com.jalravo.thread.SubscribeThread thread = new com.jalravo.thread.SubscribeThread(agent);
        thread.start();
        thread.setPause(false);
        com.jalravo.subscribe.ComplexReturnAssist assist = new com.jalravo.subscribe.ComplexReturnAssist();
        thread.sendSignal(assist);
        // Polls 50 times at 100 ms, five seconds in all.
        for (int i = 0; i < 50 && !assist.isSubThreadFinish(); i++) Thread.sleep(100);
        thread.askStop();
        agent.terminate();
        assertTrue(assist.isSubThreadFinish());
    }
}
