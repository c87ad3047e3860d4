/*
 * Opens btspp connections as loopback TCP sockets. A notifier binds a free local port, takes the
 * next channel number and publishes a record holding both through the local device. A client reads
 * the target device's published records and finds the record with the requested channel. It
 * connects to that record's port and first writes its own address with writeUTF, which
 * acceptAndOpen reads back with readUTF. Both ends wrap the socket in a Link, which closes the
 * socket only after the connection and all its streams are released.
 */
package com.rococosoft.io.protocol.btspp;

import com.rococosoft.impronto.ImprontoLocalDevice;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.BluetoothConnectionException;
import javax.bluetooth.UUID;
import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import unnamed.ServiceRecordImpl;

/**
 * Opens btspp connections, carried over loopback TCP. "//localhost:UUID;name=N" opens a
 * notifier, "//ADDRESS:CHANNEL" connects to a device's service. Mode and timeouts are not used.
 */
public class ProtocolHandler implements unnamed.ProtocolHandler {

	/**
	 * Channels count up from 1 within this JVM and are not reused after a notifier closes.
	 */
	private static int lastChannel = 0;

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		int semicolon = name.indexOf(';');
		String target = semicolon < 0 ? name : name.substring(0, semicolon);
		int colon = target.indexOf(':');
		if (!target.startsWith("//") || colon < 0) {
			throw new IllegalArgumentException("invalid btspp url: " + name);
		}
		// For "//localhost:EC40;name=Echo", host is "localhost" and rest is "EC40".
		String host = target.substring(2, colon);
		String rest = target.substring(colon + 1);
		if (host.equals("localhost")) {
			int i = name.indexOf(";name=");
			// Takes the text after ";name=" up to the next ';', so the example gives "Echo"; null
			// when there is no name parameter.
			String service = i < 0 ? null : name.substring(i + 6).split(";")[0];
			// The second argument marks a short UUID, so "EC40" (4 digits) is short and a 32-digit
			// UUID is long.
			return new Notifier(new UUID(rest, rest.length() <= 8), service);
		}
		// The host is upper-cased to match published addresses; a non-numeric channel throws
		// NumberFormatException.
		return connect(host.toUpperCase(), Integer.parseInt(rest));
	}

	/**
	 * Connects to the service on the device's channel and sends this device's address.
	 */
	private static Connection connect(String address, int channel) throws IOException {
		ImprontoLocalDevice local = ImprontoLocalDevice.getImprontoLocalDevice(true);
		Hashtable device = local.read(address);
		// read returns null when the device's file is absent or cannot be read, meaning it is not
		// in range.
		if (device == null) {
			throw new BluetoothConnectionException(BluetoothConnectionException.FAILED_NOINFO);
		}
		for (Enumeration e = ((Vector) device.get("records")).elements(); e.hasMoreElements();) {
			ServiceRecordImpl record = (ServiceRecordImpl) e.nextElement();
			if (record.getChannel() == channel) {
				Socket socket;
				try {
					socket = new Socket(InetAddress.getByName("127.0.0.1"), record.getPort());
				} catch (IOException refused) {
					// A refused or failed connect becomes a Bluetooth failure, for example when
					// the notifier's socket has already closed.
					throw new BluetoothConnectionException(BluetoothConnectionException.FAILED_NOINFO);
				}
				// Must be the first bytes sent, since the notifier reads them before it hands out
				// its Link.
				new DataOutputStream(socket.getOutputStream()).writeUTF(local.getBluetoothAddress());
				return new Link(socket, address);
			}
		}
		// The device is in range but no record carries this channel.
		throw new ConnectionNotFoundException("no channel " + channel + " on " + address);
	}

	/**
	 * Synchronized so that two notifiers opened at once never share a channel.
	 */
	private static synchronized int nextChannel() {
		return ++lastChannel;
	}

	/**
	 * A service of this device, listening on a loopback port; its record is published while it
	 * is open.
	 */
	public static class Notifier implements StreamConnectionNotifier {

		private ImprontoLocalDevice local;
		private ServerSocket server;

		Notifier(UUID uuid, String service) throws IOException {
			local = ImprontoLocalDevice.getImprontoLocalDevice(true);
			server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			// The record is published only after the socket is bound, so its port is already
			// listening.
			local.addService(this, new ServiceRecordImpl(local.getBluetoothAddress(),
					server.getLocalPort(), nextChannel(), uuid, service));
		}

		/**
		 * Waits for a client and reads the address it sends first.
		 */
		public StreamConnection acceptAndOpen() throws IOException {
			Socket socket = server.accept();
			// Blocks until the client's address arrives.
			return new Link(socket, new DataInputStream(socket.getInputStream()).readUTF());
		}

		public void close() throws IOException {
			server.close();
			// The record is withdrawn after the socket closes, and the device file is rewritten
			// without it.
			local.removeService(this);
		}

	}

	/**
	 * A stream connection. Its socket closes once the connection and every stream it opened are
	 * closed.
	 */
	public static class Link implements StreamConnection {

		/** The address of the device at the other end. */
		public final String address;
		private Socket socket;
		/** The connection and its streams that are still open. */
		private Vector open = new Vector();

		Link(Socket socket, String address) {
			this.socket = socket;
			this.address = address;
			// The connection counts as open, so closing only the streams leaves the socket open
			// until close is called.
			open.addElement(this);
		}

		public InputStream openInputStream() throws IOException {
			return (InputStream) opened(new FilterInputStream(socket.getInputStream()) {
				public void close() throws IOException {
					// Releases this stream instead of closing the socket stream under it.
					release(this);
				}
			});
		}

		public DataInputStream openDataInputStream() throws IOException {
			return new DataInputStream(openInputStream());
		}

		public OutputStream openOutputStream() throws IOException {
			return (OutputStream) opened(new FilterOutputStream(socket.getOutputStream()) {
				public void write(byte[] b, int off, int len) throws IOException {
					// FilterOutputStream would otherwise write the array one byte at a time.
					out.write(b, off, len);
				}

				public void close() throws IOException {
					release(this);
				}
			});
		}

		public DataOutputStream openDataOutputStream() throws IOException {
			return new DataOutputStream(openOutputStream());
		}

		public void close() throws IOException {
			release(this);
		}

		private synchronized Object opened(Object stream) {
			open.addElement(stream);
			return stream;
		}

		private synchronized void release(Object closed) throws IOException {
			// removeElement is false on a second close, so repeated closes never reach
			// socket.close.
			if (open.removeElement(closed) && open.isEmpty()) {
				socket.close();
			}
		}

	}

}
