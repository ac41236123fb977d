package view;

import comm.IOHandler;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * Starts the client: getStarted makes the window from params, start logs in to the server and
 * shows the first screen.
 */
public class AppxMain {

	/** The start options, from the command line or the applet's parameters. */
	public static Hashtable params;

	private CharView view;

	public void getStarted(JApplet applet) {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					view = new CharView(params);
					// Installed once the window exists, and given to it, so Tab goes in container order.
					AppxFocusManager focusManager = new AppxFocusManager();
					FocusManager.setCurrentManager(focusManager);
					view.setFocusTraversalPolicy(focusManager.getDefaultFocusTraversalPolicy());
					view.setVisible(true);
				}
			});
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void start() {
		String host = param("host", "localhost");
		String port = param("port", "8060");
		String status;
		try {
			final IOHandler ioHandler = new IOHandler(host, Integer.parseInt(port));
			try {
				final Vector screen = ioHandler.login(param("user", ""), param("password", ""),
						param("application", ""), param("database", ""), param("ptype", ""),
						param("process", ""));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						view.ioHandler = ioHandler;
						CharView.topBox.showScreen(screen);
					}
				});
				return;
			}
			catch (Exception e) {
				status = "Login failed: " + e.getMessage();
			}
		}
		catch (Exception e) {
			status = "Cannot connect to " + host + ":" + port + ": " + e;
		}
		final String text = status;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				view.setStatusText(text);
			}
		});
	}

	private static String param(String key, String otherwise) {
		String value = (String) params.get(key);
		return value != null ? value : otherwise;
	}
}
