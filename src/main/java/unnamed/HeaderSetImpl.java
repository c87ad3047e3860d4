/*
 * Stores OBEX headers in the inherited Hashtable, keyed by the header ID boxed as an Integer. A
 * null value removes the header, and the lookup methods box the ID the same way.
 */
package unnamed;

import java.util.Hashtable;

import javax.obex.HeaderSet;

/**
 * Headers kept in a Hashtable keyed by header ID.
 */
public class HeaderSetImpl extends Hashtable implements HeaderSet {

	public void setHeader(int headerID, Object headerValue) {
		if (headerValue == null) {
			remove(new Integer(headerID));
		} else {
			put(new Integer(headerID), headerValue);
		}
	}

	public Object getHeader(int headerID) {
		return get(new Integer(headerID));
	}

	public int[] getHeaderList() {
		// Returns null instead of an empty array when no header is set.
		return isEmpty() ? null : ServiceRecordImpl.ids(this);
	}

}
