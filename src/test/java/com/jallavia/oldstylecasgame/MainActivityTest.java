/*
 * Checks which screen the launch activity opens and with what extras. With no landing address, and
 * also with no active network, it opens the game carrying a default address. When a local
 * HttpServer serves a fixed body, that body decides between the game and the web page.
 */
package com.jallavia.oldstylecasgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test public void launchOpensTheGameWhenNoLandingPageAnswers() throws Exception {
        assertOpens(GameActivity.class, Launch.launch(null), "https://landing.example/start");

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection and clears connectedToNetwork.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertOpens(GameActivity.class, Launch.launch(null), "https://landing.example/start");
        assertFalse(MainActivity.connectedToNetwork);
    }

    @Test public void landingAnswerChoosesTheGameOrTheWebPage() throws Exception {
        assertAnswerOpens("a mod page", GameActivity.class);
        // The HTML body opens the web page, while the other answer opens the game.
        assertAnswerOpens("<html>welcome</html>", WebViewActivity.class);
    }

    private static void assertAnswerOpens(String answer, Class<? extends Activity> screen) throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/start";
            assertOpens(screen, Launch.launch(address), address);
        } finally {
            // The server is stopped in finally so that a failed launch does not leave it bound.
            server.stop(0);
        }
    }

    private static void assertOpens(Class<? extends Activity> screen, Activity opened, String address) {
        assertEquals(screen, opened.getClass());
        assertEquals(address, opened.getIntent().getStringExtra(WebViewActivity.ADDRESS));
        // A default of true makes a missing INFO extra fail, so the extra must be present and
        // false.
        assertFalse(opened.getIntent().getBooleanExtra(WebViewActivity.INFO, true));
    }
}
