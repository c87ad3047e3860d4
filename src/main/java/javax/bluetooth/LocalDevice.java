package javax.bluetooth;

import com.rococosoft.impronto.ImprontoLocalDevice;

import javax.microedition.io.Connection;

/**
 * Singleton reference to the local device
 */
public class LocalDevice {

	private ImprontoLocalDevice impl;
	private static LocalDevice instance = null;

	/**
	 * If the platform device cannot be acquired the exception propagates and instance stays null,
	 * so the next call tries again.
	 */
	private LocalDevice() throws BluetoothStateException {
		impl = ImprontoLocalDevice.getImprontoLocalDevice(true);
	}

	/**
	 * Singleton reference to the local device
	 * @return the LocalDevice singleton object
	 */
	public static synchronized LocalDevice getLocalDevice() throws BluetoothStateException {
		if (instance == null) {
			instance = new LocalDevice();
		}
		return instance;
	}

	/**
	 * Returns an instance of DiscoveryAgent on this device.
	 * @return discovery agent associated with this local device
	 */
	public DiscoveryAgent getDiscoveryAgent() {
		// The agent is a separate process-wide singleton and is not tied to this particular
		// LocalDevice.
		return DiscoveryAgent.getInstance();
	}

	/**
	 * Returns the friendly name of the local device.
	 */
	public String getFriendlyName() {
		return impl.getFriendlyName();
	}

	/**
	 * Returns the device class of the local device.
	 * @return a DeviceClass object corresponding to the local device
	 */
	public DeviceClass getDeviceClass() {
		return impl.a();
	}

	/**
	 * Sets the Bluetooth discoverability mode. Discovery mode should be one
	 * of NOT_DISCOVERABLE, GIAC, or LIAC.
	 * @param mode The new Bluetooth discoverability mode
	 * @return true on success, otherwise false
	 */
	public boolean setDiscoverable(int mode) throws BluetoothStateException {
		return impl.a(mode);
	}

	/**
	 * Returns the named system property.
	 * @param propertyName - The name of the system property
	 * @return The property as a String
	 */
	public static String getProperty(String propertyName) {
		// Static, so properties can be read without first creating the local device.
		return ImprontoLocalDevice.a(propertyName);
	}

	/**
	 * Returns the discoverability mode of the local device.
	 * Discoverable modes are NOT_DISCOVERABLE, GIAC and LIAC.
	 * @return Returns the current discoverable value
	 */
	public int getDiscoverable() {
		return impl.getDiscoverable();
	}
	
	public String getBluetoothAddress() {
		return impl.getBluetoothAddress();
	}

	public ServiceRecord getRecord(Connection notifier) {
		return impl.a(notifier);
	}

	public void updateRecord(ServiceRecord srvRecord)
			throws ServiceRegistrationException {
		impl.a(srvRecord);
	}

}
