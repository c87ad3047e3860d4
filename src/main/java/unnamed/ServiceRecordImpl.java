package unnamed;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.bluetooth.DataElement;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;

/**
 * The record of a btspp service. A record read from the air is remote and cannot be changed.
 */
public class ServiceRecordImpl implements ServiceRecord, Serializable {

	/** Attribute values keyed by Integer ID. */
	Hashtable attributes = new Hashtable();
	private String host;
	/** The loopback port the service listens on. */
	private int port;
	/** Not serialized, so it is false on a record read from the air. */
	private transient boolean local = true;

	/**
	 * Makes the record of a service listening on the given channel and port.
	 * @param name the ServiceName, or null for none
	 */
	public ServiceRecordImpl(String host, int port, int channel, UUID uuid, String name) {
		this.host = host;
		this.port = port;
		// Builds the class list holding uuid, and a protocol list whose second entry carries the
		// channel. getChannel and p's searches read these.
		DataElement classes = new DataElement(DataElement.DATSEQ);
		classes.addElement(new DataElement(DataElement.UUID, uuid));
		DataElement l2cap = new DataElement(DataElement.DATSEQ);
		l2cap.addElement(new DataElement(DataElement.UUID, new UUID(0x0100)));
		DataElement rfcomm = new DataElement(DataElement.DATSEQ);
		rfcomm.addElement(new DataElement(DataElement.UUID, new UUID(0x0003)));
		rfcomm.addElement(new DataElement(DataElement.U_INT_1, channel));
		DataElement protocols = new DataElement(DataElement.DATSEQ);
		protocols.addElement(l2cap);
		protocols.addElement(rfcomm);
		// The channel also serves as the record handle, which setAttributeValue refuses to change.
		attributes.put(new Integer(0x0000), new DataElement(DataElement.U_INT_4, channel));
		attributes.put(new Integer(0x0001), classes);
		attributes.put(new Integer(0x0004), protocols);
		// With no name, the record has no 0x0100 attribute.
		if (name != null) {
			attributes.put(new Integer(0x0100), new DataElement(DataElement.STRING, name));
		}
	}

	public DataElement getAttributeValue(int attrID) {
		return (DataElement) attributes.get(new Integer(attrID));
	}

	public RemoteDevice getHostDevice() {
		return local ? null : new RemoteDevice(host);
	}

	public int[] getAttributeIDs() {
		return ids(attributes);
	}

	/**
	 * Returns btspp://ADDRESS:CHANNEL with the security and master parameters.
	 */
	public String getConnectionURL(int requiredSecurity, boolean mustBeMaster) {
		if (requiredSecurity < NOAUTHENTICATE_NOENCRYPT || requiredSecurity > AUTHENTICATE_ENCRYPT) {
			throw new IllegalArgumentException("invalid security value");
		}
		return "btspp://" + host + ":" + getChannel()
				+ ";authenticate=" + (requiredSecurity != NOAUTHENTICATE_NOENCRYPT)
				+ ";encrypt=" + (requiredSecurity == AUTHENTICATE_ENCRYPT)
				+ ";master=" + mustBeMaster;
	}

	public boolean setAttributeValue(int attrID, DataElement attrValue) {
		if (!local) {
			throw new RuntimeException("a remote record cannot be changed");
		}
		// Changing 0x0004 changes the channel that getChannel reports, and so the URL, but not the
		// port.
		if (attrID == 0x0000) {
			throw new IllegalArgumentException("the record handle cannot be changed");
		}
		if (attrValue == null) {
			return attributes.remove(new Integer(attrID)) != null;
		}
		attributes.put(new Integer(attrID), attrValue);
		return true;
	}

	/**
	 * Returns the RFCOMM channel from the protocol descriptor list, 0x0004.
	 */
	public int getChannel() {
		// Each protocol entry must start with a UUID. Returns -1 when no entry starts with the
		// 0x0003 UUID.
		Enumeration e = (Enumeration) getAttributeValue(0x0004).getValue();
		while (e.hasMoreElements()) {
			Enumeration protocol = (Enumeration) ((DataElement) e.nextElement()).getValue();
			if (new UUID(0x0003).equals(((DataElement) protocol.nextElement()).getValue())) {
				return (int) ((DataElement) protocol.nextElement()).getLong();
			}
		}
		return -1;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Returns the Integer keys of the table as ints.
	 */
	static int[] ids(Hashtable table) {
		// The table must not change while this runs. Keys come out in Hashtable order, not sorted.
		int[] ids = new int[table.size()];
		Enumeration e = table.keys();
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Integer) e.nextElement()).intValue();
		}
		return ids;
	}

}
