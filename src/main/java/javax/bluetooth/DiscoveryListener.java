package javax.bluetooth;

/**
 * Receives the devices and services found by a DiscoveryAgent.
 */
public interface DiscoveryListener {

	/**
	 * Passed to inquiryCompleted. p reports TERMINATED after cancelInquiry.
	 */
	public static final int INQUIRY_COMPLETED = 0x00;
	public static final int INQUIRY_TERMINATED = 0x05;
	/**
	 * Passed to serviceSearchCompleted. p also sends NO_RECORDS, DEVICE_NOT_REACHABLE, or
	 * TERMINATED after cancelServiceSearch.
	 */
	public static final int SERVICE_SEARCH_COMPLETED = 0x01;
	public static final int SERVICE_SEARCH_TERMINATED = 0x02;
	public static final int SERVICE_SEARCH_NO_RECORDS = 0x04;
	public static final int SERVICE_SEARCH_DEVICE_NOT_REACHABLE = 0x06;

	/**
	 * Called for each device found during an inquiry.
	 */
	public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod);

	/**
	 * Called when services are found during a service search.
	 */
	public void servicesDiscovered(int transID, ServiceRecord[] servRecord);

	/**
	 * Called when a service search has ended.
	 * @param respCode one of the SERVICE_SEARCH codes
	 */
	public void serviceSearchCompleted(int transID, int respCode);

	/**
	 * Called when an inquiry has ended.
	 * @param discType INQUIRY_COMPLETED or INQUIRY_TERMINATED
	 */
	public void inquiryCompleted(int discType);

}
