/*
 * Two OBEX response codes; the private constructor blocks instantiation.
 */
package javax.obex;

/**
 * OBEX response codes.
 */
public class ResponseCodes {

	public static final int OBEX_HTTP_OK = 0xA0;
	public static final int OBEX_HTTP_NOT_IMPLEMENTED = 0xD1;

	private ResponseCodes() {
	}

}
