package javax.obex;

import java.io.IOException;

/**
 * The headers of an OBEX request or reply.
 */
public interface HeaderSet {

	/**
	 * Header IDs. HeaderSetImpl keys them as Integers in a Hashtable, so getHeaderList returns
	 * them in no fixed order.
	 */
	public static final int COUNT = 0xC0;
	public static final int NAME = 0x01;
	public static final int TYPE = 0x42;
	public static final int LENGTH = 0xC3;
	public static final int TIME_ISO_8601 = 0x44;
	public static final int TIME_4_BYTE = 0xC4;
	public static final int DESCRIPTION = 0x05;
	public static final int TARGET = 0x46;
	public static final int HTTP = 0x47;
	public static final int WHO = 0x4A;
	public static final int OBJECT_CLASS = 0x4F;
	public static final int APPLICATION_PARAMETER = 0x4C;

	/**
	 * Sets a header; a null value removes it.
	 */
	public void setHeader(int headerID, Object headerValue);

	/**
	 * Returns the value of a header, or null if it is not set.
	 */
	public Object getHeader(int headerID) throws IOException;

	/**
	 * Returns the IDs of the headers that are set, or null if there are none.
	 */
	public int[] getHeaderList() throws IOException;

}
