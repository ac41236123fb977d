/*
 * Runs the token and resource caches against a StandIn server fed from a temporary data folder.
 * CharView.cachePathPrefix points at a temporary cache folder whose two subfolders are made as the
 * window makes them. Each test loads once from the server, then from disk under the same
 * signature, and checks that another signature misses.
 */
package doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import comm.IOHandler;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import view.CharView;
import view.StandIn;

public class CacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandIn server;
	private IOHandler ioHandler;

	@Before
	public void serve() throws Exception {
		File data = folder.newFolder("data");
		// Lines are group TAB value, so a load of group 7 must skip the group 8 line and keep Red
		// before Green.
		StandIn.data(data, "tokens", "7\tRed\n8\tOther\n7\tGreen\n");
		StandIn.data(data, "resources/images/demo.1.logo", "logo bytes");
		server = new StandIn(data);
		ioHandler = new IOHandler("localhost", server.port);
		// The prefix is static, so it is set before any entry is made.
		CharView.cachePathPrefix = folder.newFolder("cache").getPath();
		new File(CharView.cachePathPrefix, "tmp/cache/resources").mkdirs();
		new File(CharView.cachePathPrefix, "tmp/cache/tokens").mkdirs();
	}

	@After
	public void stop() throws Exception {
		ioHandler.close();
		server.stop();
	}

	private String[] tokens(TokenCacheEntry entry) {
		return (String[]) entry.getElementDataArray();
	}

	@Test
	public void aTokenGroupComesFromTheServerThenFromTheDisk() throws Exception {
		TokenCacheEntry first = new TokenCacheEntry(7, "demo", "1", "colors", "A");
		assertFalse(first.loadFromCache());
		assertTrue(first.loadFromServer(ioHandler));
		assertArrayEquals(new String[] { "Red", "Green" }, tokens(first));
		// Count 0 asks for the whole group from its start.
		server.waitFor("request: TOKEN\t7\t0\t0");

		TokenCacheEntry second = new TokenCacheEntry(7, "demo", "1", "colors", "A");
		assertTrue(second.loadFromCache());
		assertArrayEquals(new String[] { "Red", "Green" }, tokens(second));
		// The disk holds group 7 under signature A, so B misses.
		assertFalse(new TokenCacheEntry(7, "demo", "1", "colors", "B").loadFromCache());
	}

	@Test
	public void aResourceComesFromTheServerThenFromTheDiskUntilItsSignatureChanges() throws Exception {
		ResourceCacheEntry first = new ResourceCacheEntry("demo.1.logo", "A", "images");
		assertFalse(first.loadFromCache());
		assertTrue(first.loadFromServer(ioHandler));
		File file = new File(first.getData());
		assertEquals("logo bytes", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		server.waitFor("request: RESOURCE\tdemo.1.logo\timages");

		ResourceCacheEntry second = new ResourceCacheEntry("demo.1.logo", "A", "images");
		assertTrue(second.loadFromCache());
		// A disk hit gives the path the server load wrote.
		assertEquals(file.getPath(), second.getData());

		// A stale entry is a miss, and its data file goes.
		assertFalse(new ResourceCacheEntry("demo.1.logo", "B", "images").loadFromCache());
		// The stale lookup deleted the data file.
		assertFalse(file.exists());
	}

	@Test
	public void whatTheServerDoesNotHaveIsAMiss() throws Exception {
		assertFalse(new TokenCacheEntry(9, "demo", "1", "none", "A").loadFromServer(ioHandler));
		assertFalse(new ResourceCacheEntry("demo.1.none", "A", "images").loadFromServer(ioHandler));
		// getResource returns null before opening a file when the answer is not DATA, so the
		// failed request leaves the resources folder empty.
		assertEquals(0, new File(CharView.cachePathPrefix, "tmp/cache/resources").list().length);
		// The connection goes on serving after an error.
		assertTrue(new TokenCacheEntry(7, "demo", "1", "colors", "A").loadFromServer(ioHandler));
	}
}
