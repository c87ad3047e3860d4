package unnamed;

import com.rococosoft.impronto.ImprontoLocalDevice;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * Inquiries and service searches over the air. The listener is called from a thread of its own.
 */
public class p {

	/** The listener of the running inquiry, or null. */
	private DiscoveryListener inquirer;
	private boolean terminated;
	private Vector cached = new Vector();
	private int lastTransID = 0;
	/** The transaction IDs of the running searches. */
	private Vector searches = new Vector();

	/**
	 * Reports each device in range that answers the access code, then ends after a one-second
	 * window.
	 */
	public synchronized boolean startInquiry(final int accessCode, final DiscoveryListener listener)
			throws BluetoothStateException {
		// Same range as the discoverable mode. An invalid code throws before any state changes.
		if (accessCode < DiscoveryAgent.LIAC || accessCode > 0x9E8B3F) {
			throw new IllegalArgumentException("invalid access code");
		}
		// Only one inquiry runs at a time; inquire clears inquirer once the window ends.
		if (inquirer != null) {
			throw new BluetoothStateException("an inquiry is running");
		}
		final ImprontoLocalDevice local = ImprontoLocalDevice.getImprontoLocalDevice(true);
		inquirer = listener;
		terminated = false;
		// Callbacks run on this new thread, so startInquiry returns before any device is reported.
		new Thread() {
			public void run() {
				inquire(local, accessCode, listener);
			}
		}.start();
		return true;
	}

