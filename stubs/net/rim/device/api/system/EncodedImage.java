// Stand-in for the handset's API: a PNG resource of the application, read for its size.
package net.rim.device.api.system;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncodedImage {
	String name;
	int width;
	int height;

	/**
	 * Null when there is no such PNG on the class path.
	 */
	public static EncodedImage getEncodedImageResource(String name) {
		InputStream in = EncodedImage.class.getResourceAsStream("/" + name);
		if (in == null) return null;
		try {
			DataInputStream d = new DataInputStream(in);
			// PNG signature (8 bytes), IHDR length and type (8 bytes), then width and height
			if (d.readLong() != 0x89504e470d0a1a0aL) return null;
			d.readLong();
			EncodedImage e = new EncodedImage();
			e.name = name;
			e.width = d.readInt();
			e.height = d.readInt();
			return e;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	public Bitmap getBitmap() {
		return new Bitmap(name, width, height);
	}
}
