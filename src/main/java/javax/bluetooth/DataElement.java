package javax.bluetooth;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Each instance pairs a type code with a value whose Java class depends on that code: Long,
 * Boolean, byte array, String, UUID or Vector.
 */
public class DataElement implements java.io.Serializable {

	// FIELDS

	public static final int NULL = 0x00; //no val, no blob
	public static final int U_INT_1 = 0x08; // unsig int, 1 byte, val is Long
	public static final int U_INT_2 = 0x09; // unsig int, 2 byte, val is Long
	public static final int U_INT_4 = 0x0A; // unsig int, 4 byte, val is Long
	public static final int U_INT_8 = 0x0B; // unsig int, 8 byte, val is byte
											// blob
	public static final int U_INT_16 = 0x0C; // unsig int, 16 byte, val is byte
												// blob
	public static final int INT_1 = 0x10; //sign int, 1 byte, val Long
	public static final int INT_2 = 0x11; //sign int, 2 byte, val Long
	public static final int INT_4 = 0x12; //sign int, 4 byte, val Long
	public static final int INT_8 = 0x13; //sign int, 8 byte, val Long
	public static final int INT_16 = 0x14; //sign int, 16 byte, val byte blob
	public static final int URL = 0x40; //String
	public static final int UUID = 0x18; //UUID object
	public static final int BOOL = 0x28; //Boolean object
	public static final int STRING = 0x20; //String
	public static final int DATSEQ = 0x30; //Vector,
	public static final int DATALT = 0x38; //Vector
	//one of the declared types
	private int dataType;
	private Object value; //see spec for valid combos of types

	/**
	 * The new DataElement contains a container. Elements may be added later
	 * using addElement(). Allowed values for TYPE parameter: DATSEQ, DATALT,
	 * NULL
	 */
	public DataElement(int type) {
		dataType = type;
		switch (dataType) {
		case DATSEQ:
		case DATALT:
			value = new Vector();
			break;
		case NULL:
			// A NULL element has no payload, so it stores itself instead of null to keep value
			// non-null.
			value = this;
			break;
		default:
			throw new IllegalArgumentException(
					"must be NULL, DATALT or DATSEQ");
		}
	}

	/**
	 * The new DataElement wraps a boolean value.
	 */
	public DataElement(boolean value) {
		dataType = BOOL;
		this.value = new Boolean(value);
	}

	/**
	 * The new DataElement wraps the integer value as represented by a long.
	 * Allowed values for TYPE parameter: U_INT_1, U_INT_2, U_INT_4, INT_1,
	 * INT_2, INT_4, INT_8.
	 */
	public DataElement(int type, long value) {
		// The type is stored before validation, but an invalid type or value throws, so no object
		// escapes half built.
		dataType = type;
		long min, max; //bounds for this value

		switch (dataType) {
		case U_INT_1:
			min = 0;
			max = 0xFF; //255
			break;
		case U_INT_2:
			min = 0;
			max = 0xFFFF; //65535
			break;
		case U_INT_4:
			min = 0;
			// The L suffix matters here, because the int literal 0xFFFFFFFF is -1 and would make
			// the range empty.
			max = 0xFFFFFFFFL; //4,294,967,295
			break;
		case INT_1:
			min = -128;
			max = 127;
			break;
		case INT_2:
			min = -0x8000; //-32,768
			max = 32767;
			break;
		case INT_4:
			// This int literal is -2147483648 and widens to the same long, so the bound is
			// correct.
			min = -0x80000000; //-2,147,483,648
			max = 0x7FFFFFFF; //2,147,483,647
			break;
		case INT_8:
			// This long literal's bit pattern is Long.MIN_VALUE, so every long passes the check
			// and INT_8 takes any value.
			min = 0x8000000000000000L; //-9,223,372,036,854,775,808
			max = 0x7FFFFFFFFFFFFFFFL; //9,223,372,036,854,775,807
			break;
		default:
			throw new IllegalArgumentException("illegal value type");
		}
		if ((value < min) || (value > max)) {
			throw new IllegalArgumentException("value out of range");
		}
		this.value = new Long(value);
	}

	/**
	 * The new DataElement contains an object. Allowed values for TYPE
	 * parameter: U_INT_8, U_INT_16, INT_16, UUID, STRING, URL.
	 */
	public DataElement(int type, Object value) {
		dataType = type;
		int requiredLength = -1;
		if (value == null) {
			throw new IllegalArgumentException("null value");
		}
		// A value of the wrong class fails the cast and is reported as IllegalArgumentException
		// instead of ClassCastException.
		try {
			switch (dataType) {
			case U_INT_8:
				requiredLength = 8;
				this.value = (byte[]) value;
				break;
			case U_INT_16:
				requiredLength = 16;
				this.value = (byte[]) value;
				break;
			case INT_16:
				requiredLength = 16;
				this.value = (byte[]) value;
				break;
			case UUID:
				this.value = (UUID) value;
				break;
			case STRING:
				this.value = (String) value;
				break;
			case URL:
				this.value = (String) value;
				break;
			default:
				throw new IllegalArgumentException("illegal value type");
			}
		} catch (ClassCastException cce) {
			throw new IllegalArgumentException(
					"bad value for specified value type");
		}
		// Only the byte-array types set requiredLength, for example U_INT_16 needs exactly 16
		// bytes.
		if (requiredLength > 0) {
			byte[] val = (byte[]) value;
			if (val.length != requiredLength) {
				throw new IllegalArgumentException("bad byte array length");
			}
		}
	}

