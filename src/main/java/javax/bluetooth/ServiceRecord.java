package javax.bluetooth;

/**
 * The attributes of a service, keyed by attribute ID.
 */
public interface ServiceRecord {

	/**
	 * getConnectionURL accepts only these three values. The first sets neither authenticate nor
	 * encrypt; the last sets both.
	 */
	public static final int NOAUTHENTICATE_NOENCRYPT = 0;
	public static final int AUTHENTICATE_NOENCRYPT = 1;
	public static final int AUTHENTICATE_ENCRYPT = 2;

	/**
	 * Returns the value of the attribute, or null if the record does not hold it.
	 */
	public DataElement getAttributeValue(int attrID);

	/**
	 * Returns the device that holds this service, or null for a local record.
	 */
	public RemoteDevice getHostDevice();

	/**
	 * Returns the IDs of the attributes this record holds.
	 */
	public int[] getAttributeIDs();

	/**
	 * Returns the URL that connects to this service.
	 */
	public String getConnectionURL(int requiredSecurity, boolean mustBeMaster);

	/**
	 * Sets an attribute; a null value removes it.
	 */
	public boolean setAttributeValue(int attrID, DataElement attrValue);

}
