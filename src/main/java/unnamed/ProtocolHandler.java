package unnamed;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Opens the connections of one protocol; Connector hands it what follows the protocol's colon.
 */
public interface ProtocolHandler {

	/**
	 * name is the rest of the URL after the protocol, for example "//localhost:EC40;name=Echo".
	 */
	public Connection open(String name, int mode, boolean timeouts) throws IOException;

}
