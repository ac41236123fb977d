/*
 * Stand-in for the application server, which is not to be had here. It speaks the client's wire
 * (UTF-8 lines, fields split by TAB) from a data folder, serves one session per connection and
 * prints each request it gets. Run: java stubs/StandInServer.java [port] [data folder]
 *
 * In the data folder: <process>.screen, a session's first screen (one control a line, as on the
 * wire); tokens, lines of group<TAB>value; resources/<group>/<cacheId>, the resources' bytes.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class StandInServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8060;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		ServerSocket server = new ServerSocket(port);
		System.out.println("stand-in server on port " + port + ", data " + data);
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket, data)).start();
		}
	}

	static void serve(Socket socket, File data) {
		List<String[]> screen = null;
		try (Socket s = socket;
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null; out.flush()) {
				System.out.println("request: " + line);
				String[] f = line.split("\t", -1);
				switch (f[0]) {
				case "LOGIN": {
					String process = f.length > 6 && !f[6].isEmpty() ? f[6] : "main";
					File file = new File(data, process + ".screen");
					if (f.length < 2 || f[1].isEmpty()) {
						out.print("ERROR\tno user given\n");
					} else if (!file.isFile()) {
						out.print("ERROR\tno screen for process " + process + "\n");
					} else {
						screen = new ArrayList<>();
						for (String control : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
							if (!control.trim().isEmpty())
								screen.add(control.split("\t", -1));
						sendScreen(out, screen);
					}
					break;
				}
				case "EVENT": {
					for (String field; !(field = in.readLine()).equals("END");) {
						System.out.println("request: " + field);
						String[] v = field.split("\t", -1);
						if (screen != null)
							screen.get(Integer.parseInt(v[1]))[5] = v[2];
					}
					if (screen == null)
						out.print("ERROR\tnot logged in\n");
					else
						sendScreen(out, screen);
					break;
				}
				case "PING":
					out.print("PONG\n");
					break;
				case "TOKEN": {
					List<String> values = new ArrayList<>();
					File tokens = new File(data, "tokens");
					if (tokens.isFile())
						for (String t : Files.readAllLines(tokens.toPath(), StandardCharsets.UTF_8))
							if (t.startsWith(f[1] + "\t"))
								values.add(t.substring(f[1].length() + 1));
					int start = Integer.parseInt(f[2]);
					int count = Integer.parseInt(f[3]);
					if (values.isEmpty() || start >= values.size()) {
						out.print("ERROR\tno token group " + f[1] + "\n");
					} else {
						int end = count == 0 ? values.size() : Math.min(values.size(), start + count);
						out.print("TOKENS\t" + (end - start) + "\n");
						for (String v : values.subList(start, end))
							out.print(v + "\n");
					}
					break;
				}
				case "RESOURCE": {
					File file = new File(data, "resources/" + f[2] + "/" + f[1]);
					if (file.isFile())
						out.print("DATA\t" + Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())) + "\n");
					else
						out.print("ERROR\tno resource " + f[1] + " in group " + f[2] + "\n");
					break;
				}
				default:
					out.print("ERROR\tunknown request " + f[0] + "\n");
				}
			}
		} catch (Exception e) {
			System.out.println("session ended: " + e);
		}
	}

	static void sendScreen(PrintWriter out, List<String[]> screen) {
		out.print("SCREEN\n");
		for (String[] control : screen)
			out.print(String.join("\t", control) + "\n");
		out.print("END\n");
	}
}
