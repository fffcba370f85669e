package com.drarolin.led;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import server.LedServer;

/** The in-process server replacement the tests point the app at, started once per class loader. */
public final class TestServer {
    private static LedServer server;

    private TestServer() {
    }

    /** Starts the server once, or puts its state back to the seed, and points the app at it. */
    public static synchronized LedServer start() {
        // Retrofit hands its answers to the main thread only on a VM it knows as Android's.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            if (server == null) {
                server = new LedServer(0).start();
            } else {
                server.store.reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("led.baseUrl", server.baseUrl());
        System.setProperty("led.wabUrl", server.wabUrl());
        System.setProperty("led.cosUrl", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until the condition holds (the app's callbacks arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
