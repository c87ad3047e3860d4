package javax.bluetooth;

import com.rococosoft.impronto.ImprontoLocalDevice;

import java.io.IOException;

import javax.microedition.io.Connection;

import unnamed.aD;
import unnamed.aK;

public class RemoteDevice {

	private	String address;
	private aD impl;
	
	/**
	 * The address is upper-cased before use, so equals and hashCode ignore letter case in
	 * addresses.
	 */
	public RemoteDevice(String address) {
		address = address.toUpperCase();
		try {
			// Passing the local device's own address is refused, but only when the local device
			// can be loaded.
			if (address.equals(LocalDevice.getLocalDevice().getBluetoothAddress().toUpperCase())) {
				throw new IllegalArgumentException("The address is local!");
			}
		} catch (BluetoothStateException e) {
			//Ignore local device is not loaded		
		}
		this.address = address;
		impl = aK.a(this.address);
	}

	/**
	 * Returns whether or not this device is trusted.
	 */
	public boolean isTrustedDevice() {
		return impl.d();
	}

	/**
	 * Returns the friendly name of this device.
	 */
	public String getFriendlyName(boolean alwaysAsk) throws IOException {
		return impl.a(alwaysAsk);
	}

    /**
     * Returns the Bluetooth address of the remote device.
     */
    public final String getBluetoothAddress() {
    	return this.address;
    }
    
   	/**
   	 * Equality depends on the upper-cased address alone, so two instances for the same address are
   	 * equal.
   	 */
   	public boolean equals(Object obj) {
		if ((obj == null) || !(obj instanceof RemoteDevice)) {
			return false;
		} else {
			return isSameDevice((RemoteDevice) obj);
		}
	}
	
	private final boolean isSameDevice(RemoteDevice rdev) {
		return getBluetoothAddress().equals(rdev.getBluetoothAddress());
	}
   	
	/**
	 * Must stay consistent with equals, which compares addresses only.
	 */
	public int hashCode() {
		return getBluetoothAddress().hashCode();
	}

	/**
	 * Retrieves a RemoteDevice given The Connection object. 
	 */
	public static RemoteDevice getRemoteDevice(Connection conn) throws IOException {
		// Called only for its side effect of making sure the local device exists before the
		// platform instance is requested without creating it.
		LocalDevice.getLocalDevice();
		ImprontoLocalDevice impl = ImprontoLocalDevice.getImprontoLocalDevice(false);
		if (impl == null) {
			throw new BluetoothStateException("Couldn't get local device");
		}
		return impl.getRemoteDevice(conn);
	}

	/**
	 * Attempts to authenticate this device
	 */
	public boolean authenticate() throws IOException {
		return impl.b();
	}

	/**
	 * Attempts to authorize this device given this connection.
	 */
	public boolean authorize(Connection conn) throws IOException {
		// The connection must lead to this same address, or the call throws before reaching the
		// delegate.
		if (!isSameDevice(getRemoteDevice(conn))) {
			throw new IllegalArgumentException("not a connection to this RemoteDevice");
		}
		return impl.b(conn);
	}

	/**
	 * Encrypts communications with this device according to the value of
	 * on.
	 */
	public boolean encrypt(Connection conn, boolean on) throws IOException {
		if (!isSameDevice(getRemoteDevice(conn))) {
			throw new IllegalArgumentException("not a connection to this RemoteDevice");
		}
		return impl.a(conn, on);
	}

	/**
	 * Returns true if this device has been authenticated.
	 */
	public boolean isAuthenticated() {
		return impl.a();
	}

	/**
	 * Returns true if this device has been authorized for the given Connection.
	 */
	public boolean isAuthorized(Connection conn) throws IOException {
		if (!isSameDevice(getRemoteDevice(conn))) {
			throw new IllegalArgumentException("not a connection to this RemoteDevice");
		}
		return impl.a(conn);
	}

	/**
	 * Returns true if communications with this device are encrypted.
	 */
	public boolean isEncrypted() {
		return impl.c();
	}


}
