package debug;

import java.io.File;
import java.io.IOException;

/**
 * Debugging aids of the client.
 */
public class AppxDebug {

	/** The log file, in the user's home folder. */
	public static final String LOG_NAME = "client.log";

	/**
	 * From here on, all that the program prints goes to the log file in the user's home folder.
	 */
	public static void startSystemLog() throws IOException {
		SaveOutput.start(new File(System.getProperty("user.home"), LOG_NAME).getPath());
	}
}
