package javax.bluetooth;

/**
 * Stored as four 32-bit words holding 128 bits, most significant word first.
 */
public class UUID implements java.io.Serializable {

	private int[] parts;

	// 0000XXXX-0000-1000-8000-00805F9B34FB 
	private static final UUID BASE_UUID = new UUID("0000000000001000800000805F9B34FB", false);

	/**
	 * Constructs a UUID object from a long 16-bit or 32-bit value.
	 */
	public UUID(long value) { //long parsed to int, no issue
		// Only values from 0 to 0xFFFFFFFF fit the first word; for example 0x1101 gives
		// 00001101-0000-1000-8000-00805F9B34FB.
		if ((value < 0) || (value > 0xFFFFFFFFL)) {
			throw new IllegalArgumentException("invalid 16/32 bit UUID value");
		}
		//set all parts to base
		//set first part to value
		parts = new int[] { (int) value, BASE_UUID.parts[1], BASE_UUID.parts[2],
				BASE_UUID.parts[3] };
	}

	/**
	 * Constructs a UUID object from a string containing a hexadecimal
	 * representation of the UUID, without dashes. The long form has up to 32
	 * hex digits; the short form has up to 8 hex digits and is combined with
	 * the base UUID.
	 */
	public UUID(String value, boolean shortUUID) {
		if (value == null) {
			throw new NullPointerException();
		}
		int length = value.length();
		if (length == 0) {
			throw new IllegalArgumentException("invalid UUID value");
		}

		if ((!shortUUID && length > 32) || (shortUUID && length > 8)) {
			throw new IllegalArgumentException(value
					+ ": invalid " + (shortUUID ? "short" : "long")
					+ " UUID value");
		}

		StringBuffer valueStr = new StringBuffer(value);

		if (shortUUID) {
			// A short value is extended with the base's last 24 digits before padding, so "1101"
			// becomes 00001101-0000-1000-8000-00805F9B34FB.
			valueStr.append(BASE_UUID.toString().substring(8));
		}
		// Left-padding with zeros keeps digit order, so a long value under 32 digits is read as a
		// smaller number.
		while (valueStr.length() < 32) {
			valueStr.insert(0, '0');
		}
		value = valueStr.toString();

		// Dashes are rejected after padding; other non-hex characters fail in parseLong with
		// NumberFormatException.
		if (value.indexOf('-') != -1) {
			throw new NumberFormatException();
		}

		parts = new int[] {
				(int) Long.parseLong(value.substring(0, 8), 16),
				(int) Long.parseLong(value.substring(8, 16), 16),
				(int) Long.parseLong(value.substring(16, 24), 16),
				(int) Long.parseLong(value.substring(24, 32), 16) };
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < 4; i++) {
			String part = Integer.toHexString(parts[i]);
			// Each word is zero-padded to eight digits, for example 0x1101 becomes 00001101.
			buffer.append("00000000".substring(part.length()));
			buffer.append(part);
		}
		return buffer.toString().toUpperCase();
	}

	public boolean equals(Object obj) {
		if (obj instanceof UUID) {
			return sameAs((UUID) obj);
		}
		return false;
	}

	private boolean sameAs(UUID obj) {
		return (obj.parts[0] == parts[0] && obj.parts[1] == parts[1]
				&& obj.parts[2] == parts[2] && obj.parts[3] == parts[3]);
	}

	/**
	 * Equal UUIDs have equal words, so the XOR of the words is consistent with equals.
	 */
	public int hashCode() {
		return (parts[0] ^ parts[1] ^ parts[2] ^ parts[3]);
	}

}
