package com.cyrevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.elvania.android.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import adserver.AdServerStub;

/** The loader's requests: queries, their checksum, links and the cache; its start; AdSpace's setters. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private AdLoader loader;

	@Before
	public void setUp() throws Exception {
		// AdLoader's instance and flags are static and outlive a test, so they are cleared before
		// each init and again after.
		AdTestSupport.resetSdk();
		// Grants what the manifest requests before init, as an install would.
		AppTestSupport.grantManifestPermissions();
		Application app = RuntimeEnvironment.getApplication();
		AdLoader.init(app, "0123456789ABCDEF", null);
		loader = AdLoader.getInstance();
	}

	@After
	public void tearDown() throws Exception {
		AdTestSupport.resetSdk();
	}

	@Test
	public void queriesAreEncryptedToUpperHexWithTheirChecksum() throws Exception {
		String query = loader.buildKeywordQuery(0, "kana", 0);
		// The query must be a non-empty run of 16-digit upper-hex groups, so its length is always
		// a multiple of 8 bytes.
		assertTrue(query, query.matches("([0-9A-F]{16})+"));

		// checksum is private and static: it is reached by reflection and invoked with a null
		// receiver.
		Method checksum = AdLoader.class.getDeclaredMethod("checksum", String.class);
		checksum.setAccessible(true);
		assertEquals(0L, checksum.invoke(null, ""));
		assertEquals(91L, checksum.invoke(null, "a"));
		// The expected values fit h = h*33 - 6 + c per char from 0: "a" gives 97-6 = 91, and "ab"
		// gives 91*33 - 6 + 98 = 3095.
		assertEquals(91L + (91L << 5) - 6 + 'b', checksum.invoke(null, "ab"));
	}

	@Test
	public void appendQueryOnlyForAdServerDownloadLinks() {
		String other = "http://www.adnetwork.example/page.html";
		// A link elsewhere comes back unchanged; the .apk on the ad server's host gets "?" and the
		// encrypted query.
		assertEquals(other, AdLoader.appendQuery(loader, other, "open", 1, 2));
		String link = AdLoader.appendQuery(loader, "http://d.adserver.example/a.apk", "install", 1, 2);
		assertTrue(link, link.matches("http://d\\.adserver\\.example/a\\.apk\\?([0-9A-F]{16})+"));
	}

	@Test
	public void fetchCachedKeepsACopyForItsInterval() throws Exception {
		// An inventory with space attributes only and no ads; files written into it later are
		// served as they change.
		AdServerStub server = AdTestSupport.serve(folder.getRoot(), "state=1\n");
		try {
			String uri = "http://static.cyrevan.com/cached.xml";
			AdTestSupport.write(folder.getRoot(), "cached.xml", "first");
			assertEquals("first", read(loader.fetchCached(uri, 1)));
			AdTestSupport.write(folder.getRoot(), "cached.xml", "second");
			// Within the interval the cached copy is returned, although the served file now says
			// "second".
			assertEquals("first", read(loader.fetchCached(uri, 1)));

			// The cache file is named after the uri's hash, so the test finds the same copy the
			// loader wrote.
			File copy = new File(loader.appConfig.cacheDir + com.cyrevan.adsdk.SkipCountdownOverlay.toPathSegment(uri.hashCode()));
			// Backdates the copy by 61 seconds so that, with interval 1, the next call fetches
			// anew.
			copy.setLastModified(System.currentTimeMillis() - 61000L);
			assertEquals("second", read(loader.fetchCached(uri, 1)));
		} finally {
			server.stop();
		}
	}

	@Test
	public void fetchCachedKeepsNoCopyOfAFailedOrCutDownload() throws Exception {
		AdServerStub server = AdTestSupport.serve(folder.getRoot(), "state=1\n");
		try {
			String uri = "http://static.cyrevan.com/late.xml";
			// A fetch of a file not yet served gives null and caches nothing, so the next fetch
			// reaches the server.
			assertNull(loader.fetchCached(uri, 1));
			AdTestSupport.write(folder.getRoot(), "late.xml", "late");
			assertEquals("late", read(loader.fetchCached(uri, 1)));
		} finally {
			server.stop();
		}

		// One 5-byte chunk and no closing zero-length chunk before the close: a cut chunked body.
		String cut = AdTestSupport.answerOnce("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nshort\r\n") + "/cut.xml";
		assertNull(loader.fetchCached(cut, 1));
		// A cut download leaves no file behind under the cache name.
		assertFalse(new File(loader.appConfig.cacheDir + com.cyrevan.adsdk.SkipCountdownOverlay.toPathSegment(cut.hashCode())).exists());
	}

	@Test
	public void aDeviceWithoutAMobileRadioStillStartsTheLoader() throws Exception {
		// setUp already ran init; reset so init runs again with the mobile network removed.
		AdTestSupport.resetSdk();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		AdLoader.init(app, "0123456789ABCDEF", null);
		assertNotNull(AdLoader.getInstance());
	}

	private static String read(InputStream in) throws Exception {
		// Closes the stream fetchCached handed out once it has been read.
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void intervalKeepsOnlyThirtyOneToFiftyNine() {
		AdSpace space = new AdSpace(RuntimeEnvironment.getApplication());
		space.setInterval(31);
		assertEquals(31, space.interval);
		space.setInterval(60);
		// 60 and 30 fall outside 31..59 and are ignored, so the value stays 31.
		space.setInterval(30);
		assertEquals(31, space.interval);
		space.setInterval(59);
		assertEquals(59, space.interval);
	}
}
