package unnamed;

import com.rococosoft.impronto.ImprontoLocalDevice;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.microedition.io.Connection;

/**
 * The state of one remote device: its name, security and authorized connections.
 */
public class aD {

	private String address;
	private String name;
	private boolean authenticated;
	private boolean encrypted;
	private Vector authorized = new Vector();

	aD(String address) {
		this.address = address;
	}

	/**
	 * Returns the device's friendly name, read from the air when alwaysAsk or not yet known.
	 */
	public synchronized String a(boolean alwaysAsk) throws IOException {
		// The name is cached, so later calls read the air only when alwaysAsk is true.
		if (alwaysAsk || name == null) {
			Hashtable device = read();
			if (device == null) {
				throw new IOException("device not in range: " + address);
			}
			name = (String) device.get("name");
		}
		return name;
	}

	/**
	 * Whether the address is listed in bt.trusted.
	 */
	public boolean d() {
		// Exact match: the trusted entries are upper-cased, so address must be upper-case too.
		return local().getTrusted().contains(address);
	}

	/**
	 * Authenticates the device: true, and authenticated from then on, when it is in range.
	 */
	public synchronized boolean b() {
		if (read() == null) {
			return false;
		}
		// Once set, authenticated never goes back to false.
		authenticated = true;
		return true;
	}

	public boolean a() {
		return authenticated;
	}

	/**
	 * Authorizes the connection, authenticating the device first if needed.
	 */
	public synchronized boolean b(Connection conn) {
		if (!authenticated && !b()) {
			return false;
		}
		// A connection that is authorized twice is listed twice.
		authorized.addElement(conn);
		return true;
	}

	public boolean a(Connection conn) {
		return authorized.contains(conn);
	}

	/**
	 * Turns encryption on, which needs authentication, or off.
	 */
	public synchronized boolean a(Connection conn, boolean on) {
		// Turning encryption off always succeeds.
		if (on && !authenticated && !b()) {
			return false;
		}
		encrypted = on;
		return true;
	}

	public boolean c() {
		return encrypted;
	}

	private Hashtable read() {
		return local().read(address);
	}

	/**
	 * Returns the local device, made if there is none yet.
	 */
	static ImprontoLocalDevice local() {
		try {
			return ImprontoLocalDevice.getImprontoLocalDevice(true);
		} catch (BluetoothStateException e) {
			// Rethrown unchecked so that callers need not declare BluetoothStateException.
			throw new IllegalStateException(e.getMessage());
		}
	}

}
