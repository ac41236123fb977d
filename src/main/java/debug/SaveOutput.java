package debug;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/** This class redirects all output to a textfile.
 */

class SaveOutput extends PrintStream {
	static OutputStream logfile;
	static PrintStream oldStdout, oldStderr;

	/**
	 * Writes never reach the wrapped stream. Both write overrides send every byte to logfile
	 * instead.
	 */
	SaveOutput( PrintStream defaultOutput) {
		super( defaultOutput);
	}

	/** Start writing the output to a file */
	public static void start(String filename) throws IOException {
		//(1) remember old System streams
		oldStdout = System.out;
		oldStderr = System.err;

		//(2) open stream to file
		logfile = new PrintStream(new BufferedOutputStream( new FileOutputStream( filename)));

		//(3) redirect regular streams
		SaveOutput newStdout = new SaveOutput( System.out);
		SaveOutput newStderr = new SaveOutput( System.err);

		// From here on, System.out and System.err both write to the same file.
		System.setOut( newStdout);
		System.setErr( newStderr);		
	}

	/** Stop output logging */
	public static void stop() {
		//(1) reset streams
		System.setOut( oldStdout);	
		// The streams are restored before the file is closed, so later prints don't reach a closed
		// logfile.
		System.setErr( oldStderr);

		//(2) close file
		try {
			logfile.close();
		} catch (Exception e) {e.printStackTrace();}
	}

	/** Write a byte of output */
	public void write(int b) {
		try {
			logfile.write( b);
			// Flushing after each write keeps the file current in spite of the buffered stream
			// underneath.
			logfile.flush();
		} catch (Exception e) { 
			e.printStackTrace();
			setError(); 
		}
		
	}

	/** Write an array of output */
	public void write(byte[] buf, int off, int len)	{
		try {
			logfile.write( buf, off, len);		
			logfile.flush();
		} catch (Exception e) {
			e.printStackTrace();
			setError();
		}
	}
}
