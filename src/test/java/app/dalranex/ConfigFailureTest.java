/*
 * Points the network host at a local socket that closes every connection, then checks that a
 * config read makes three attempts before reporting failure. The acceptor thread counts only
 * requests whose first line contains scVer=, so other requests sent to the same host do not add to
 * the total. After callback 83 reports code 0, action 4007 answers "0" and an unknown parameter
 * reads as empty.
 */
package app.dalranex;

import com.common.game.GameActHelper;
import com.common.game.GameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

import engine.GameEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {
    private static final AtomicInteger connections = new AtomicInteger();

    /**
     * A server that hangs up on every request. It counts the config requests.
     */
    @BeforeClass
    public static void startABrokenServer() throws Exception {
        // Port 0 takes any free port, which is read back below to build the host URL.
        ServerSocket socket = new ServerSocket(0);
        Thread acceptor = new Thread(() -> {
            while (true) {
                try (Socket client = socket.accept()) {
                    String requestLine = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
                    if (requestLine != null && requestLine.contains("scVer=")) {
                        connections.incrementAndGet();
                    }
                } catch (Exception e) {
                    // Any accept or read error ends the loop. The thread is a daemon, so it does
                    // not keep the JVM alive.
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
        System.setProperty("volley.host", "http://127.0.0.1:" + socket.getLocalPort());
    }

    @Test
    public void aFailingServerIsTriedThreeTimesThenReportedAsFailed() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup();
        GameActHelper.callAction(4004, "", "", "");
        long start = System.currentTimeMillis();
        // Polls GameEngine.received for up to 15 seconds and fails with a message if the failure
        // callback never arrives.
        while (!GameEngine.received.contains("callback 83 {\"code\":0}")) {
            assertTrue("no failure reported", System.currentTimeMillis() - start < 15000);
            Thread.sleep(50);
        }
        assertEquals(3, connections.get());
        assertEquals("0", GameActHelper.callAction(4007, "", "", ""));
        assertEquals("", GameActHelper.callAction(4001, "greeting", "", ""));
    }
}
