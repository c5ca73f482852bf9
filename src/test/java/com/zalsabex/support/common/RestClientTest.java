/*
 * Checks RestClient against a local address set through the rummy.server system property. Two
 * helpers wait on a future that RestClient's listener completes, giving up after 15 seconds, so
 * each test reads a plain value. One test expects a live clock and a connection from a running
 * TimeServer; the other expects no connection for a port with no listener.
 */
package com.zalsabex.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsabex.rummy.HeadlessGdx;
import com.zalsabex.stub.TimeServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class RestClientTest {

    private HttpServer server;

    @Before
    public void setUp() {
        HeadlessGdx.start();
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property keeps one test's address from reaching the
        // next test.
        if (server != null) server.stop(0);
        System.clearProperty("rummy.server");
    }

    /**
     * The array holds 1 or 0 for connected, then the time; get throws TimeoutException if the
     * listener never fires.
     */
    private long[] currentTime() throws Exception {
        final CompletableFuture<long[]> answer = new CompletableFuture<>();
        RestClient.getInstance().getCurrentTime(new RestClient.RestClientListener() {
            @Override
            public void onCurrentTime(boolean connected, long now) {
                answer.complete(new long[]{connected ? 1 : 0, now});
            }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }

    private boolean connection() throws Exception {
        final CompletableFuture<Boolean> answer = new CompletableFuture<>();
        RestClient.getInstance().checkConnection(new RestClient.RestClientListener() {
            @Override
            public void onConnection(boolean connected) {
                answer.complete(connected);
            }
        });
        return answer.get(15, TimeUnit.SECONDS);
    }

    @Test
    public void theServerAnswersWithItsClock() throws Exception {
        server = TimeServer.start(0);
        System.setProperty("rummy.server", "http://127.0.0.1:" + server.getAddress().getPort());

        long before = System.currentTimeMillis();
        long[] answer = currentTime();
        assertEquals(1, answer[0]);
        // The Date header has whole seconds.
        assertTrue(answer[1] >= before - 1000 && answer[1] <= System.currentTimeMillis());
        assertTrue(connection());
    }

    @Test
    public void aClosedPortIsNotConnected() throws Exception {
        int port;
        // Closing the socket at once leaves a port that was free and now has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("rummy.server", "http://127.0.0.1:" + port);

        assertEquals(0, currentTime()[0]);
        assertFalse(connection());
    }
}
