package javax.microedition.io;

import java.io.IOException;

/**
 * The most basic type of connection.
 */
public interface Connection {

	/**
	 * On a Link, the socket closes only once every opened stream is closed too.
	 */
	public void close() throws IOException;

}
