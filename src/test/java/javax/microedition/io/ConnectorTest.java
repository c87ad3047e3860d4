/*
 * Checks that Connector.open refuses malformed names and modes, a null name and an unknown scheme,
 * each with its own exception.
 */
package javax.microedition.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConnectorTest {

	@Test
	public void openRefusesBadNames() throws Exception {
		// Each name is tried with the mode at the same index in modes.
		String[] bad = { "btspp://localhost:1101", "btspp", ":x", "btspp:" };
		int[] modes = { 0, Connector.READ, Connector.WRITE, Connector.READ_WRITE };
		for (int i = 0; i < bad.length; i++) {
			try {
				Connector.open(bad[i], modes[i]);
				fail(bad[i]);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			Connector.open(null, 0);
			fail();
		} catch (NullPointerException e) {
		}
		try {
			Connector.open("http://localhost");
			fail();
		} catch (ConnectionNotFoundException e) {
		}
	}

}
