/*
 * Checks two platform services against the running game. Error reports go as a form POST to
 * PlatformService.errorReportUrl, here a local HttpServer that queues each body. The device ID
 * stored under UUID is built from the first taps once and then kept.
 */
package com.taltavik.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;
import com.taltavik.gamemanager.GameManager;
import com.taltavik.newgameproject.GameMain;

public class ErrorReportTest {
	@Test
	public void errorsArePostedOnceToTheSettingsReceiver() throws Exception {
		GameHarness.start();
		final LinkedBlockingQueue<String> posts = new LinkedBlockingQueue<String>();
		// Port 0 lets the system choose a free port on the loopback address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			posts.add(body.toString("UTF-8"));
			// The length 2 matches the "ok" body written next.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		String url = PlatformService.errorReportUrl;
		PlatformService.errorReportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
		try {
			Exception error = new IllegalStateException("broken");
			PlatformService.reportError("Test->report", error);
			PlatformService.reportError("Test->report", error);
			String post = posts.poll(10, TimeUnit.SECONDS);
			// The body is form-encoded: "->" becomes "-%3E", ":" becomes "%3A" and the space a
			// "+".
			assertTrue(post, post.contains("title0=Test-%3Ereport&exception0=java.lang.IllegalStateException%3A+broken"));
			assertTrue(post, post.endsWith("reportCount=1"));
			// The queue empties once the answer has come back.
			for (int i = 0; i < 50 && PlatformService.errorQueue.size() > 0; i++)
				Thread.sleep(100);
		} finally {
			PlatformService.errorReportUrl = url;
			server.stop(0);
		}
	}

	@Test
	public void theFirstTouchesMakeTheDeviceIdOnce() {
		GameHarness.start();
		GameMain.navigateTo(501);
		// Clearing both fields makes the taps below build a new ID.
		GameManager.uuidGenerated = false;
		GameManager.uuidSeed = "";
		GameHarness.tap(412, 230);
		GameHarness.tap(412, 230);
		GameHarness.tap(412, 230);
		String id = GameStorage.read("UUID", null);
		assertTrue(id, id.matches("\\d+"));
		GameHarness.tap(100, 100);
		assertEquals(id, GameStorage.read("UUID", null));
	}
}
