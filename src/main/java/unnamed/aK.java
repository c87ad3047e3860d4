package unnamed;

import java.util.Hashtable;

/**
 * Keeps one aD per remote address, so every RemoteDevice of an address shares its state.
 */
public class aK {

	private static Hashtable devices = new Hashtable();

	/**
	 * Synchronized so that two threads asking for the same address get the same aD.
	 */
	public static synchronized aD a(String address) {
		aD device = (aD) devices.get(address);
		if (device == null) {
			device = new aD(address);
			devices.put(address, device);
		}
		return device;
	}

}
