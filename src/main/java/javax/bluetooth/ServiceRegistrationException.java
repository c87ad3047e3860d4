package javax.bluetooth;

import java.io.IOException;

/**
 * Thrown when a service record cannot be added or changed.
 */
public class ServiceRegistrationException extends IOException {

	/**
	 * Thrown when republishing a record fails; it carries the state error's message.
	 */
	public ServiceRegistrationException() {
	}

	public ServiceRegistrationException(String msg) {
		super(msg);
	}

}
