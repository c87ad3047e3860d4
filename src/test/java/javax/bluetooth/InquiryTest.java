/*
 * Runs device inquiry against three peer JVMs started once for the class, then checks which peers
 * the shared DiscoveryAgent reports, its cache of found devices, and RemoteDevice calls that reach
 * a peer. Inquiries run one at a time, and Peer.Listener.await blocks until the agent reports the
 * end or ten seconds pass.
 */
package javax.bluetooth;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InquiryTest {

	/**
	 * B1 answers general inquiry, B2 limited inquiry and B3 neither.
	 */
	private static Process general, limited, hidden;

	@BeforeClass
	public static void startPeers() throws Exception {
		general = Peer.start("0000000000B1", DiscoveryAgent.GIAC, "B1");
		limited = Peer.start("0000000000B2", DiscoveryAgent.LIAC, "B2");
		hidden = Peer.start("0000000000B3", DiscoveryAgent.NOT_DISCOVERABLE, "B3");
	}

	@AfterClass
	public static void endPeers() {
		general.destroy();
		limited.destroy();
		hidden.destroy();
	}

	/**
	 * await returns -1 on timeout, which fails the INQUIRY_COMPLETED check.
	 */
	private static Peer.Listener inquire(int accessCode) throws Exception {
		Peer.Listener listener = new Peer.Listener();
		assertTrue(LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(accessCode, listener));
		assertEquals(DiscoveryListener.INQUIRY_COMPLETED, listener.await());
		return listener;
	}

	@Test
	public void inquiryFindsTheDevicesThatAnswerItsAccessCode() throws Exception {
		Peer.Listener giac = inquire(DiscoveryAgent.GIAC);
		assertEquals(0x200, ((DeviceClass) giac.devices.get("0000000000B1")).getMajorDeviceClass());
		// B2 is limited-discoverable yet still expected under GIAC, while hidden B3 and the local
		// device A1 are absent.
		assertTrue(giac.devices.containsKey("0000000000B2"));
		assertFalse(giac.devices.containsKey("0000000000B3"));
		assertFalse(giac.devices.containsKey("0000000000A1"));
		Peer.Listener liac = inquire(DiscoveryAgent.LIAC);
		assertTrue(liac.devices.containsKey("0000000000B2"));
		assertFalse(liac.devices.containsKey("0000000000B1"));

		RemoteDevice[] cached = DiscoveryAgent.getInstance().retrieveDevices(DiscoveryAgent.CACHED);
		// A lower-case address is expected to equal its upper-case form.
		assertTrue(Arrays.asList(cached).contains(new RemoteDevice("0000000000b1")));
		assertFalse(Arrays.asList(cached).contains(new RemoteDevice("0000000000B3")));
	}

	@Test
	public void inquiryRunsOneAtATimeAndCanBeCancelled() throws Exception {
		DiscoveryAgent agent = DiscoveryAgent.getInstance();
		Peer.Listener listener = new Peer.Listener();
		// Cancelling before any inquiry has started returns false.
		assertFalse(agent.cancelInquiry(listener));
		agent.startInquiry(DiscoveryAgent.GIAC, listener);
		try {
			agent.startInquiry(DiscoveryAgent.GIAC, new Peer.Listener());
			fail();
		} catch (BluetoothStateException e) {
		}
		// Only the listener that started the inquiry can cancel it.
		assertFalse(agent.cancelInquiry(new Peer.Listener()));
		assertTrue(agent.cancelInquiry(listener));
		assertEquals(DiscoveryListener.INQUIRY_TERMINATED, listener.await());
		assertFalse(agent.cancelInquiry(listener));
		try {
			agent.startInquiry(0x9E8B40, listener);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			agent.retrieveDevices(2);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void remoteDeviceAnswersFromTheAir() throws Exception {
		RemoteDevice peer = new RemoteDevice("0000000000b1");
		assertEquals(new RemoteDevice("0000000000B1"), peer);
		assertEquals(new RemoteDevice("0000000000B1").hashCode(), peer.hashCode());
		assertEquals("Peer 0000000000B1", peer.getFriendlyName(true));
		assertFalse(peer.isAuthenticated());
		// Authentication is expected to stick to the address, so a fresh RemoteDevice for B1
		// reports it too.
		assertTrue(peer.authenticate());
		assertTrue(new RemoteDevice("0000000000B1").isAuthenticated());

		// No peer runs at C9, so the name lookup fails with IOException and authenticate returns
		// false.
		RemoteDevice away = new RemoteDevice("0000000000C9");
		try {
			away.getFriendlyName(false);
			fail();
		} catch (IOException e) {
		}
		assertFalse(away.authenticate());
		assertFalse(away.isAuthenticated());

		assertTrue(new RemoteDevice("0000000000B2").isTrustedDevice());
		assertFalse(peer.isTrustedDevice());
		assertEquals(Arrays.asList(new RemoteDevice[] { new RemoteDevice("0000000000B2"), new RemoteDevice("0000000000B9") }),
				Arrays.asList(DiscoveryAgent.getInstance().retrieveDevices(DiscoveryAgent.PREKNOWN)));
		try {
			// A1 is the local device's own address and is refused as a remote device.
			new RemoteDevice("0000000000A1");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

}