	private void inquire(ImprontoLocalDevice local, int accessCode, DiscoveryListener listener) {
		String[] addresses = local.devices();
		for (int i = 0; i < addresses.length; i++) {
			Hashtable device = local.read(addresses[i]);
			if (device == null) {
				continue;
			}
			int mode = ((Integer) device.get("discoverable")).intValue();
			// A GIAC inquiry also finds devices discoverable under LIAC. Any other code must match
			// exactly.
			if (mode == accessCode || (accessCode == DiscoveryAgent.GIAC && mode == DiscoveryAgent.LIAC)) {
				RemoteDevice found = new RemoteDevice(addresses[i]);
				synchronized (this) {
					if (!cached.contains(found)) {
						cached.addElement(found);
					}
				}
				// Called outside the lock, so the listener may call cancelInquiry or other methods
				// of this object.
				listener.deviceDiscovered(found, new DeviceClass(((Integer) device.get("class")).intValue()));
			}
		}
		boolean ended;
		synchronized (this) {
			// The one-second window starts after the scan. left is recomputed because wait can
			// return early.
			long end = System.currentTimeMillis() + 1000;
			for (long left = 1000; !terminated && left > 0; left = end - System.currentTimeMillis()) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					// An interrupt ends the window. It is reported as completed unless the inquiry
					// was cancelled.
					break;
				}
			}
			ended = terminated;
			// Cleared before inquiryCompleted, so the listener can start the next inquiry from
			// inside that callback.
			inquirer = null;
		}
		listener.inquiryCompleted(ended ? DiscoveryListener.INQUIRY_TERMINATED
				: DiscoveryListener.INQUIRY_COMPLETED);
	}

	/**
	 * Ends the listener's running inquiry.
	 */
	public synchronized boolean cancelInquiry(DiscoveryListener listener) {
		// Returns false for another listener's inquiry or for one already cancelled.
		if (inquirer == null || inquirer != listener || terminated) {
			return false;
		}
		terminated = true;
		notifyAll();
		return true;
	}

	/**
	 * Returns the devices inquiries found (CACHED) or the trusted ones (PREKNOWN), or null when
	 * there are none.
	 */
	public synchronized RemoteDevice[] retrieveDevices(int option) {
		Vector devices;
		if (option == DiscoveryAgent.CACHED) {
			devices = cached;
		} else if (option == DiscoveryAgent.PREKNOWN) {
			devices = new Vector();
			for (Enumeration e = aD.local().getTrusted().elements(); e.hasMoreElements();) {
				devices.addElement(new RemoteDevice((String) e.nextElement()));
			}
		} else {
			throw new IllegalArgumentException("invalid option");
		}
		// Returns null, never an empty array.
		if (devices.isEmpty()) {
			return null;
		}
		RemoteDevice[] result = new RemoteDevice[devices.size()];
		devices.copyInto(result);
		return result;
	}

	/**
	 * Searches the device for the records holding every UUID of uuidSet.
	 * @return the transaction ID
	 */
	public synchronized int searchServices(final int[] attrSet, final UUID[] uuidSet,
			final RemoteDevice btDev, final DiscoveryListener listener) throws BluetoothStateException {
		if (uuidSet.length == 0) {
			throw new IllegalArgumentException("no UUID to search for");
		}
		final ImprontoLocalDevice local = ImprontoLocalDevice.getImprontoLocalDevice(true);
		// Transaction IDs start at 1. The ID is listed before the thread starts, so
		// cancelServiceSearch works at once.
		final int transID = ++lastTransID;
		searches.addElement(new Integer(transID));
		new Thread() {
			public void run() {
				search(local, transID, attrSet, uuidSet, btDev, listener);
			}
		}.start();
		return transID;
	}

	private void search(ImprontoLocalDevice local, int transID, int[] attrSet, UUID[] uuidSet,
			RemoteDevice btDev, DiscoveryListener listener) {
		Hashtable device = local.read(btDev.getBluetoothAddress());
		int respCode = DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE;
		if (device != null) {
			Vector found = records(device, uuidSet);
			for (Enumeration e = found.elements(); e.hasMoreElements();) {
				// Trimming changes only the records just read from the file, never the published
				// file.
				trim((ServiceRecordImpl) e.nextElement(), attrSet);
			}
			if (found.isEmpty()) {
				respCode = DiscoveryListener.SERVICE_SEARCH_NO_RECORDS;
			} else {
				ServiceRecord[] records = new ServiceRecord[found.size()];
				found.copyInto(records);
				// A search cancelled in the meantime reports no records.
				if (searches.contains(new Integer(transID))) {
					listener.servicesDiscovered(transID, records);
				}
				respCode = DiscoveryListener.SERVICE_SEARCH_COMPLETED;
			}
		}
		// A missing ID means cancelServiceSearch ran, and that overrides any other code.
		if (!searches.removeElement(new Integer(transID))) {
			respCode = DiscoveryListener.SERVICE_SEARCH_TERMINATED;
		}
		listener.serviceSearchCompleted(transID, respCode);
	}

	/**
	 * Ends a running search.
	 */
	public boolean cancelServiceSearch(int transID) {
		// Not synchronized, because Vector's own lock covers searches.
		return searches.removeElement(new Integer(transID));
	}

	/**
	 * Returns the URL of the first service holding the UUID on a discoverable device in range, or
	 * null.
	 */
	public String selectService(UUID uuid, int security, boolean master) throws BluetoothStateException {
		ImprontoLocalDevice local = ImprontoLocalDevice.getImprontoLocalDevice(true);
		String[] addresses = local.devices();
		for (int i = 0; i < addresses.length; i++) {
			Hashtable device = local.read(addresses[i]);
			// Any access code counts, not only GIAC. The first match in the folder's listing order
			// wins.
			if (device != null && ((Integer) device.get("discoverable")).intValue() != DiscoveryAgent.NOT_DISCOVERABLE) {
				Vector found = records(device, new UUID[] { uuid });
				if (!found.isEmpty()) {
					return ((ServiceRecord) found.firstElement()).getConnectionURL(security, master);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the device's records whose attribute values hold every UUID of uuidSet.
	 */
	private static Vector records(Hashtable device, UUID[] uuidSet) {
		Vector found = new Vector();
		for (Enumeration e = ((Vector) device.get("records")).elements(); e.hasMoreElements();) {
			ServiceRecordImpl record = (ServiceRecordImpl) e.nextElement();
			Vector uuids = new Vector();
			for (Enumeration values = record.attributes.elements(); values.hasMoreElements();) {
				collect((DataElement) values.nextElement(), uuids);
			}
			// A record must hold every UUID of uuidSet, in any of its attributes.
			if (uuids.containsAll(Arrays.asList(uuidSet))) {
				found.addElement(record);
			}
		}
		return found;
	}

	/**
	 * Adds the UUIDs in the element, nested sequences too, to uuids.
	 */
	private static void collect(DataElement element, Vector uuids) {
		// Other data types hold no UUID and are skipped.
		switch (element.getDataType()) {
		case DataElement.UUID:
			uuids.addElement(element.getValue());
			break;
		case DataElement.DATSEQ:
		case DataElement.DATALT:
			for (Enumeration e = (Enumeration) element.getValue(); e.hasMoreElements();) {
				collect((DataElement) e.nextElement(), uuids);
			}
			break;
		}
	}

	/**
	 * Keeps the attributes 0x0000 to 0x0004 and those in attrSet; all of them when attrSet is null.
	 */
	private static void trim(ServiceRecordImpl record, int[] attrSet) {
		if (attrSet == null) {
			return;
		}
		int[] ids = record.getAttributeIDs();
		for (int i = 0; i < ids.length; i++) {
			// For example, attrSet {0x0100} keeps 0x0000, 0x0001, 0x0004 and 0x0100.
			boolean keep = ids[i] <= 0x0004;
			for (int j = 0; j < attrSet.length; j++) {
				keep |= attrSet[j] == ids[i];
			}
			if (!keep) {
				record.attributes.remove(new Integer(ids[i]));
			}
		}
	}

}
