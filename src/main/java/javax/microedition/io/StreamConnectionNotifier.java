package javax.microedition.io;

import java.io.IOException;

/**
 * Waits for clients and hands out a StreamConnection for each.
 */
public interface StreamConnectionNotifier extends Connection {

	/**
	 * Waits for a client to connect.
	 */
	public StreamConnection acceptAndOpen() throws IOException;

}
