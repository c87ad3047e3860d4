package javax.bluetooth;

import java.io.IOException;

/**
 * Thrown when the device cannot do what is asked in its current state.
 */
public class BluetoothStateException extends IOException {

	/**
	 * Thrown by publish when the device file cannot be written.
	 */
	public BluetoothStateException() {
	}

	public BluetoothStateException(String msg) {
		super(msg);
	}

}
