package view;

import static org.junit.Assert.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import start.Appx;

public class AppletStartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandIn server;

	@After
	public void stop() {
		server.stop();
		CharView.topBox.getView().dispose();
	}

	@Test
	public void theAppletFillsParamsFromItsParametersAndShowsTheFirstScreen() throws Exception {
		server = new StandIn(StandIn.data(folder.getRoot(), "orders.screen", StandIn.SCREEN));
		final Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("host", "localhost");
		parameters.put("port", String.valueOf(server.port));
		parameters.put("user", "demo");
		parameters.put("ptype", "batch");
		parameters.put("process", "orders");
		parameters.put("title", "Orders");
		parameters.put("cache", folder.getRoot().getPath());

		// The flag is static, so it is set before the applet is built rather than left as an
		// earlier test in the same JVM may have set it.
		Appx.connected = false;
		Appx applet = new Appx();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return parameters.get(name); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		applet.start();

		// The map is copied before comparing, so every parameter must have landed in
		// AppxMain.params with no extra key beside them.
		assertEquals(parameters, new HashMap<Object, Object>(AppxMain.params));
		server.waitFor("request: LOGIN\tdemo\t\t\t\tbatch\torders");
		StandIn.showing(CharView.topBox.getView());
		assertEquals("Orders", CharView.topBox.getView().getTitle());
	}
}
