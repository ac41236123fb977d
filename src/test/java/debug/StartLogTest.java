/*
 * Checks that the standalone start sends what the program prints to the log file in the user's
 * home. The test points user.home at a temporary folder and captures System.err. The teardown
 * undoes the log, the error stream, the home property and the window.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import start.Appx;
import view.AppxMain;
import view.CharView;
import view.StandIn;

public class StartLogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String home = System.getProperty("user.home");
	private PrintStream err = System.err;

	@After
	public void restore() {
		// The log is stopped first, so the error stream is put back after it.
		SaveOutput.stop();
		System.setErr(err);
		System.setProperty("user.home", home);
		// The start makes a window, reached through the static top box, and it is disposed so that
		// it does not outlive the test.
		CharView.topBox.getView().dispose();
	}

	@Test
	public void theStandaloneStartWritesWhatTheProgramPrintsToTheLog() throws Exception {
		System.setProperty("user.home", folder.getRoot().getPath());
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		System.setErr(new PrintStream(console, true));
		Appx.main(new String[] { "-what", "-ptype=batch", "-port=" + StandIn.freePort() });
		System.err.println("after the start");

		String log = new String(Files.readAllBytes(new File(folder.getRoot(), AppxDebug.LOG_NAME).toPath()), "UTF-8");
		assertTrue(log.contains("Class Versions:"));
		assertTrue(log.contains("after the start"));
		// The version text goes only to the log, not to the console stream captured above.
		assertFalse(console.toString().contains("Class Versions:"));
		// The start is expected to turn -ptype=batch into the params entry ptype with the value
		// batch.
		assertEquals("batch", AppxMain.params.get("ptype"));
	}
}
