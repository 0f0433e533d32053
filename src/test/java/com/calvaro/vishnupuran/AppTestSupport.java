package com.calvaro.vishnupuran;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * Starts the web service stand-in once and points the app's HTTP traffic at it through the JVM's
 * proxy settings; drives the paused main looper until a condition holds.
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
}
