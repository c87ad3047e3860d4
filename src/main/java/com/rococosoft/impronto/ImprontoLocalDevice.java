package com.rococosoft.impronto;

import com.rococosoft.io.protocol.btspp.ProtocolHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.ServiceRegistrationException;
import javax.microedition.io.Connection;

/**
 * This JVM's device. It publishes itself as the file named by its address in the air folder,
 * which the other devices of this machine read.
 */
public class ImprontoLocalDevice {

	private static ImprontoLocalDevice instance = null;
	private static final Hashtable properties = new Hashtable();

	static {
		properties.put("bluetooth.api.version", "1.0");
		properties.put("bluetooth.connected.inquiry", "true");
		properties.put("bluetooth.connected.page", "true");
		properties.put("bluetooth.connected.inquiry.scan", "true");
		properties.put("bluetooth.connected.page.scan", "true");
		properties.put("bluetooth.master.switch", "false");
	}

	private String address;
	private String name;
	private int deviceClass;
	private File air;
	private Vector trusted = new Vector();
	private int discoverable = DiscoveryAgent.NOT_DISCOVERABLE;
	/** Open notifiers and their records. */
	private Hashtable services = new Hashtable();

	/**
	 * Reads the settings from the bt.* system properties.
	 */
	private ImprontoLocalDevice() {
		// Default address is the low 48 bits of a random long as 12 upper-case hex digits. For
		// example, 0x00001A2B3C4D5E6F gives 1A2B3C4D5E6F.
		String random = String.format("%012X", new Long(new Random().nextLong() & 0xFFFFFFFFFFFFL));
		// Upper-cased so it matches the trusted entries and the file names, which are upper-cased
		// too.
		address = System.getProperty("bt.address", random).toUpperCase();
		name = System.getProperty("bt.name", "Bluetooth device");
		// bt.class is read as hex, so "1F00" gives 7936. A non-hex value throws
		// NumberFormatException.
		deviceClass = Integer.parseInt(System.getProperty("bt.class", "0"), 16);
		air = new File(System.getProperty("bt.air", new File(System.getProperty("java.io.tmpdir"), "bt-air").getPath()));
		// Entries are split on commas or spaces and upper-cased, so "aa11, bb22" gives AA11 and
		// BB22.
		StringTokenizer st = new StringTokenizer(System.getProperty("bt.trusted", "").toUpperCase(), ", ");
		while (st.hasMoreTokens()) {
			trusted.addElement(st.nextToken());
		}
	}

	/**
	 * Returns the local device, made and published on first use when create is true.
	 */
	public static synchronized ImprontoLocalDevice getImprontoLocalDevice(boolean create)
			throws BluetoothStateException {
		if (instance == null && create) {
			ImprontoLocalDevice device = new ImprontoLocalDevice();
			// The folder must exist before publish writes into it.
			device.air.mkdirs();
			device.publish();
			// The device leaves the air when this JVM exits normally.
			device.file(device.address).deleteOnExit();
			instance = device;
		}
		// Null when no device has been made yet and create is false.
		return instance;
	}

	/**
	 * Returns the named Bluetooth property, or null if there is none.
	 */
	public static String a(String name) {
		return (String) properties.get(name);
	}

	public String getFriendlyName() {
		return name;
	}

	public DeviceClass a() {
		return new DeviceClass(deviceClass);
	}

	public String getBluetoothAddress() {
		return address;
	}

	public int getDiscoverable() {
		return discoverable;
	}

	/**
	 * Sets the discoverable mode: NOT_DISCOVERABLE or an access code.
	 */
	public boolean a(int mode) throws BluetoothStateException {
		// Accepts NOT_DISCOVERABLE, or an access code from LIAC up to 0x9E8B3F.
		if (mode != DiscoveryAgent.NOT_DISCOVERABLE && (mode < DiscoveryAgent.LIAC || mode > 0x9E8B3F)) {
			throw new IllegalArgumentException("invalid discoverable mode");
		}
		discoverable = mode;
		// Republished so that inquiries by other devices see the new mode.
		publish();
		return true;
	}

	/**
	 * Returns the record of an open notifier of this device.
	 */
	public ServiceRecord a(Connection notifier) {
		ServiceRecord record = (ServiceRecord) services.get(notifier);
		if (record == null) {
			throw new IllegalArgumentException("not an open notifier of this device");
		}
		return record;
	}

	/**
	 * Publishes the record again, so that searches see its attributes as they are now.
	 */
	public void a(ServiceRecord record) throws ServiceRegistrationException {
		// contains checks the records, which are the values of services, not the notifiers.
		if (!services.contains(record)) {
			throw new IllegalArgumentException("not the record of an open notifier");
		}
		try {
			publish();
		} catch (BluetoothStateException e) {
			throw new ServiceRegistrationException(e.getMessage());
		}
	}

	/**
	 * Returns the device at the other end of a stream connection.
	 */
	public RemoteDevice getRemoteDevice(Connection conn) {
		if (!(conn instanceof ProtocolHandler.Link)) {
			throw new IllegalArgumentException("not a btspp stream connection");
		}
		return new RemoteDevice(((ProtocolHandler.Link) conn).address);
	}

	/**
	 * Returns the addresses this device trusts.
	 */
	public Vector getTrusted() {
		return trusted;
	}

	/**
	 * Publishes the notifier's record.
	 */
	public void addService(Connection notifier, ServiceRecord record) throws BluetoothStateException {
		services.put(notifier, record);
		publish();
	}

	/**
	 * Withdraws the notifier's record.
	 */
	public void removeService(Connection notifier) throws BluetoothStateException {
		services.remove(notifier);
		publish();
	}

	/**
	 * Returns the addresses of the other devices in the air.
	 */
	public String[] devices() {
		// list returns null when the folder is missing, which gives an empty array.
		String[] names = air.list();
		Vector found = new Vector();
		for (int i = 0; names != null && i < names.length; i++) {
			// Names with a dot are publish's temporary files. This device's own file is skipped.
			if (names[i].indexOf('.') < 0 && !names[i].equals(address)) {
				found.addElement(names[i]);
			}
		}
		String[] addresses = new String[found.size()];
		found.copyInto(addresses);
		return addresses;
	}

	/**
	 * Reads a device from the air: its name, class, discoverable mode and records, or null when
	 * it is not in range.
	 */
	public Hashtable read(String address) {
		// Any failure, whether a missing file or an unreadable one, counts as out of range.
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(address)));
			try {
				return (Hashtable) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes this device's file to a temporary file, then moves it into place.
	 */
	private synchronized void publish() throws BluetoothStateException {
		Hashtable device = new Hashtable();
		device.put("name", name);
		device.put("class", new Integer(deviceClass));
		device.put("discoverable", new Integer(discoverable));
		// The records are serialized, so each one must be Serializable.
		device.put("records", new Vector(services.values()));
		// The dot keeps devices() from reporting the temporary file. The atomic move means readers
		// see either the old file or the new one, never a partial one.
		File temp = file("." + address);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(temp));
			try {
				out.writeObject(device);
			} finally {
				out.close();
			}
			Files.move(temp.toPath(), file(address).toPath(), StandardCopyOption.REPLACE_EXISTING,
					StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new BluetoothStateException("cannot write to the air: " + e.getMessage());
		}
	}

	private File file(String address) {
		return new File(air, address);
	}

}
