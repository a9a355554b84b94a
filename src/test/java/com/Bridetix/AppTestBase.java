package com.Bridetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/**
 * Runs each test against a fresh stubs/ shop server on a free port, the app pointed at it through
 * its settings, with no member logged in and no delivery location chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    ShopServer server;
    HttpServer proxy;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0, "1.22");
        System.setProperty("shop.service.url", server.serviceUrl());
        System.setProperty("shop.version.url", server.versionUrl());
        Config.SetPinCode(null);
        Config.SetViewPinCode(null);
        Config.SetAreaName(null);
        logout();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        server.stop();
        if (proxy != null) {
            proxy.stop(0);
        }
    }

    /**
     * Puts a server between the app and the shop server that answers calls to `method` with
     * `reply`, as a service that says so would, and hands every other call on.
     */
    void answer(String method, String reply) throws IOException {
        String upstream = server.serviceUrl();
        proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        proxy.createContext("/", exchange -> {
            String action = exchange.getRequestHeaders().getFirst("SOAPAction");
            byte[] request = exchange.getRequestBody().readAllBytes();
            byte[] response;
            if (action.equals("\"http://tempuri.org/" + method + "\"")) {
                response = ShopServer.reply(method, reply).getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection connection = (HttpURLConnection) new URL(upstream).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                connection.setRequestProperty("SOAPAction", action);
                connection.getOutputStream().write(request);
                response = connection.getInputStream().readAllBytes();
            }
            exchange.sendResponseHeaders(200, response.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response);
            }
        });
        proxy.start();
        System.setProperty("shop.service.url", "http://127.0.0.1:" + proxy.getAddress().getPort() + "/webservice.asmx");
    }

    /**
     * Taps a share control and returns what it sends. The image is fetched off the main thread,
     * so nothing is sent before the main looper runs again.
     */
    static Intent share(Activity from, View control) {
        control.performClick();
        assertNull("shared on the main thread", shadowOf(from).getNextStartedActivity());
        Intent[] chooser = new Intent[1];
        waitFor("the share", () -> (chooser[0] = shadowOf(from).getNextStartedActivity()) != null);
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void logout() {
        Config.SetId(null);
        Config.SetMemberFirstName(null);
        Config.SetMemberLastName(null);
        Config.SetMemberName(null);
        Config.SetContactNo(null);
        Config.SetEmailId(null);
        Config.SetPassword(null);
        Config.SetCustCode(null);
    }

    /** The delivery location and the seed's demo member, as the pincode and login screens store them. */
    static void deliverTo302001AsDemoMember() {
        Config.SetPinCode("302001");
        Config.SetViewPinCode("302001");
        Config.SetAreaName("C-Scheme");
        Config.SetId("1");
        Config.SetMemberFirstName("Asha");
        Config.SetMemberLastName("Verma");
        Config.SetMemberName("Asha Verma");
        Config.SetContactNo("9876543210");
        Config.SetEmailId("asha@example.com");
        Config.SetPassword("asha123");
        Config.SetCustCode("BTX1001");
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity, new Intent(RuntimeEnvironment.getApplication(), activity)).setup().get();
    }

    /** Opens the screen that the given one started last, from the intent it started it with. */
    static <T extends Activity> T follow(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Taps row `position` of a list: the row's own click listener, as a finger on it would. */
    static void tapRow(android.widget.ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks row `position` of a list through its item click listener. */
    static void pickRow(android.widget.ListView list, int position) {
        list.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static android.app.Dialog latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
