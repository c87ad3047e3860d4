package javax.bluetooth;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * A second device for the tests, run in a JVM of its own on the same air folder. It serves one
 * btspp service: to each client it sends the client's address, then reads a line and sends it
 * back; a line "name=N" first sets the record's ServiceName to N.
 */
public class Peer {

	/**
	 * Starts a peer with the given address, discoverable mode and service UUID, and waits until
	 * it is in the air.
	 */
	static Process start(String address, int mode, String uuid) throws IOException {
		// Errors go to the same stream, so a failed start shows up in the exception message in
		// place of "ready".
		Process peer = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin"
				+ File.separator + "java", "-cp", System.getProperty("java.class.path"),
				"-Dbt.address=" + address, "-Dbt.name=Peer " + address, "-Dbt.class=200",
				"-Dbt.air=" + System.getProperty("bt.air"), Peer.class.getName(),
				Integer.toString(mode), uuid).redirectErrorStream(true).start();
		// "ready" is printed only after the notifier is open, so once it is read the service can
		// be searched.
		String line = new BufferedReader(new InputStreamReader(peer.getInputStream())).readLine();
		if (!"ready".equals(line)) {
			throw new IOException("peer did not start: " + line);
		}
		return peer;
	}

	public static void main(String[] args) throws Exception {
		LocalDevice local = LocalDevice.getLocalDevice();
		// args[0] is the discoverable mode and args[1] the service UUID.
		local.setDiscoverable(Integer.parseInt(args[0]));
		StreamConnectionNotifier server = (StreamConnectionNotifier) Connector
				.open("btspp://localhost:" + args[1] + ";name=Peer");
		System.out.println("ready");
		while (true) {
			StreamConnection conn = server.acceptAndOpen();
			DataInputStream in = conn.openDataInputStream();
			DataOutputStream out = conn.openDataOutputStream();
			try {
				// The greeting goes out before anything is read, so a client that only reads still
				// gets it.
				out.writeUTF(RemoteDevice.getRemoteDevice(conn).getBluetoothAddress());
				String line = in.readUTF();
				if (line.startsWith("name=")) {
					ServiceRecord record = local.getRecord(server);
					// The new name is stored in the record before the line is echoed, so a client
					// that has read the echo sees the new name in a later search.
					record.setAttributeValue(0x0100, new DataElement(DataElement.STRING, line.substring(5)));
					local.updateRecord(record);
				}
				out.writeUTF(line);
			} catch (IOException e) {
				// the client left early
			}
			conn.close();
			in.close();
			out.close();
		}
	}

	/**
	 * Records what a discovery reports, and waits for its end.
	 */
	static class Listener implements DiscoveryListener {

		Hashtable devices = new Hashtable();
		Vector records = new Vector();
		/**
		 * -1 means the discovery has not ended yet.
		 */
		private int code = -1;

		public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
			devices.put(btDevice.getBluetoothAddress(), cod);
		}

		public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
			for (int i = 0; i < servRecord.length; i++) {
				records.addElement(servRecord[i]);
			}
		}

		public synchronized void serviceSearchCompleted(int transID, int respCode) {
			code = respCode;
			notifyAll();
		}

		public synchronized void inquiryCompleted(int discType) {
			code = discType;
			notifyAll();
		}

		/**
		 * Returns the code the discovery ended with.
		 */
		synchronized int await() throws InterruptedException {
			// The wait is capped at 10 seconds. On timeout -1 is returned, which fails the
			// caller's assertEquals.
			long end = System.currentTimeMillis() + 10000;
			while (code == -1 && System.currentTimeMillis() < end) {
				// The loop guards against wakeups before the code is set; the 1 second step keeps
				// the deadline checked.
				wait(1000);
			}
			return code;
		}

	}

}
