/*
 * Runs service discovery and btspp connections against one peer JVM at B4 serving UUID 5E41CE,
 * whose server sends each client its address, echoes one line and renames its record on a "name="
 * line. The search helper waits on Peer.Listener for the expected end code; one test also opens a
 * local notifier to check record rules on this side.
 */
package javax.bluetooth;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceTest {

	private static final UUID SERVICE = new UUID("5E41CE", true);
	private static final RemoteDevice PEER = new RemoteDevice("0000000000B4");
	private static Process peer;

	@BeforeClass
	public static void startPeer() throws Exception {
		peer = Peer.start("0000000000B4", DiscoveryAgent.GIAC, "5E41CE");
	}

	@AfterClass
	public static void endPeer() {
		peer.destroy();
	}

	private static Peer.Listener search(int[] attrSet, UUID[] uuidSet, RemoteDevice device, int code) throws Exception {
		Peer.Listener listener = new Peer.Listener();
		DiscoveryAgent.getInstance().searchServices(attrSet, uuidSet, device, listener);
		assertEquals(code, listener.await());
		return listener;
	}

	@Test
	public void searchFindsTheServiceByItsUUIDs() throws Exception {
		// A null attribute set still returns ServiceName (0x0100), which the peer took from
		// ";name=Peer" in its URL.
		Peer.Listener all = search(null, new UUID[] { SERVICE, new UUID(0x0003) }, PEER, DiscoveryListener.SERVICE_SEARCH_COMPLETED);
		assertEquals(1, all.records.size());
		ServiceRecord record = (ServiceRecord) all.records.firstElement();
		assertEquals("Peer", record.getAttributeValue(0x0100).getValue());
		assertEquals(PEER, record.getHostDevice());
		try {
			// Records from a search belong to the remote device, and changing them is expected to
			// throw.
			record.setAttributeValue(0x0100, null);
			fail();
		} catch (RuntimeException e) {
		}
		// Asking for 0x0200 alone drops 0x0100 but still returns 0x0004.
		record = (ServiceRecord) search(new int[] { 0x0200 }, new UUID[] { SERVICE }, PEER, DiscoveryListener.SERVICE_SEARCH_COMPLETED).records.firstElement();
		assertNull(record.getAttributeValue(0x0100));
		assertNotNull(record.getAttributeValue(0x0004));
		record = (ServiceRecord) search(new int[] { 0x0100 }, new UUID[] { SERVICE }, PEER, DiscoveryListener.SERVICE_SEARCH_COMPLETED).records.firstElement();
		assertEquals("Peer", record.getAttributeValue(0x0100).getValue());

		search(null, new UUID[] { new UUID(0x1105) }, PEER, DiscoveryListener.SERVICE_SEARCH_NO_RECORDS);
		search(null, new UUID[] { SERVICE }, new RemoteDevice("0000000000C9"), DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE);
		try {
			DiscoveryAgent.getInstance().searchServices(null, new UUID[0], PEER, new Peer.Listener());
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void searchCanBeCancelledWhileItRuns() throws Exception {
		final DiscoveryAgent agent = DiscoveryAgent.getInstance();
		// A one-element array lets the anonymous listener hand back the cancel result, since it
		// can capture only final locals.
		final boolean[] cancelled = new boolean[1];
		Peer.Listener listener = new Peer.Listener() {
			public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
				// Cancelling from inside the servicesDiscovered callback ends the search as
				// SERVICE_SEARCH_TERMINATED.
				cancelled[0] = agent.cancelServiceSearch(transID);
			}
		};
		int transID = agent.searchServices(null, new UUID[] { SERVICE }, PEER, listener);
		assertEquals(DiscoveryListener.SERVICE_SEARCH_TERMINATED, listener.await());
		assertTrue(cancelled[0]);
		// Once the search has ended its transaction ID can no longer be cancelled.
		assertFalse(agent.cancelServiceSearch(transID));
	}

	@Test
	public void clientAndServerExchangeDataAndKnowEachOther() throws Exception {
		String url = DiscoveryAgent.getInstance().selectService(SERVICE, ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
		assertTrue(url, url.startsWith("btspp://0000000000B4:"));
		// This connection only reads the greeting and closes; the peer's readUTF then fails and it
		// catches the IOException.
		DataInputStream greeting = Connector.openDataInputStream(url);
		assertEquals("0000000000A1", greeting.readUTF());
		greeting.close();
		// The peer writes the address first, then reads this line, updates its record and echoes
		// it.
		DataOutputStream rename = Connector.openDataOutputStream(url);
		rename.writeUTF("name=Renamed");
		rename.close();

		StreamConnection conn = (StreamConnection) Connector.open(url);
		DataInputStream in = conn.openDataInputStream();
		DataOutputStream out = conn.openDataOutputStream();
		// The peer serves one connection at a time, so this greeting means the rename above has
		// been applied.
		assertEquals("0000000000A1", in.readUTF());
		out.writeUTF("hello");
		assertEquals("hello", in.readUTF());

		RemoteDevice server = RemoteDevice.getRemoteDevice(conn);
		assertEquals(PEER, server);
		// Authorization is per connection and starts false.
		assertFalse(server.isAuthorized(conn));
		assertTrue(server.authorize(conn));
		assertTrue(server.isAuthorized(conn));
		assertTrue(server.isAuthenticated());
		assertTrue(server.encrypt(conn, true));
		assertTrue(server.isEncrypted());
		assertTrue(server.encrypt(conn, false));
		assertFalse(server.isEncrypted());
		conn.close();
		in.close();
		out.close();

		// A fresh search reads the record as the peer updated it.
		ServiceRecord record = (ServiceRecord) search(null, new UUID[] { SERVICE }, PEER, DiscoveryListener.SERVICE_SEARCH_COMPLETED).records.firstElement();
		assertEquals("Renamed", record.getAttributeValue(0x0100).getValue());
	}

	@Test
	public void connectingFailsWithoutDeviceOrChannel() throws Exception {
		try {
			// Nothing is expected on the peer's channel 9, giving ConnectionNotFoundException; an
			// absent device instead gives BluetoothConnectionException with FAILED_NOINFO.
			Connector.open("btspp://0000000000B4:9");
			fail();
		} catch (ConnectionNotFoundException e) {
		}
		try {
			Connector.open("btspp://0000000000C9:1");
			fail();
		} catch (BluetoothConnectionException e) {
			assertEquals(BluetoothConnectionException.FAILED_NOINFO, e.getStatus());
		}
		// A server URL without a UUID, one with an empty UUID before parameters, and a client URL
		// with an empty channel.
		String[] bad = { "btspp://localhost", "btspp://localhost:;name=x", "btspp://0000000000B4:" };
		for (int i = 0; i < bad.length; i++) {
			try {
				Connector.open(bad[i]);
				fail(bad[i]);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	@Test
	public void localRecordBelongsToItsOpenNotifier() throws Exception {
		LocalDevice local = LocalDevice.getLocalDevice();
		StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector.open("btspp://localhost:ABCD;name=Local;authorize=false");
		ServiceRecord record = local.getRecord(notifier);
		assertEquals("Local", record.getAttributeValue(0x0100).getValue());
		// A record for a local notifier has no host device.
		assertNull(record.getHostDevice());
		String url = record.getConnectionURL(ServiceRecord.AUTHENTICATE_ENCRYPT, true);
		// The URL carries the local address, the notifier's channel and one parameter for each
		// requested option.
		assertTrue(url, url.matches("btspp://0000000000A1:\\d+;authenticate=true;encrypt=true;master=true"));
		assertTrue(record.setAttributeValue(0x0200, new DataElement(DataElement.U_INT_1, 1)));
		local.updateRecord(record);
		try {
			// Attribute 0x0000 cannot be set, unlike 0x0200 above.
			record.setAttributeValue(0x0000, new DataElement(DataElement.U_INT_4, 1));
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			record.getConnectionURL(3, false);
			fail();
		} catch (IllegalArgumentException e) {
		}
		// Closing the notifier removes its record: getRecord and updateRecord then refuse it, and
		// acceptAndOpen fails.
		notifier.close();
		try {
			local.getRecord(notifier);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			local.updateRecord(record);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			notifier.acceptAndOpen();
			fail();
		} catch (java.io.IOException e) {
		}
	}

}
