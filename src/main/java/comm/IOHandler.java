package comm;

import comm.msg.MToken;
import comm.msg.MTokenItem;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Base64;
import java.util.Vector;

/**
 * The connection to the application server: one TCP connection of UTF-8 lines whose fields are
 * split by TAB. Requests are answered in order, and each call below waits for its own answer.
 */
public class IOHandler {

	private Socket socket;
	private BufferedReader in;
	private PrintWriter out;

	public IOHandler(String host, int port) throws IOException {
		socket = new Socket(host, port);
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"));
	}

	/**
	 * Logs in and returns the first screen: one String[] a control (KIND x y w h text [command]).
	 * A refusal throws an IOException with the server's reason.
	 */
	public synchronized Vector login(String user, String password, String application,
			String database, String ptype, String process) throws IOException {
		send(new String[] { "LOGIN", user, password, application, database, ptype, process });
		return readScreen();
	}

	/**
	 * Sends an option or command with the cursor and the touched controls' values (each a
	 * String[] of index and text), and returns the next screen.
	 */
	public synchronized Vector event(String command, int row, int column, Vector fields)
			throws IOException {
		send(new String[] { "EVENT", command, String.valueOf(row), String.valueOf(column) });
		for (int i = 0; i < fields.size(); i++) {
			String[] field = (String[]) fields.elementAt(i);
			send(new String[] { "FIELD", field[0], field[1] });
		}
		send(new String[] { "END" });
		return readScreen();
	}

	/** Tells the server the client is still there. */
	public synchronized void ping() throws IOException {
		send(new String[] { "PING" });
		receive();
	}

	/** The values of a token group from start on (count 0: all), or null on an error. */
	public synchronized MToken getToken(int group, int start, int count) {
		try {
			send(new String[] { "TOKEN", String.valueOf(group), String.valueOf(start),
					String.valueOf(count) });
			String[] answer = receive();
			if (!answer[0].equals("TOKENS"))
				return null;
			Vector block = new Vector();
			for (int n = Integer.parseInt(answer[1]); n > 0; n--) {
				block.addElement(new MTokenItem(readLine()));
			}
			return new MToken(block);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Fetches a resource, writes its bytes to dir + cacheId and returns that path, or null on an
	 * error.
	 */
	public synchronized String getResource(String cacheId, String group, String dir) {
		try {
			send(new String[] { "RESOURCE", cacheId, group });
			String[] answer = receive();
			if (!answer[0].equals("DATA"))
				return null;
			String path = dir + cacheId;
			FileOutputStream file = new FileOutputStream(path);
			file.write(Base64.getDecoder().decode(answer[1]));
			file.close();
			return path;
		} catch (IOException e) {
			return null;
		}
	}

	public void close() throws IOException {
		socket.close();
	}

	private void send(String[] fields) {
		StringBuffer line = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0)
				line.append('\t');
			if (fields[i] != null)
				line.append(fields[i].replace('\n', '\u00b6'));
		}
		out.print(line.append('\n'));
		out.flush();
	}

	private String readLine() throws IOException {
		String line = in.readLine();
		if (line == null)
			throw new EOFException("the server closed the connection");
		return line;
	}

	/** The answer's fields; an ERROR answer throws with its reason. */
	private String[] receive() throws IOException {
		String[] fields = readLine().split("\t", -1);
		if (fields[0].equals("ERROR"))
			throw new IOException(fields.length > 1 ? fields[1] : "error");
		return fields;
	}

	private Vector readScreen() throws IOException {
		receive();
		Vector screen = new Vector();
		for (String line = readLine(); !line.equals("END"); line = readLine()) {
			screen.addElement(line.split("\t", -1));
		}
		return screen;
	}
}
