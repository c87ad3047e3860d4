/*
 * Exercises the Bluetooth value types with no peers involved: DataElement sequences, range and
 * type checks, UUID short and long forms, DeviceClass fields and BluetoothConnectionException
 * status codes, each built directly and checked through its getters or the exception it must
 * raise.
 */
package javax.bluetooth;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

public class DataClassesTest {

	@Test
	public void dataClassesHoldTheirValues() {
		DataElement seq = new DataElement(DataElement.DATSEQ);
		DataElement name = new DataElement(DataElement.STRING, "Echo");
		seq.addElement(name);
		// Inserting at index 0 puts the UUID ahead of "Echo", so the enumeration's first element
		// is the UUID.
		seq.insertElementAt(new DataElement(DataElement.UUID, new UUID(0x1101)), 0);
		assertEquals(2, seq.getSize());
		assertEquals(new UUID(0x1101), ((DataElement) ((Enumeration) seq.getValue()).nextElement()).getValue());
		assertTrue(seq.removeElement(name));
		assertEquals(255, new DataElement(DataElement.U_INT_1, 255).getLong());
		assertTrue(new DataElement(true).getBoolean());

		// The short form "1101" expands to the 32-hex-digit long form shown, so both constructions
		// below compare and hash equal.
		assertEquals("0000110100001000800000805F9B34FB", new UUID("1101", true).toString());
		assertEquals(new UUID(0x1101), new UUID("0000110100001000800000805F9B34FB", false));
		assertEquals(new UUID(0x1101).hashCode(), new UUID("1101", true).hashCode());

		// The asserts split 0x5A020C into 0x5A0000 + 0x200 + 0xC across the three getters.
		DeviceClass cod = new DeviceClass(0x5A020C);
		assertEquals(0x5A0000, cod.getServiceClasses());
		assertEquals(0x200, cod.getMajorDeviceClass());
		assertEquals(0xC, cod.getMinorDeviceClass());

		BluetoothConnectionException e = new BluetoothConnectionException(BluetoothConnectionException.FAILED_NOINFO);
		assertEquals(BluetoothConnectionException.FAILED_NOINFO, e.getStatus());
		assertEquals("failed - no information available", e.getMessage());
	}

	@Test
	public void dataElementRefusesValuesOutOfRangeOrOfTheWrongType() {
		assertRefused(DataElement.INT_1, new Long(-129));
		assertRefused(DataElement.U_INT_4, new Long(0x100000000L));
		assertRefused(DataElement.STRING, new Long(1));
		// U_INT_16 takes a byte array, and 15 bytes are refused while 16 are accepted in
		// byteArraysAreCopiedOut.
		assertRefused(DataElement.U_INT_16, new byte[15]);
		assertRefused(DataElement.STRING, new UUID(1));
		assertRefused(DataElement.BOOL, "true");
		assertEquals(Long.MIN_VALUE, new DataElement(DataElement.INT_8, Long.MIN_VALUE).getLong());
		try {
			new DataElement(DataElement.STRING);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			new DataElement(DataElement.DATALT).insertElementAt(new DataElement(DataElement.NULL), 1);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
		try {
			// Integer elements are read with getLong; getValue on INT_4 is expected to throw
			// ClassCastException.
			new DataElement(DataElement.INT_4, 1).getValue();
			fail();
		} catch (ClassCastException e) {
		}
	}

	/**
	 * Longs go through the long constructor and other values through the Object one, so each
	 * refusal is checked on the constructor that fits the value.
	 */
	private static void assertRefused(int type, Object value) {
		try {
			if (value instanceof Long) {
				new DataElement(type, ((Long) value).longValue());
			} else {
				new DataElement(type, value);
			}
			fail(type + " took " + value);
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void byteArraysAreCopiedOut() {
		byte[] bytes = new byte[16];
		DataElement element = new DataElement(DataElement.U_INT_16, bytes);
		((byte[]) element.getValue())[0] = 1;
		// A write to one returned array must not show in the next getValue, so the element hands
		// out copies.
		assertEquals(0, ((byte[]) element.getValue())[0]);
	}

	@Test
	public void uuidStatusAndDeviceClassRefuseBadValues() {
		String[][] bad = { { "123456789", "short" }, { "", "short" }, { "123456789012345678901234567890123", "long" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				new UUID(bad[i][0], bad[i][1].equals("short"));
				fail(bad[i][0]);
			} catch (IllegalArgumentException e) {
			}
		}
		try {
			new UUID(0x100000000L);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			new BluetoothConnectionException(0x07);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			new DeviceClass(0x1000000);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

}