	/**
	 * Inserts a data element into the container. Throws a
	 * NullPointerException if elem is null.
	 */
	public void addElement(DataElement elem) {
		if (elem == null) {
			throw new NullPointerException();
		}
		((Vector) value).addElement(elem);
	}

	/**
	 * Inserts a DataElement into the container at a specified location. Throws
	 * an IndexOutOfBoundsException if the index is invalid.
	 */
	public void insertElementAt(DataElement elem, int index) {
		if (elem == null) {
			throw new NullPointerException();
		}
		try {
			((Vector) value).insertElementAt(elem, index);
		} catch (ArrayIndexOutOfBoundsException aiobe) {
			// The Vector reports a bad index as ArrayIndexOutOfBoundsException, which is rethrown
			// as the more general documented type.
			throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Returns the number of elements contained in this data element.
	 */
	public int getSize() {
		return ((Vector) value).size();
	}

	/**
	 * Removes the specified DataElement from the sequence or alternative.
	 */
	public boolean removeElement(DataElement elem) {
		if (elem == null) {
			throw new NullPointerException();
		}
		return ((Vector) value).removeElement(elem);
	}

	/**
	 * Returns the data type of this element
	 */
	public int getDataType() {
		return dataType;
	}

	/**
	 * Returns the value of this element as a long.
	 */
	public long getLong() {
		// Works only for the integer types built from a long; any other type throws
		// ClassCastException.
		return ((Long) value).longValue();
	}

	/**
	 * Returns the value of the element as a boolean
	 */
	public boolean getBoolean() {
		return ((Boolean) value).booleanValue();
	}

	/**
	 * Returns the value. The kind of object returned is determined by the data
	 * type.
	 */
	public Object getValue() {
		switch (dataType) {
		case URL:
		case STRING:
		case U_INT_8:
		case U_INT_16:
		case INT_16:
		case UUID:
			// Byte arrays are handed out as copies so callers cannot change the stored value;
			// String and UUID are returned directly.
			if (value instanceof byte[]) { //create a copy for all the byte arrays!
				byte[] val = (byte[]) value;
				byte[] rval = new byte[val.length];
				System.arraycopy(val, 0, rval, 0, rval.length);
				return rval;
			}
			return value;
		case DATALT:
		case DATSEQ:
			return ((Vector) value).elements();
		default:
			// BOOL, NULL and the long-valued types have no object form here, so callers must use
			// getLong or getBoolean.
			throw new ClassCastException();
		}
	}

	public String toString() {
		String type = null;
		switch (dataType) {
		case NULL:
			type = null;
			break;
		case U_INT_1:
			type = "U_INT_1";
			break;
		case U_INT_2:
			type = "U_INT_2";
			break;
		case U_INT_4:
			type = "U_INT_4";
			break;
		case U_INT_8:
			type = "U_INT_8";
			break;
		case U_INT_16:
			type = "U_INT_16";
			break;
		case INT_1:
			type = "INT_1";
			break;
		case INT_2:
			type = "INT_2";
			break;
		case INT_4:
			type = "INT_4";
			break;
		case INT_8:
			type = "INT_8";
			break;
		case INT_16:
			type = "INT_16";
			break;
		case UUID:
			type = "UUID";
			break;
		case BOOL:
			type = "BOOL";
			break;
		case STRING:
			type = "STRING";
			break;
		case URL:
			type = "URL";
			break;
		}

		switch (dataType) {
		case NULL:
			return ("NULL");
		case DATSEQ:
		case DATALT:
			StringBuffer sb = new StringBuffer();
			sb.append(dataType == DATSEQ ? "<DATSEQ> " : "<DATALT> ");
			// Nested containers recurse through each element's toString.
			for (Enumeration e = (Enumeration) getValue(); e.hasMoreElements();) {
				sb.append(e.nextElement().toString());
				sb.append(" ");
			}
			sb.append(dataType == DATSEQ ? "</DATSEQ> " : "</DATALT> ");
			return (sb.toString());

		case U_INT_8:
		case U_INT_16:
		case INT_16:
			byte[] arrayOfBytes = (byte[]) value;
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < arrayOfBytes.length; i++) {
				if (i > 0)
					buffer.append(",");
				// Bytes print as signed decimals, so 0xFF shows as -1.
				buffer.append(arrayOfBytes[i]);
			}
			return new StringBuffer().append(type).append("<").append(
					buffer.toString()).append(">").toString();
		default:
			return new StringBuffer().append(type).append("<").append(
					this.value).append(">").toString();
		}
	}

}
