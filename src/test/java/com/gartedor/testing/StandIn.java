/*
 * Starts the StandIn server once per JVM and sends requests to it directly. ensure points the
 * app's host properties at the server; post and get reach it over HTTP and turn any failure into
 * an AssertionError, so the calling test fails right there.
 */
package com.gartedor.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the stand-in of the app's servers (stubs/server) once per JVM on a free port of 127.0.0.1
 * and points the app's host settings at it, before any app class reads them.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in unless this JVM already did; returns its base URL. */
    public static synchronized String ensure() {
        String host = System.getProperty("gartedor.api.host");
        if (host == null || !host.startsWith("127.0.0.1:")) {
            // Port 0 lets the server choose a free port, and start returns the port it bound.
            int port = standin.StandInServer.start(0);
            host = "127.0.0.1:" + port;
            System.setProperty("gartedor.api.host", host);
            // These four properties must be set before app classes read them, hence the ensure
            // call in each test's @Before.
            System.setProperty("gartedor.oss.ip", "http://" + host + "/mucai/");
            System.setProperty("gartedor.oss.endpoint", "http://" + host);
            System.setProperty("gartedor.sms.url", "http://" + host + "/sms/send");
        }
        return "http://" + host;
    }

    /** POSTs a form (as the app sends one) to an action of the stand-in's API and returns the body. */
    public static String post(String action, String form) {
        try {
            // Actions live under /TCMC/index.php/home/, e.g. post("user/login", ...) reaches
            // /TCMC/index.php/home/user/login.
            HttpURLConnection c = (HttpURLConnection) new URL(ensure() + "/TCMC/index.php/home/" + action)
                    .openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** GETs a path of the stand-in (e.g. /sms/codes?phone=...) and returns the body. */
    public static String get(String path) {
        try (InputStream in = new URL(ensure() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
