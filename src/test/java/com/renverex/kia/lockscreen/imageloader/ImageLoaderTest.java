/*
 * Serves a generated PNG from a local HTTP server and checks ImageLoader end to end: the first
 * display downloads once and caches to disk, a repeat display uses the cache at once, the mode
 * flag picks background or content, and "null" or "" addresses clear the view without a request.
 */
package com.renverex.kia.lockscreen.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

	@Test
	public void servedImageBecomesTheBackgroundAndIsCached() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 240 by 160 image; only its size is checked later.
		Bitmap.createBitmap(240, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, read back below to build the address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/thumb.png", exchange -> {
			// Counts requests, so the checks below can prove that cached loads reach no network.
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/thumb.png";

		ImageLoader loader = new ImageLoader(context, true);
		ImageView view = new ImageView(context);
		loader.displayImage(url, view, 0);
		// Polls for up to 10 seconds, running the main looper each time so that the loader's
		// posted result can set the background.
		for (long end = System.nanoTime() + 10_000_000_000L; view.getBackground() == null && System.nanoTime() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		server.stop(0);
		assertEquals(240, ((BitmapDrawable) view.getBackground()).getBitmap().getWidth());
		// The download was also written to the file cache under this address.
		assertTrue(new FileCache(context).fileFor(url).exists());

		ImageView again = new ImageView(context);
		loader.displayImage(url, again, 0);
		// The background is set at once with no waiting, so the second display came from the
		// cache.
		assertNotNull(again.getBackground());
		assertEquals(1, requests.get());

		// with the mode off, the cached image is the view's content
		ImageLoader contentLoader = new ImageLoader(context, false);
		ImageView content = new ImageView(context);
		// The server is stopped by now, so this image can only come from the cache.
		contentLoader.displayImage(url, content, 0);
		for (long end = System.nanoTime() + 10_000_000_000L; ((BitmapDrawable) content.getDrawable()).getBitmap() == null && System.nanoTime() < end; Thread.sleep(20))
			shadowOf(Looper.getMainLooper()).idle();
		assertNull(content.getBackground());
		assertEquals(240, ((BitmapDrawable) content.getDrawable()).getBitmap().getWidth());

		loader.displayImage("null", view, 0);
		// Both the text "null" and an empty address clear the view and make no request, as the
		// unchanged count shows.
		assertNull(view.getBackground());
		loader.displayImage("", again, 0);
		assertNull(again.getBackground());
		assertEquals(1, requests.get());
	}
}
