package com.brarotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Waiting for the stand-in server and for the app's background work. */
public final class TestSupport {

    /** Waits until the stand-in server, which the build starts before the tests, answers. */
    public static void awaitServer() throws Exception {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try {
                URL url = new URL("https://portal.example/aPPmob_lie/candidate/select.php?page=4");
                if (((HttpURLConnection) url.openConnection()).getResponseCode() == 200) {
                    return;
                }
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
            Thread.sleep(250);
        }
    }

    /** Runs the main looper until the condition holds (checked once per turn, so it may consume what it reads); AsyncTask, Volley and Retrofit work on their own threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", met);
    }

    /** A step that may throw, for {@link #offline}. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with every HTTPS connection that Parser and Volley open refused, as when the network drops. */
    public static void offline(Step step) throws Exception {
        SSLSocketFactory online = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
            public String[] getDefaultCipherSuites() { return new String[0]; }
            public String[] getSupportedCipherSuites() { return new String[0]; }
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException { throw new ConnectException("offline"); }
            public Socket createSocket(String host, int port) throws IOException { throw new ConnectException("offline"); }
            public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { throw new ConnectException("offline"); }
            public Socket createSocket(InetAddress host, int port) throws IOException { throw new ConnectException("offline"); }
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { throw new ConnectException("offline"); }
        });
        try {
            step.run();
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    private TestSupport() {
    }
}
