/*
 * Caches the string values of a token group in a local file named from ap, ver and cacheId.
 * loadFromServer copies the values of an MToken fetched for the group into elements and then
 * writes them with saveToCache, while loadFromCache reads them back. The file starts with a
 * lowercased "ap,ver,id,signature,count" header, followed by one trimmed value per line. The
 * elements array and elementCount are the state shared by the accessors, the enumerator and both
 * load paths.
 */
package doc;

import comm.IOHandler;
import comm.msg.MToken;
import comm.msg.MTokenItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import view.CharView;

public class TokenCacheEntry {

	private String cacheId, cacheSig;
	private String ap, ver;
	private int ids[];
	private String elements[];
	private int elementCount, elementMax;
	private int group;


	public TokenCacheEntry() {
		
	}

	public TokenCacheEntry(int group, String ap, String ver, String cacheId,
			String cacheSig) {

		this.ap = ap;
		this.ver = ver;
		this.cacheId = cacheId;
		this.cacheSig = cacheSig;
		this.group = group;

	}

	public int getElementCount() {
		return this.elementCount;
	}

	/**
	 * Throws if elements has not been filled by a load or if index is past the array length.
	 */
	public Object getElementData(int index) {
		return elements[index];
	}

	/**
	 * Returns the internal array itself, so callers see and can change the cached values.
	 */
	public Object[] getElementDataArray() {
		return elements;
	}

	public int getGroup() {
		return group;
	}

	public Enumeration getTokenElements() {
		return new TokenCacheEntryEnumerator(this);
	}

	public boolean loadFromCache() {

		BufferedReader cache = null;

		try {

			cache = new BufferedReader(new FileReader(
					(CharView.cachePathPrefix
					+ "/tmp/cache/tokens/" + ap + ver + this.cacheId)
					.toLowerCase()));

			// read meta info first
			String cmeta = cache.readLine();
			// The header needs five comma-separated fields with an integer count last;
			// "app,2,menu,abc,3" means three value lines follow.
			StringTokenizer mtok = new StringTokenizer(cmeta, ",");

			String entryAp = (String) mtok.nextElement();
			String entryVer = (String) mtok.nextElement();
			String entryId = (String) mtok.nextElement();
			String entrySig = (String) mtok.nextElement();
			int count = Integer
					.parseInt((String) mtok.nextElement());

			if (!entrySig.equals(this.cacheSig.toLowerCase())) {
				// different version of the token detected, abort load
				cache.close();
				return false;
			}

			elements = new String[count];
			elementCount = count;

			int counter = 0;
			// A file with fewer value lines than count makes readLine return null, trim throws,
			// and the load reports a miss.
			while ((counter < count) && ((elements[counter] = cache.readLine().trim()) != null))
				counter++;

			cache.close();

		} catch (Exception e) {
			// A missing file or a malformed header also counts as a miss.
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
		// obtain data from server
		MToken token = ioHandler.getToken(group, 0, 0);
		// A null token or group 0 returns false without touching elements.
		if (token == null || group == 0)
			return false;

		Vector tokenBlock = token.getTokenBlock();
		int tokenCount = token.getTokenCount();

		elements = new String[tokenCount];
		elementCount = 0;

		// tokenBlock must hold at least tokenCount MTokenItem entries; elementCount ends equal to
		// tokenCount.
		for (int idx = 0; idx < tokenCount; idx++) {
			MTokenItem item = (MTokenItem) tokenBlock
					.elementAt(idx);
			elements[idx] = item.getVal();
			elementCount++;
		}

		// Write failures are swallowed inside saveToCache, so this still returns true.
		saveToCache();
		return true;
	}

	public void saveToCache() {
		BufferedWriter cache = null;

		try {
			cache = new BufferedWriter(new FileWriter(
					(CharView.cachePathPrefix + "/tmp/cache/tokens/" + ap
							+ ver + this.cacheId).toLowerCase()));
			// write meta info first

			cache.write((ap + "," + this.ver + "," + this.cacheId + ","
					+ this.cacheSig + "," + this.elementCount)
					.toLowerCase());
			// The lowercased signature in this header is what loadFromCache compares against.
			cache.newLine();

			Enumeration tokenElements = this.getTokenElements();
			while (tokenElements.hasMoreElements()) {
				// Each value is trimmed and written on its own line, so a value must not contain a
				// line break.
				cache.write(tokenElements.nextElement().toString().trim());
				cache.newLine();
			}
			cache.close();
		} catch (Exception e) {
		}

	}

	/**
	 * This is the group that loadFromServer requests and that getGroup returns.
	 */
	public void setGroup(int group) {
		this.group = group;
	}
}
