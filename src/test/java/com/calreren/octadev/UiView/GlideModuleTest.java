/*
 * Checks the app's Glide setup. Glide.with must return GlideRequests, and a URL load must go
 * through OkHttp. A local HttpServer serves a 4x3 PNG and records the request's User-Agent. A
 * separate thread loads the URL with Glide's blocking submit().get(), because Glide refuses that
 * blocking call on the main thread.
 */
package com.calreren.octadev.UiView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.Glide;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GlideModuleTest {

    @Test
    public void glideHandsOutGlideRequestsAndLoadsUrlsThroughOkHttp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(Glide.with(context) instanceof GlideRequests);

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicReference<String> agent = new AtomicReference<>();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/logo.png", exchange -> {
            agent.set(exchange.getRequestHeaders().getFirst("User-Agent"));
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/logo.png";
            AtomicReference<Bitmap> loaded = new AtomicReference<>();
            Thread loader = new Thread(() -> {
                try {
                    loaded.set(Glide.with(context).asBitmap().load(url).submit().get());
                } catch (Exception ignored) {
                }
            });
            loader.start();
            // The wait is bounded at 20 seconds, so a hung load cannot stall the test.
            loader.join(20000);
            assertEquals(4, loaded.get().getWidth());
            // OkHttp's default User-Agent starts with "okhttp", which shows the request did not go
            // through another HTTP stack.
            assertTrue(agent.get().startsWith("okhttp"));
        } finally {
            // Stops the server even when an assertion fails, so its port is released.
            server.stop(0);
        }
    }
}
