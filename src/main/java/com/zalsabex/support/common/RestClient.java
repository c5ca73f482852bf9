/*
 * Asks the server for its clock or for reachability, with one GET to "/time" for either question.
 * Both public calls go through request, which reads the Date header of any reply and hands
 * connected and date to an Answer by way of answer, which moves the call onto the render thread.
 * One shared instance comes from getInstance and is made on first use.
 */
package com.zalsabex.support.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks the game's server over HTTP. Every answer reaches its listener on the render thread; no
 * answer means not connected. The server's address is the system property "rummy.server".
 */
public class RestClient {

    private static final String SERVER = "http://www.studio.example";
    /**
     * A server slower than five seconds ends in failed, which reads as not connected.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    static private RestClient instance;

    /**
     * Each caller overrides the one callback it asks for.
     */
    public static class RestClientListener {
        public void onCurrentTime(boolean connected, long now) {
        }

        public void onConnection(boolean connected) {
        }
    }

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * The server's clock, read from the standard Date header of its answer.
     */
    public void getCurrentTime(final RestClientListener listener) {
        request(new Answer() {
            @Override
            public void run(boolean connected, Date date) {
                // The time counts only when the header was parsed: a reply without a usable Date
                // header gives connected false and now 0.
                listener.onCurrentTime(connected && date != null, date == null ? 0 : date.getTime());
            }
        });
    }

    public void checkConnection(final RestClientListener listener) {
        request(new Answer() {
            @Override
            public void run(boolean connected, Date date) {
                listener.onConnection(connected);
            }
        });
    }

    private interface Answer {
        void run(boolean connected, Date date);
    }

    private void request(final Answer answer) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // The property is read on every request, so it can be set at any time before the first
        // call, as DesktopGame does.
        request.setUrl(System.getProperty("rummy.server", SERVER) + "/time");
        request.setTimeOut(TIMEOUT_MILLIS);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                Date date = null;
                try {
                    // The HTTP date format with Locale.US, so day and month names parse whatever
                    // the device's language; a new formatter per reply, since SimpleDateFormat is
                    // not thread-safe.
                    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                    date = format.parse(httpResponse.getHeader("Date"));
                } catch (Exception e) {
                    Gdx.app.error("RestClient", "no server time", e);
                }
                // The status code is not read, so any reply counts as connected, even one whose
                // date could not be parsed.
                answer(answer, true, date);
            }

            @Override
            public void failed(Throwable t) {
                answer(answer, false, null);
            }

            @Override
            public void cancelled() {
                answer(answer, false, null);
            }
        });
    }

    private void answer(final Answer answer, final boolean connected, final Date date) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                answer.run(connected, date);
            }
        });
    }
}
