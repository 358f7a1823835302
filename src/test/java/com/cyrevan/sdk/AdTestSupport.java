package com.cyrevan.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.cyrevan.adsdk.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import adserver.AdServerStub;

/** Test helpers for the ad SDK: an inventory for the stand-in ad server, and the SDK's static state. */
public final class AdTestSupport {

	private AdTestSupport() {
	}

	/** Writes a file of the inventory, path relative to it. */
	public static void write(File inventory, String path, String text) throws IOException {
		File file = new File(inventory, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** An inventory with the given space attributes and one ad of the given type, id and link. */
	public static AdServerStub serve(File inventory, String space, String... ads) throws IOException {
		write(inventory, "space.properties", space);
		// Ads come as triples of type, id and link; a trailing incomplete triple is skipped, so 4
		// arguments give one ad.
		for (int i = 0; i + 2 < ads.length; i += 3) {
			// One file per ad, at ads/<id>.xml; the id also fills its name and texts.
			write(inventory, "ads/" + ads[i + 1] + ".xml", "<ad id=\"" + ads[i + 1] + "\" cid=\"7\" link=\"" + ads[i + 2]
					+ "\" name=\"Ad " + ads[i + 1] + "\" type=\"" + ads[i] + "\"><vertical>vertical " + ads[i + 1]
					+ "</vertical><horizontal>horizontal " + ads[i + 1] + "</horizontal></ad>");
		}
		AdServerStub server = new AdServerStub(inventory);
		server.start();
		return server;
	}

	/** Drops the SDK's process-wide state, as a new process would have it. */
	public static void resetSdk() throws Exception {
		if (AdLoader.getInstance() != null) {
			// The executor is reached through getInstance, so it is shut down before the instance
			// field is cleared below.
			AdLoader.destroy();
			AdLoader.getInstance().executor.shutdownNow();
		}
		// instance is private: it is cleared by reflection.
		Field instance = AdLoader.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AdLoader.timer = null;
		// Storage is reported mounted, as a fresh device would have it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AdLoader.ready = false;
		Constants.downMode = 0;
		Constants.trackingState = 0;
		Constants.pushState = 1;
		Constants.pageShown = false;
		// the update check's timer outlives the test that starts it: a test that wants it sets it
		Constants.checkForUpdate = false;
		Constants.upgradeVersion = -1;
		Constants.upgradeFilePath = null;
		Constants.upgradeInfo = null;
	}

	/**
	 * A server on 127.0.0.1, which the proxy leaves alone, that answers one request with the given
	 * raw response; its address.
	 */
	public static String answerOnce(String response) throws IOException {
		// Port 0 picks a free port; backlog 1; accept gives up after 10 s, so the thread ends even
		// if no request comes.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(10000);
		new Thread(() -> {
			try (ServerSocket server = socket; Socket client = server.accept()) {
				// One read only consumes the request, at most 4096 bytes, without parsing it.
				client.getInputStream().read(new byte[4096]);
				client.getOutputStream().write(response.getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
			}
		}).start();
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	/** How many tracking requests the server got on the given path. */
	public static int hits(AdServerStub server, String path) {
		int n = 0;
		for (String hit : server.hits()) {
			// A substring match, so a path contained in another path counts hits on both.
			n += hit.contains(path) ? 1 : 0;
		}
		return n;
	}

	/** The next activity started, waiting at most the given time for it; null if none. */
	public static Intent nextStartedActivity(long millis) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// peek leaves the intent queued; getNextStartedActivity then takes it.
		idleUntil(() -> app.peekNextStartedActivity() != null, millis);
		return app.getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds, for at most the given time. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// false only once the deadline has passed with the condition still unmet; otherwise it
			// polls every 20 ms.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// The looper is idled once more after the condition holds, so tasks posted meanwhile also
		// run.
		ShadowLooper.idleMainLooper();
		return true;
	}
}
