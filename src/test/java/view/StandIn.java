/*
 * Prepares a data folder and runs stubs/StandInServer.java as a separate java process on a free
 * port. A daemon thread gathers the process output into a buffer, and waitFor searches that buffer
 * for request lines. The static helpers start the client and poll conditions on the Swing event
 * thread for up to 20 seconds, failing the test once that time runs out.
 */
package view;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** The stand-in server as a process on a free port, with data of the test's own. */
public class StandIn {

	/** One control of each kind; the scroller holds the progress bar and the slider. */
	public static final String SCREEN = "CHECKBOX\t2\t1\t1\t1\tY\t\n"
			+ "TOGGLE\t6\t1\t1\t1\tN\ttoggled\n"
			+ "TEXTAREA\t2\t3\t30\t3\tHello\u00b6world\t\n"
			+ "RTF\t34\t0\t20\t3\t{\\rtf1 notes}\t\n"
			+ "SCROLLER\t1\t7\t40\t6\t\t\n"
			+ "PROGRESS\t2\t8\t20\t1\t40\t\n"
			+ "SLIDER\t2\t10\t20\t1\t25\tslid\n"
			+ "SCROLLBAR\t38\t7\t2\t6\t\t\n";

	public final int port;
	private final Process process;
	/**
	 * A StringBuffer, because the reader thread appends to it while the event thread searches it.
	 */
	private final StringBuffer output = new StringBuffer();

	public StandIn(File data) throws Exception {
		port = freePort();
		// The java launcher runs the source file directly. The path is relative, so tests must run
		// from the project root, and stderr is merged into the same output.
		process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/StandInServer.java", String.valueOf(port), data.getPath())
				.redirectErrorStream(true).start();
		Thread reader = new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
					for (String line; (line = in.readLine()) != null;)
						output.append(line).append('\n');
				}
				catch (Exception e) {
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		// Waits for the startup banner, so the port is listening before any client connects.
		waitFor("stand-in server on port");
	}

	public static int freePort() throws Exception {
		// Port 0 makes the system pick an unused port, and the probe is closed so the server can
		// bind that port.
		ServerSocket probe = new ServerSocket(0);
		probe.close();
		return probe.getLocalPort();
	}

	public static File data(File folder, String name, String content) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		// Returns the folder, not the file, since the server takes the whole folder as its data
		// directory; mkdirs lets names hold subfolders.
		return folder;
	}

	public String output() {
		return output.toString();
	}

	public void waitFor(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return output.indexOf(text) >= 0;
			}
		}, "the stand-in to print " + text);
	}

	public void stop() {
		process.destroy();
	}

	/** Polls the condition on the event thread. */
	public static void waitUntil(final Callable<Boolean> condition, String what) throws Exception {
		// The one-element array carries the result out of the anonymous Runnable. A condition that
		// throws counts as not met, and each check is followed by a 50 ms sleep.
		final boolean[] met = new boolean[1];
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						met[0] = condition.call();
					}
					catch (Exception e) {
						met[0] = false;
					}
				}
			});
			if (met[0])
				return;
			Thread.sleep(50);
		}
		fail("waited in vain for " + what);
	}

	/** Starts the client as Appx.main does, with these options and the stand-in's port. */
	public static CharView start(String... options) throws Exception {
		// A new table drops options left by an earlier test. Options come as name and value pairs,
		// so an odd count would throw.
		AppxMain.params = new Hashtable();
		AppxMain.params.put("host", "localhost");
		for (int i = 0; i < options.length; i += 2)
			AppxMain.params.put(options[i], options[i + 1]);
		AppxMain main = new AppxMain();
		main.getStarted(null);
		main.start();
		return CharView.topBox.getView();
	}

	public static CharView showing(CharView view) throws Exception {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return CharView.topBox.getComponentCount() > 0;
			}
		}, "a screen");
		return view;
	}

	public static String status(CharView view) {
		return ((JLabel) view.getContentPane().getComponent(1)).getText().trim();
	}

	/**
	 * Indexes follow topBox's component order, which is the screen data's order except that the
	 * scroller comes last.
	 */
	public static Component control(int index) {
		return CharView.topBox.getComponent(index);
	}
}
