/*
 * Does a browser's part for the applet start, and no more: the applet's parameters come from
 * name=value arguments, then init() and start() run.
 * Run: java -cp target/client.jar examples/AppletHost.java host=localhost port=8060 user=demo ...
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import start.Appx;

public class AppletHost {

	public static void main(String[] args) {
		Map<String, String> parameters = new HashMap<>();
		for (String arg : args)
			parameters.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));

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
	}
}
