/*
 * Checks the defaults of ServerRequestHandler, namely its header sets, its replies to each request
 * and the range kept for its connection ID, plus the argument rules of PasswordAuthentication.
 */
package javax.obex;

import static org.junit.Assert.*;

import org.junit.Test;

public class ServerRequestHandlerTest {

	@Test
	public void handlerGivesHeaderSetsAndDefaultReplies() throws Exception {
		ServerRequestHandler handler = new ServerRequestHandler();
		HeaderSet headers = handler.createHeaderSet();
		assertNull(headers.getHeaderList());
		headers.setHeader(HeaderSet.NAME, "file.txt");
		assertEquals("file.txt", headers.getHeader(HeaderSet.NAME));
		assertArrayEquals(new int[] { HeaderSet.NAME }, headers.getHeaderList());
		// Setting a header to null removes it, and an empty set lists null rather than an empty
		// array.
		headers.setHeader(HeaderSet.NAME, null);
		assertNull(headers.getHeader(HeaderSet.NAME));
		assertNull(headers.getHeaderList());

		// Only onConnect answers OK by default; the other handlers answer NOT_IMPLEMENTED, even
		// with a null operation.
		assertEquals(ResponseCodes.OBEX_HTTP_OK, handler.onConnect(headers, headers));
		assertEquals(ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED, handler.onSetPath(headers, headers, false, true));
		assertEquals(ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED, handler.onDelete(headers, headers));
		assertEquals(ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED, handler.onPut(null));
		assertEquals(ResponseCodes.OBEX_HTTP_NOT_IMPLEMENTED, handler.onGet(null));

		byte[] user = "user".getBytes();
		PasswordAuthentication auth = new PasswordAuthentication(user, new byte[0]);
		// The user name array is expected back as the same object, not a copy.
		assertSame(user, auth.getUserName());
		assertEquals(0, auth.getPassword().length);
	}

	@Test
	public void connectionIdStaysInItsRange() {
		ServerRequestHandler handler = new ServerRequestHandler();
		// The ID starts at -1 and accepts up to 0xFFFFFFFF; -2 and 0x100000000 are refused and
		// leave the last good value.
		assertEquals(-1, handler.getConnectionID());
		handler.setConnectionID(0xFFFFFFFFL);
		assertEquals(0xFFFFFFFFL, handler.getConnectionID());
		long[] bad = { -2, 0x100000000L };
		for (int i = 0; i < bad.length; i++) {
			try {
				handler.setConnectionID(bad[i]);
				fail();
			} catch (IllegalArgumentException e) {
				assertEquals(0xFFFFFFFFL, handler.getConnectionID());
			}
		}
	}

	@Test
	public void passwordAuthenticationRefusesLongNamesAndNullPasswords() {
		try {
			new PasswordAuthentication(new byte[21], new byte[0]);
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			new PasswordAuthentication(null, null);
			fail();
		} catch (NullPointerException e) {
		}
	}

}
