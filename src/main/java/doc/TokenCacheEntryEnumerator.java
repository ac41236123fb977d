/*
 * Walks a TokenCacheEntry's elements by index, from 0 up to getElementCount(), each nextElement
 * returning getElementData at the current index.
 */
package doc;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates the elements of a TokenCacheEntry in order.
 */
public class TokenCacheEntryEnumerator implements Enumeration {

	private TokenCacheEntry entry;
	private int index = 0;

	public TokenCacheEntryEnumerator(TokenCacheEntry entry) {
		this.entry = entry;
	}

	public boolean hasMoreElements() {
		return index < entry.getElementCount();
	}

	public Object nextElement() {
		// Past the last element it throws rather than reading an out-of-range index.
		if (!hasMoreElements())
			throw new NoSuchElementException();
		return entry.getElementData(index++);
	}
}
