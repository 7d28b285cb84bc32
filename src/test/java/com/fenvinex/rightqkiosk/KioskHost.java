/*
 * Sets up what the Robolectric tests share. startServer starts a KioskServer and rebuilds the
 * app's five static Retrofit clients on its base URL, each with a main-looper callback executor.
 * galleryItem registers one-row cursors with the shadow content resolver, and waitUntil idles the
 * main looper until a condition holds. startServer has to run before any screen makes a request,
 * since the app reads those static fields. Answers then reach the app only when a test idles the
 * main looper.
 */
package com.fenvinex.rightqkiosk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvinex.rightqkiosk.api.RetrofitClients;
import com.fenvinex.rightqkiosk.prefs2.AppUtils2;

import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import kioskserver.KioskServer;

/**
 * The host's part in tests: the server stand-in, the app's API clients pointed at it (built by
 * RetrofitClients, with answers delivered on the main thread as Android's Retrofit does), and a
 * wait that keeps the main looper running.
 */
public final class KioskHost {

    private KioskHost() {
    }

    public static KioskServer startServer() throws IOException {
        KioskServer server = KioskServer.start(0);
        String url = server.baseUrl();
        // Under Robolectric's paused looper a posted callback runs only when the test idles the
        // main looper, which waitUntil and the tests' helpers do after each step.
        Executor mainThread = new Handler(Looper.getMainLooper())::post;
        // All five are cleared before any getter runs, so no getter can find a client that an
        // earlier test's server left in these static fields.
        RetrofitClients.longTimeoutClient = null;
        RetrofitClients.loginClient = null;
        RetrofitClients.geoClient = null;
        RetrofitClients.monitoringClient = null;
        RetrofitClients.crmClient = null;
        // newBuilder copies each client with the main-thread executor set, and the copy replaces
        // the field the app reads.
        RetrofitClients.longTimeoutClient = RetrofitClients.getLongTimeoutClient(url).newBuilder().callbackExecutor(mainThread).build();
        RetrofitClients.loginClient = RetrofitClients.getLoginClient(url).newBuilder().callbackExecutor(mainThread).build();
        RetrofitClients.geoClient = RetrofitClients.getGeoClient(url).newBuilder().callbackExecutor(mainThread).build();
        RetrofitClients.monitoringClient = RetrofitClients.getMonitoringClient(url).newBuilder().callbackExecutor(mainThread).build();
        RetrofitClients.crmClient = RetrofitClients.getCrmClient(url).newBuilder().callbackExecutor(mainThread).build();
        return server;
    }

    /**
     * Removes the icons earlier tests uploaded: the icon folder is one path for every test in this JVM.
     */
    public static void clearUploadedIcons() {
        File[] uploaded = new File(AppUtils2.iconDir).listFiles();
        if (uploaded != null) {
            for (File file : uploaded) {
                file.delete();
            }
        }
    }

    /**
     * Makes the gallery answer one picked item as a picker's provider does: its display name and
     * size, and its file path unless withPath is false. Returns the item's address.
     */
    public static Uri galleryItem(Context context, String name, File picture, boolean withPath) {
        // The name's hash gives different names different addresses, and /nopath keeps a path-less
        // item apart from one with a path, as the shadow resolver matches cursors by exact Uri.
        Uri uri = Uri.parse("content://picked/images/" + name.hashCode() + (withPath ? "" : "/nopath"));
        List<String> columns = new ArrayList<>(Arrays.asList(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.DATA));
        List<Object> values = new ArrayList<>(Arrays.asList(name, picture.length(), picture.getAbsolutePath()));
        if (!withPath) {
            // Index 2 is DATA in both lists; the int literal picks remove(int) even on the
            // List<Object>, so the path value is dropped by position.
            columns.remove(2);
            values.remove(2);
        }
        RoboCursor row = new RoboCursor();
        row.setColumnNames(columns);
        row.setResults(new Object[][]{values.toArray()});
        shadowOf(context.getContentResolver()).setCursor(uri, row);
        return uri;
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The condition is tested after each idle, so waitUntil(() -> true) just drains the main
        // looper once and returns.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The real sleep lets the network threads answer between two idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The texts and hints of every text view under the given view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
            texts.add(String.valueOf(((TextView) view).getHint()));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
