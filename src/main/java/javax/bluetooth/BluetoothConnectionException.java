/*
 * An IOException that carries one of six numeric connection failure codes. Both constructors check
 * the code with setStatus, and the one-argument form also builds its message from the code.
 */
package javax.bluetooth;

import java.io.IOException;

public class BluetoothConnectionException extends IOException {

	// FIELDS
	public static final int UNKNOWN_PSM = 0x01;
	public static final int SECURITY_BLOCK = 0x02;
	public static final int NO_RESOURCES = 0x03;
	public static final int FAILED_NOINFO = 0x04;
	public static final int TIMEOUT = 0x05;
	public static final int UNACCEPTABLE_PARAMS = 0x06;

	private int status;

	// CONSTRUCTOR
	public BluetoothConnectionException(int status) {
		// messageFor runs before setStatus, so for a bad code such as 9 it returns "unknown", but
		// setStatus then throws, and no exception with that message is ever built.
		super(messageFor(status));
		setStatus(status);
	}

	private static String messageFor(int status) {
		switch (status) {
		case UNKNOWN_PSM:
			return "unknown PSM";
		case SECURITY_BLOCK:
			return "security block";
		case NO_RESOURCES:
			return "no resources";
		case FAILED_NOINFO:
			return "failed - no information available";
		case TIMEOUT:
			return "timeout";
		case UNACCEPTABLE_PARAMS:
			return "unacceptable parameters";
		}
		return "unknown";
	}

	public BluetoothConnectionException(int status, String message) {
		super(message);
		setStatus(status);
	}

	private void setStatus(int status) {
		switch (status) {
		case UNKNOWN_PSM:
		case SECURITY_BLOCK:
		case NO_RESOURCES:
		case FAILED_NOINFO:
		case TIMEOUT:
		case UNACCEPTABLE_PARAMS:
			this.status = status;
			break;
		default:
			// Codes outside 0x01 to 0x06, such as 0 or 7, end up here.
			throw new IllegalArgumentException("invalid error code");
		}
	}

	// OPERATIONS
	/**
	 * Gets status from exception
	 */
	public int getStatus() {
		// Always one of the six constants, because setStatus rejects any other code.
		return status;
	}

}
