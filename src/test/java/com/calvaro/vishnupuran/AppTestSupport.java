package com.calvaro.vishnupuran;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * Starts the web service stand-in once and points the app's HTTP traffic at it through the JVM's
 * proxy settings, or at a server that gives one fixed answer, or at a closed port; drives the
 * paused main looper until a condition holds; swipes a pager.
 */
final class AppTestSupport {
    static HttpServer server;
    static Path feedbackFile;

    private AppTestSupport() {
    }

    static synchronized void useWebService() throws IOException {
        if (server == null) {
            feedbackFile = Files.createTempFile("feedback", ".txt");
            server = WebService.start(0, WebService.DATA_DIR, feedbackFile);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Points the app's HTTP traffic at a server that answers every service page with body; it has no files. */
    static void answerEveryPageWith(String body) throws IOException {
        HttpServer fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            boolean page = exchange.getRequestURI().getPath().endsWith(".php");
            exchange.sendResponseHeaders(page ? 200 : 404, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixed.start();
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    /** Points the app's HTTP traffic at a local port that nothing listens on. */
    static void useClosedPort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void swipe(View pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, (fromX + toX) / 2, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], 50, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
