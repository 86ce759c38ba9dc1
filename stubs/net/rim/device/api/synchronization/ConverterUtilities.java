// Stand-in for the handset's API: typed fields in sync data.
package net.rim.device.api.synchronization;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import net.rim.device.api.util.DataBuffer;

/**
 * Each field is its data length (int), its type (short), then the data.
 */
public final class ConverterUtilities {

	public static void writeByteArray(DataBuffer buffer, int type, byte[] data) {
		buffer.writeInt(data.length);
		buffer.writeShort(type);
		buffer.write(data);
	}

	public static void writeString(DataBuffer buffer, int type, String s) {
		writeByteArray(buffer, type, s.getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] readByteArray(DataBuffer buffer) throws EOFException {
		byte[] data = new byte[buffer.readInt()];
		buffer.readShort();
		buffer.readFully(data);
		return data;
	}

	/**
	 * Reads the next field as text. The flag changes nothing in this layout.
	 */
	public static String readString(DataBuffer buffer, boolean flag) throws EOFException {
		return new String(readByteArray(buffer), StandardCharsets.UTF_8);
	}

	/**
	 * The type of the next field. With peek the field stays to be read; without it, it is skipped.
	 */
	public static int getType(DataBuffer buffer, boolean peek) throws EOFException {
		int start = buffer.getPosition();
		int length = buffer.readInt();
		int type = buffer.readShort();
		buffer.setPosition(peek ? start : start + 6 + length);
		return type;
	}
}
