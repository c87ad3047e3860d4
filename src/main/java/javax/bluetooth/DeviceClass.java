package javax.bluetooth;

public class DeviceClass {

	private int serviceClasses;
	private int majorClass;
	private int minorClass;

	/**
	 * Bits are split with masks, for example 0x5A020C gives service 0x5A0000, major 0x200 and
	 * minor 0xC.
	 */
	public DeviceClass(int record) {
		//Make sure the record fits in 24 bits
		if ((record & 0xFF000000) != 0) {
			throw new IllegalArgumentException("invalid device record");
		}
		//service class bits
		serviceClasses = record & 0xff2000;
		//major device class bits
		majorClass = record & 0x1f00;
		//minor device class bits
		minorClass = record & 0xfc;
	}

	/**
	 * Returns the service class fields of this device class
	 */
	public int getServiceClasses() {
		return serviceClasses;
	}

	/**
	 * Returns the major device class field of this device class
	 */
	public int getMajorDeviceClass() {
		return majorClass;
	}

	/**
	 * Returns the minor device class field of this device class
	 */
	public int getMinorDeviceClass() {
		return minorClass;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append("MinorDeviceClass=0x");
		buffer.append(Integer.toHexString(getMinorDeviceClass()));
		buffer.append(",");
		buffer.append("MajorDeviceClass=0x");
		buffer.append(Integer.toHexString(getMajorDeviceClass()));
		buffer.append(",");
		buffer.append("ServiceClass=0x");
		buffer.append(Integer.toHexString(getServiceClasses()));
		buffer.append("]");
		return buffer.toString();
	}
}
