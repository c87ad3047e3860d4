/*
 * Runs one end of a line echo over btspp, picked by the first argument. The server makes the
 * device discoverable, opens a notifier for the ECHO UUID and serves clients one at a time,
 * printing each line it receives and sending it back. The client runs an inquiry, then a service
 * search for ECHO on every device found. It connects to the first record returned, sends one line
 * and prints the reply. Finder gathers the results of these calls, and send must call await after
 * each startInquiry or searchServices.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * Two programs echo a line over btspp. "server" serves the Echo service; "client TEXT" finds it
 * by inquiry and service search, sends TEXT and prints the reply.
 */
public class Echo {

	/**
	 * Short 16-bit UUID shared by both ends: the server publishes it in its URL and the client
	 * searches for it.
	 */
	static final UUID ECHO = new UUID(0xEC40);

	public static void main(String[] args) throws Exception {
		LocalDevice local = LocalDevice.getLocalDevice();
		System.out.println(local.getFriendlyName() + " " + local.getBluetoothAddress());
		if (args[0].equals("server")) {
			serve(local);
		} else if (!send(local.getDiscoveryAgent(), args[1])) {
			System.out.println("no Echo service found");
			System.exit(1);
		}
	}

	static void serve(LocalDevice local) throws Exception {
		local.setDiscoverable(DiscoveryAgent.GIAC);
		StreamConnectionNotifier server = (StreamConnectionNotifier) Connector.open("btspp://localhost:" + ECHO + ";name=Echo");
		while (true) {
			// Blocks until a client connects; the next client waits until this one closes its
			// side.
			StreamConnection conn = server.acceptAndOpen();
			RemoteDevice client = RemoteDevice.getRemoteDevice(conn);
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.openInputStream(), "UTF-8"));
			PrintStream out = new PrintStream(conn.openOutputStream(), true, "UTF-8");
			// readLine returns null once the client closes its output, which ends this client's
			// loop.
			for (String line; (line = in.readLine()) != null;) {
				System.out.println(client.getBluetoothAddress() + " (" + client.getFriendlyName(false) + "): " + line);
				out.println(line);
			}
			// A Link's socket closes only when the connection and every stream it opened are
			// closed, so all three are closed.
			in.close();
			out.close();
			conn.close();
		}
	}

	static boolean send(DiscoveryAgent agent, String text) throws Exception {
		Finder finder = new Finder();
		agent.startInquiry(DiscoveryAgent.GIAC, finder);
		finder.await();
		for (RemoteDevice device : finder.devices) {
			// Searches run one at a time because Finder has a single done flag shared by every
			// search.
			agent.searchServices(null, new UUID[] { ECHO }, device, finder);
			finder.await();
		}
		if (finder.records.isEmpty()) {
			return false;
		}
		// Only the first record is used, even if several devices offer ECHO.
		String url = finder.records.get(0).getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		StreamConnection conn = (StreamConnection) Connector.open(url);
		PrintStream out = new PrintStream(conn.openOutputStream(), true, "UTF-8");
		BufferedReader in = new BufferedReader(new InputStreamReader(conn.openInputStream(), "UTF-8"));
		out.println(text);
		// Blocks until the server echoes the line back; autoflush on println has already sent it.
		System.out.println("reply: " + in.readLine());
		out.close();
		in.close();
		conn.close();
		return true;
	}

	/**
	 * Collects the devices and records found, and waits for each inquiry or search to end.
	 */
	static class Finder implements DiscoveryListener {

		Vector<RemoteDevice> devices = new Vector<RemoteDevice>();
		Vector<ServiceRecord> records = new Vector<ServiceRecord>();
		/**
		 * Guarded by Finder's monitor; a completion that arrives before await leaves it true, so
		 * await returns at once.
		 */
		private boolean done;

		public void deviceDiscovered(RemoteDevice device, DeviceClass cod) {
			devices.add(device);
		}

		public void servicesDiscovered(int transID, ServiceRecord[] found) {
			records.addAll(Arrays.asList(found));
		}

		public synchronized void serviceSearchCompleted(int transID, int respCode) {
			done = true;
			notifyAll();
		}

		public synchronized void inquiryCompleted(int discType) {
			done = true;
			notifyAll();
		}

		synchronized void await() throws InterruptedException {
			while (!done) {
				wait();
			}
			// Resetting the flag makes the next await wait for the next completion, not the one
			// just consumed.
			done = false;
		}

	}

}
