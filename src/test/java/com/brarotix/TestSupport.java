package com.brarotix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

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

    private TestSupport() {
    }
}
