package javax.obex;

import unnamed.HeaderSetImpl;

/**
 * Default handler for OBEX server requests. Subclasses override the onxxx()
 * methods to handle the corresponding requests.
 */
public class ServerRequestHandler {

	/**
	 * -1 means no connection ID is set. Valid IDs are unsigned 32-bit values, so a long holds
	 * them.
	 */
	private long connectionId = -1;

	/**
	 * Creates a HeaderSet object.
	 *
	 * @return a new HeaderSet object
	 */
	public final HeaderSet createHeaderSet() {
		// This is final, so subclasses always get a HeaderSetImpl.
		return new HeaderSetImpl();
	}

	/**
	 * Sets the value of the connection ID header.
	 *
	 * @param id The value of the Connection ID header. This value must be in the range of
	 *           0 to 0xFFFFFFFF or -1 if the connection ID should not be used
	 * @exception IllegalArgumentException if <code>id</code> is out of range
	 */
	public void setConnectionID(long id) {
		// The l suffix matters: bare 0xFFFFFFFF is the int -1, which would reject every ID above
		// -1. The accepted values are -1 and 0 through 4294967295.
		if ((id < -1) || (id > 0xFFFFFFFFl))
			throw new IllegalArgumentException();

		connectionId = id;
	}

	/**
	 * Gets the value of the connection ID header. If no connection ID has been set,
	 * the value -1 is returned.
	 *
	 * @return the connection ID header or -1 if no connection ID header exists
	 */
	public long getConnectionID() {
		return connectionId;
	}

	/**
	 * Called when a client requests a connection. The default implementation
	 * accepts the connection.
	 *
	 * @param request The headers sent by the client in the connect request
	 * @param reply The headers that should be sent in the reply
	 * @return {@link ResponseCodes#OBEX_HTTP_OK}
	 */
	public int onConnect(HeaderSet request, HeaderSet reply) {
		// By default every connection is accepted without looking at the request headers.
		return ResponseCodes.OBEX_HTTP_OK;
	}

	/**
	 * Called when a client requests that the OBEX connection be broken.
	 * The default implementation does nothing.
	 *
	 * @param request the headers sent from the client requesting the disconnect
	 * @param reply the headers that will be sent to the client for the reply
	 */
	public void onDisconnect(HeaderSet request, HeaderSet reply) {
	}

	/**
	 * Called when a client wants to change the current path on the server.
	 * The default implementation does not support this request.
	 *
	 * @param request The headers sent from the client that indicates the folder
	 *                the server should change to
	 * @param reply The headers that will be sent to the client as a reply
	 * @param backup <CODE>true</CODE> if a client wants the server to back up a
	 *               directory; <CODE>false</CODE> otherwise
	 * @param create <CODE>true</CODE> if the server should create the directory if
	 *               that directory does not exist; <CODE>false</CODE> otherwise
	 * @return {@link ResponseCodes#OBEX_HTTP_NOT_IMPLEMENTED}
	 */
	public int onSetPath(HeaderSet request, HeaderSet reply, boolean backup, boolean create) {
		// Subclasses that support folders must override this; backup and create are ignored here.
		return ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED;
	}

	/**
	 * Called when a client wants to delete an object.
	 * The default implementation does not support this request.
	 *
	 * @param request The headers sent from the client requesting the delete
	 * @param reply The headers that will be sent to the client for the reply
	 * @return {@link ResponseCodes#OBEX_HTTP_NOT_IMPLEMENTED}
	 */
	public int onDelete(HeaderSet request, HeaderSet reply) {
		// Delete is refused unless overridden, and the request headers are not read.
		return ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED;
	}

	/**
	 * Called when a client wants to send an object to the server.
	 * The default implementation does not support this request.
	 *
	 * @param op the operation object for this put request
	 * @return {@link ResponseCodes#OBEX_HTTP_NOT_IMPLEMENTED}
	 * @see Operation
	 */
	public int onPut(Operation op) {
		// Put is refused unless overridden, and op is not read, so no data is consumed.
		return ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED;
	}

	/**
	 * Called when a client wants to get an object.
	 * The default implementation does not support this request.
	 *
	 * @param op the operation object for this get request
	 * @return {@link ResponseCodes#OBEX_HTTP_NOT_IMPLEMENTED}
	 * @see Operation
	 */
	public int onGet(Operation op) {
		// Get is refused unless overridden, and nothing is written to op.
		return ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED;
	}

	/**
	 * Called to notify the server that the authentication sequence failed.
	 * The default implementation does nothing.
	 * 
	 * @param userName the user name that is received with the failed response, 
	 *                 or null if the response did not contain a user name. 
	 */
	public void onAuthenticationFailure(byte[] userName) {
	}
}
