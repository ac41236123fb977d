package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandIn server;
	private CharView view;

	@Before
	public void serve() throws Exception {
		server = new StandIn(StandIn.data(folder.getRoot(), "main.screen", StandIn.SCREEN));
	}

	@After
	public void stop() {
		server.stop();
		if (view != null)
			view.dispose();
	}

	@Test
	public void theClientShowsTheServersFirstScreen() throws Exception {
		view = StandIn.showing(StandIn.start("port", String.valueOf(server.port), "user", "demo",
				"process", "main", "title", "Orders", "rows", "20", "cols", "60",
				"cache", folder.getRoot().getPath()));
		assertEquals("Orders", view.getTitle());
		// cols 60 and rows 20 size the top box at 60 character widths by 20 character heights.
		assertEquals(60 * CharView.charWidth, CharView.topBox.getWidth());
		assertEquals(20 * CharView.charHeight, CharView.topBox.getHeight());

		// The scroller is listed fifth in the screen data but comes last here. Values are compared
		// in wire form, so the text area reads Hello¶world, and a null skips that control's value.
		String[] kinds = { "AppxCheckBox", "AppxToggleButton", "AppxTextArea", "AppxRtfArea",
				"AppxProgressBar", "AppxSlider", "AppxScrollbar", "AppxScroller" };
		String[] values = { "Y", "N", "Hello\u00b6world", null, "40", "25", null, null };
		assertEquals(kinds.length, CharView.topBox.getComponentCount());
		for (int i = 0; i < kinds.length; i++) {
			Component c = StandIn.control(i);
			assertEquals(kinds[i], c.getClass().getSimpleName());
			if (values[i] != null)
				assertEquals(values[i], ((AppxControl) c).getAppxText().trim());
		}
		javax.swing.text.Document rtf = ((AppxRtfArea) StandIn.control(3)).text.getDocument();
		assertEquals("notes", rtf.getText(0, rtf.getLength()).trim());
		assertTrue(((AppxControl) StandIn.control(3)).getAppxText().contains("notes"));
		// The text area at cell (2, 3); the scroller, last, lies behind the controls inside it.
		assertEquals(2 * CharView.charWidth, StandIn.control(2).getX());
		assertEquals(3 * CharView.charHeight, StandIn.control(2).getY());
		assertTrue(CharView.topBox.scroller.contains(2, 10));
		// The cache option makes the client create tmp/cache/tokens under that folder.
		assertTrue(folder.getRoot().toPath().resolve("tmp/cache/tokens").toFile().isDirectory());
	}

	@Test
	public void aRefusedLoginShowsTheReason() throws Exception {
		// No user gives the server's no user given error. The second start asks for process
		// nothing, for which no .screen file exists.
		view = StandIn.start("port", String.valueOf(server.port), "process", "main");
		waitForStatus("no user given");
		view.dispose();
		view = StandIn.start("port", String.valueOf(server.port), "user", "demo", "process", "nothing");
		waitForStatus("no screen for process nothing");
	}

	@Test
	public void anUnreachableServerOrABadPortShowsTheReason() throws Exception {
		// Nothing listens on a freshly probed port once the probe is closed. A port of eighty is
		// not a number, and the status must name it.
		view = StandIn.start("port", String.valueOf(StandIn.freePort()), "user", "demo");
		waitForStatus("Connection refused");
		view.dispose();
		view = StandIn.start("port", "eighty", "user", "demo");
		waitForStatus("eighty");
	}

	@Test
	public void aClosedConnectionShowsInTheStatusLine() throws Exception {
		view = StandIn.showing(StandIn.start("port", String.valueOf(server.port), "user", "demo"));
		server.stop();
		// The pause gives the server process time to exit before the buffered 304 event makes the
		// client use the connection. The document must come out of the failure unlocked.
		Thread.sleep(500);
		view.bufferAppxEvent(new java.awt.event.ActionEvent(view, 0, "304"));
		waitForStatus("closed the connection");
		assertTrue(!view.document.locked);
	}

	private void waitForStatus(final String text) throws Exception {
		StandIn.waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return StandIn.status(view).contains(text);
			}
		}, "the status line to show " + text);
	}
}
