package javax.bluetooth;

import unnamed.p;

/**
 * Every call is delegated to impl, which is made once when the singleton is created.
 */
public class DiscoveryAgent {

	// FIELDS
	/**
	 * Device staying in non-discoverable mode.
	 */
	public static final int NOT_DISCOVERABLE = 0;

	/**
	 * General Inquiry Access Code (GIAC)- an inquiry access code that is common
	 * to all Bluetooth devices.
	 */
	public static final int GIAC = 0x9E8B33;

	/**
	 * Limited Inquiry Access Code (LIAC)- an inquiry access code that is common
	 * to Bluetooth devices that are in limited discoverable mode.
	 */
	public static final int LIAC = 0x9E8B00;

	/**
	 * Option for retrieveDevices: cached devices.
	 */
	public static final int CACHED = 0;

	/**
	 * Option for retrieveDevices: pre-known devices.
	 */
	public static final int PREKNOWN = 1;

	private p impl = new p();
	private static DiscoveryAgent instance = null;

	/*
	 * Singleton Design
	 */
	private DiscoveryAgent() {
	}

	public static synchronized DiscoveryAgent getInstance() {
		if (instance == null) {
			instance = new DiscoveryAgent();
		}
		return instance;
	}

	/**
	 * Returns an array of previously discovered devices.
	 * @param option either CACHED or PREKNOWN
	 */
	public RemoteDevice[] retrieveDevices(int option) {
		return impl.retrieveDevices(option);
	}

	/**
	 * This method will cause the local device to enter into the inquiry mode
	 * and signal the discovery listener with the device it finds.
	 * @param accessCode Access code is for either GIAC or LIAC.
	 * @param listener The Discovery listener
	 * @return true if the inquiry process has started
	 */
	public boolean startInquiry(int accessCode, DiscoveryListener listener)
			throws BluetoothStateException {
		return impl.startInquiry(accessCode, listener);
	}

	/**
	 * Terminates the inquiry in progress, if there is any.
	 * @param listener Discovery listener to cancel
	 * @return true if the inquiry has been cancelled successfully
	 */
	public boolean cancelInquiry(DiscoveryListener listener) {
		// The result comes only from the delegate; this class keeps no record of running
		// inquiries.
		return impl.cancelInquiry(listener);
	}

	/**
	 * Searches the given device for services matching the specified UUIDs
	 * and signals the discovery listener of the services found.
	 *
	 * @param attrSet A sorted set of the ids of the requested attributes in
	 *            increasing order OR null to indicate the default "all" set
	 * @param uuidSet List of UUIDs. At least one UUID is in the array.
	 * @param btDev The RemoteDevice to search.
	 * @param discListener The DiscoveryListener of a client implemented callback.
	 * @return the transaction ID of the search
	 */
	public int searchServices(int[] attrSet, UUID[] uuidSet,
			RemoteDevice btDev, DiscoveryListener discListener)
			throws BluetoothStateException {
		return impl.searchServices(attrSet, uuidSet, btDev, discListener);
	}

	/**
	 * Cancels the service search with the given transaction ID.
	 */
	public boolean cancelServiceSearch(int transID) {
		return impl.cancelServiceSearch(transID);
	}

	/**
	 * Returns the connection string for a service with the given UUID.
	 */
	public String selectService(UUID uuid, int security, boolean master)
			throws BluetoothStateException {
		return impl.selectService(uuid, security, master);
	}

}
