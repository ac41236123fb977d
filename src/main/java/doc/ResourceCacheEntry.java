/*
 * Caches a resource's data in a local file named from the three dot-separated parts of its
 * cacheId. The file holds a lowercased "id,signature" header line followed by one data line.
 * loadFromCache accepts the file only when the stored signature matches the expected one, and
 * loadFromServer fetches fresh data through the IOHandler and writes it back with saveToCache.
 */
package doc;

import comm.IOHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.StringTokenizer;

import view.CharView;

public class ResourceCacheEntry {

	private String cacheId;
	private String cacheSig;
	private String group;
	private String data;

	private String ap, ver, cache;

	public ResourceCacheEntry() {

	}

	public ResourceCacheEntry(String cacheId, String cacheSig, String group) {

		this.cacheId = cacheId;
		this.cacheSig = cacheSig;
		this.group = group;
	
	  // cacheId needs at least three dot-separated parts or nextElement throws; "app.2.logo" gives
	  // ap "app", ver "2", cache "logo" and the file name "app2logo".
	  StringTokenizer tok = new StringTokenizer(cacheId, ".");
	  ap = (String) tok.nextElement();
	  ver = (String) tok.nextElement();
	  cache = (String) tok.nextElement();
	}

	public String getData() {
		return data;
	}

	public boolean loadFromCache() {
		BufferedReader cache = null;

		try {
			// The whole path, prefix included, is lowercased, matching the path saveToCache
			// writes.
			cache = new BufferedReader(new FileReader(
					(CharView.cachePathPrefix
							+ "/tmp/cache/resources/" + ap + ver
							+ this.cache).toLowerCase()
							));
			String tmp = cache.readLine();
			if (tmp == null) {
				return false;
			}

			StringTokenizer tok = new StringTokenizer(tmp, ",");

			String cacheId = (String) tok.nextElement();
			String cacheSig = (String) tok.nextElement();

			data = cache.readLine().trim();

			cache.close();

			// The stored signature was lowercased on write, so the expected one is lowercased
			// before comparing; any difference marks the entry stale.
			if (!cacheSig.equals(this.cacheSig.toLowerCase())) {

				// Data is treated as a file path here, and only files under the resource cache
				// directory are deleted.
				if (data.startsWith(CharView.cachePathPrefix
							+ "/tmp/cache/resources/")) {
					// flush obsolete entry
					File file = new File(data);
					file.delete();
				}
				return false;
			}
		} catch (Exception e) {
			// A missing file, a header without a second comma field or a missing data line all
			// count as a miss.
			return false;
		} finally {
			// Closes the reader on every path, a miss included.
			try {
				if (cache != null)
					cache.close();
			} catch (Exception e) {
			}
		}
		return true;
	}

	public boolean loadFromServer(IOHandler ioHandler) {
		data = ioHandler.getResource(cacheId, group,
				CharView.cachePathPrefix
						+ "/tmp/cache/resources/");

		// A null result leaves nothing cached.
		if (data == null)
			return false;

		saveToCache();

		return true;
	}


	public void saveToCache() {
		BufferedWriter cache = null;

		try {
			cache = new BufferedWriter(new FileWriter(
					(CharView.cachePathPrefix
							+ "/tmp/cache/resources/" + ap
							+ ver + this.cache).toLowerCase()
							));
			
			// Only the header is lowercased; the data line is written as received.
			cache.write((cacheId + "," + this.cacheSig).toLowerCase());
			cache.newLine();
			cache.write(data);
			cache.newLine();
			cache.close();
		} catch (Exception e) {
		}

	}
}
