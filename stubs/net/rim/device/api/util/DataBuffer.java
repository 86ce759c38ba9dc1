// Stand-in for the handset's API: a growable byte buffer with typed reads and writes.
package net.rim.device.api.util;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * Writes go at the position and extend the length; reads past the length throw EOFException.
 * Numbers are stored big-endian unless the buffer was made little-endian. Strings are UTF-8 after
 * a two-byte length.
 */
public class DataBuffer {
	byte[] data;
	int offset;
	int length;
	int position;
	boolean bigEndian;

	public DataBuffer() {
		this(new byte[64], 0, 0, true);
	}

	public DataBuffer(byte[] data, int offset, int length, boolean bigEndian) {
		this.data = data;
		this.offset = offset;
		this.length = length;
		this.bigEndian = bigEndian;
	}

	public int available() {
		return length - position;
	}

	public int getLength() {
		return length;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public byte[] toArray() {
		byte[] a = new byte[length];
		System.arraycopy(data, offset, a, 0, length);
		return a;
	}

	public void write(byte[] b) {
		if (offset + position + b.length > data.length) {
			byte[] d = new byte[Math.max(data.length * 2, offset + position + b.length)];
			System.arraycopy(data, 0, d, 0, data.length);
			data = d;
		}
		System.arraycopy(b, 0, data, offset + position, b.length);
		position += b.length;
		if (position > length) length = position;
	}

	public void readFully(byte[] b) throws EOFException {
		if (b.length > available()) throw new EOFException();
		System.arraycopy(data, offset + position, b, 0, b.length);
		position += b.length;
	}

	void writeNumber(long value, int bytes) {
		byte[] b = new byte[bytes];
		for (int i = 0; i < bytes; i++) {
			b[bigEndian ? bytes - 1 - i : i] = (byte) (value >>> (8 * i));
		}
		write(b);
	}

	long readNumber(int bytes) throws EOFException {
		byte[] b = new byte[bytes];
		readFully(b);
		long value = 0;
		for (int i = 0; i < bytes; i++) {
			value = (value << 8) | (b[bigEndian ? i : bytes - 1 - i] & 0xff);
		}
		return value;
	}

	public void writeByte(int value) {
		writeNumber(value, 1);
	}

	public void writeShort(int value) {
		writeNumber(value, 2);
	}

	public void writeInt(int value) {
		writeNumber(value, 4);
	}

	public void writeLong(long value) {
		writeNumber(value, 8);
	}

	public void writeDouble(double value) {
		writeLong(Double.doubleToLongBits(value));
	}

	public void writeBoolean(boolean value) {
		writeByte(value ? 1 : 0);
	}

	/**
	 * Writes standard UTF-8, and a byte length over 65535 wraps in the two-byte prefix; the
	 * handset's DataBuffer follows DataOutput, whose writeUTF writes modified UTF-8 and throws
	 * UTFDataFormatException for too long a string.
	 */
	public void writeUTF(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeShort(b.length);
		write(b);
	}

	public byte readByte() throws EOFException {
		return (byte) readNumber(1);
	}

	public short readShort() throws EOFException {
		return (short) readNumber(2);
	}

	public int readInt() throws EOFException {
		return (int) readNumber(4);
	}

	public long readLong() throws EOFException {
		return readNumber(8);
	}

	public double readDouble() throws EOFException {
		return Double.longBitsToDouble(readLong());
	}

	public boolean readBoolean() throws EOFException {
		return readByte() != 0;
	}

	/**
	 * Decodes standard UTF-8, unlike DataInput's readUTF, which expects modified UTF-8.
	 */
	public String readUTF() throws EOFException {
		byte[] b = new byte[readShort() & 0xffff];
		readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
