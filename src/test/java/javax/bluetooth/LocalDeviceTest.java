/*
 * Checks the singleton local device's settings and properties, that setDiscoverable writes its
 * mode into a serialized Hashtable in the device's file under the bt.air folder, and that a peer's
 * file goes away once its process exits.
 */
package javax.bluetooth;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Hashtable;

import org.junit.Test;

public class LocalDeviceTest {

	@Test
	public void localDeviceTakesItsSettingsAndPublishesItsMode() throws Exception {
		LocalDevice local = LocalDevice.getLocalDevice();
		assertSame(local, LocalDevice.getLocalDevice());
		assertEquals("Test device", local.getFriendlyName());
		assertEquals("0000000000A1", local.getBluetoothAddress());
		assertEquals(0x200, local.getDeviceClass().getMajorDeviceClass());
		assertEquals("1.0", LocalDevice.getProperty("bluetooth.api.version"));
		assertEquals("false", LocalDevice.getProperty("bluetooth.master.switch"));
		assertNull(LocalDevice.getProperty("bluetooth.sd.trans.max"));
		assertEquals(DiscoveryAgent.NOT_DISCOVERABLE, local.getDiscoverable());

		assertTrue(local.setDiscoverable(DiscoveryAgent.GIAC));
		assertEquals(DiscoveryAgent.GIAC, local.getDiscoverable());
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(System.getProperty("bt.air"), "0000000000A1")));
		assertEquals(new Integer(DiscoveryAgent.GIAC), ((Hashtable) in.readObject()).get("discoverable"));
		in.close();
		try {
			local.setDiscoverable(0x9E8B40);
			fail();
		} catch (IllegalArgumentException e) {
			// A refused mode leaves the previous mode in place.
			assertEquals(DiscoveryAgent.GIAC, local.getDiscoverable());
		}
		// Restores the starting mode so that later inquiries do not find A1.
		local.setDiscoverable(DiscoveryAgent.NOT_DISCOVERABLE);
	}

	@Test
	public void deviceLeavesTheAirWhenItsProgramEnds() throws Exception {
		Process peer = Peer.start("0000000000B0", DiscoveryAgent.GIAC, "B0");
		File file = new File(System.getProperty("bt.air"), "0000000000B0");
		assertTrue(file.exists());
		peer.destroy();
		// waitFor makes sure the process has exited before the file is checked.
		peer.waitFor();
		assertFalse(file.exists());
	}

}
