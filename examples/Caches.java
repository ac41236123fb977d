/*
 * A caller of the two caches: loads the token group 7 and the resource demo.1.logo (group images)
 * of the stand-in's demo data, each from the disk cache when its signature matches, else from the
 * server, and prints what it got and where it came from.
 * Run: java -cp target/client.jar examples/Caches.java [host] [port] [cache folder] [signature]
 */
import java.io.File;
import java.util.Enumeration;

import comm.IOHandler;
import doc.ResourceCacheEntry;
import doc.TokenCacheEntry;
import view.CharView;

public class Caches {

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "localhost";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8060;
		String signature = args.length > 3 ? args[3] : "1";

		// The cache folders, as the start makes them.
		CharView.cachePathPrefix = args.length > 2 ? args[2] : System.getProperty("user.home");
		new File(CharView.cachePathPrefix, "tmp/cache/resources").mkdirs();
		new File(CharView.cachePathPrefix, "tmp/cache/tokens").mkdirs();

		IOHandler ioHandler = new IOHandler(host, port);
		ioHandler.login("demo", "x", "", "", "", "main");

		TokenCacheEntry tokens = new TokenCacheEntry(7, "demo", "1", "colors", signature);
		String from = tokens.loadFromCache() ? "disk" : tokens.loadFromServer(ioHandler) ? "server" : null;
		System.out.print("token group 7 from " + (from != null ? from : "nowhere: a miss") + ":");
		for (Enumeration e = tokens.getTokenElements(); from != null && e.hasMoreElements();)
			System.out.print(" " + e.nextElement());
		System.out.println();

		ResourceCacheEntry logo = new ResourceCacheEntry("demo.1.logo", signature, "images");
		from = logo.loadFromCache() ? "disk" : logo.loadFromServer(ioHandler) ? "server" : null;
		System.out.println("resource demo.1.logo from " + (from != null ? from + ": " + logo.getData() : "nowhere: a miss"));
		ioHandler.close();
	}
}
