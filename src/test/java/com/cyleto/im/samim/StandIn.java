package com.cyleto.im.samim;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/** Test helper: the server stand-in (stubs/server) as a separate process, and waiting for replies. */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in once per test JVM, on the ports the build reserved (PGNets.SERVER's). */
    public static synchronized void start() throws Exception {
        // The system property set at the end acts as the started flag, so later calls in the same
        // JVM return at once.
        if (System.getProperty("samim.standin") != null) return;
        File jar = new File(System.getProperty("samim.server.jar", "stubs/server/target/samim-server.jar"));
        if (!jar.exists()) throw new IllegalStateException("build stubs/server first (see README)");
        String http = System.getProperty("samim.server", "http://127.0.0.1:8086/").replaceAll("^.*:(\\d+)/$", "$1");
        final Process p = new ProcessBuilder("java", "-jar", jar.getPath(), http, System.getProperty("samim.socket.port", "9092"))
                .redirectErrorStream(true).start();
        // The shutdown hook ends the child process when the test JVM exits, even after failed
        // tests.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        // Output is read until the banner line; if the process exits first, readLine returns null
        // and the isAlive check below reports it.
        for (String line; (line = out.readLine()) != null; ) {
            if (line.contains("samim server stand-in")) break;
        }
        if (!p.isAlive()) throw new IllegalStateException("server stand-in did not start");
        // Draining the rest of the output stops the child from blocking on a full pipe; the thread
        // is a daemon, so it never keeps the JVM running.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) { }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        System.setProperty("samim.standin", http);
    }

    /** Runs the main looper until the observable has answered; returns its value or throws its ApiException. */
    public static <T> T await(Observable<T> o) throws ApiException {
        // box[0] holds the value or the ApiException, and box[1] is the done flag that idleUntil
        // waits on.
        final Object[] box = new Object[2];
        o.subscribe(new AbsAPICallback<T>() {
            @Override
            public void onNext(T t) {
                box[0] = t;
                // Done is set on the first onNext, so only the first value counts; completion
                // without any value returns null.
                box[1] = Boolean.TRUE;
            }

            @Override
            public void onCompleted() {
                box[1] = Boolean.TRUE;
            }

            @Override
            protected void onResultError(ApiException ex) {
                box[0] = ex;
                box[1] = Boolean.TRUE;
            }
        });
        // Idling the main looper lets callbacks that were posted to the main thread run within
        // this thread.
        idleUntil(() -> box[1] != null);
        // The error is rethrown as the checked ApiException, so tests can assert on server-side
        // failures.
        if (box[0] instanceof ApiException) throw (ApiException) box[0];
        @SuppressWarnings("unchecked") T t = (T) box[0];
        return t;
    }

    /**
     * A poll predicate, checked before each round of looper idling.
     */
    public interface Condition {
        boolean met();
    }

    /** Idles the main looper until the condition holds (30 s at most). */
    public static void idleUntil(Condition c) {
        // The deadline is measured with nanoTime, so changes to the wall clock do not affect the
        // 30 second limit.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (!c.met()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            // Each round runs all queued main-looper tasks, then sleeps 10 ms so work on other
            // threads, such as socket or HTTP replies, can progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The payment provider's notice that an order is paid: only tests send it. */
    public static void paid(String orderId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("samim.server", "http://127.0.0.1:8086/") + "php/notify").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The order id is URL-encoded, so characters like & or = can't break the single form
            // field.
            os.write(("orderId=" + URLEncoder.encode(orderId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test step with the code in the message.
        if (c.getResponseCode() != 200) throw new IllegalStateException("notify " + c.getResponseCode());
        // Closing the response stream finishes the exchange, so the connection can be reused.
        c.getInputStream().close();
    }
}
