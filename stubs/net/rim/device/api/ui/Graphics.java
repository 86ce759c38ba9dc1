// Stand-in for the handset's API: a drawing surface that keeps the text drawn on it.
package net.rim.device.api.ui;

import net.rim.device.api.system.Bitmap;

public class Graphics {
	StringBuffer text = new StringBuffer();

	public int drawText(String s, int x, int y, int flags, int width) {
		text.append(s);
		return s.length();
	}

	/**
	 * Images leave no text.
	 */
	public void drawBitmap(int x, int y, int width, int height, Bitmap bitmap, int left, int top) {
	}

	public String toString() {
		return text.toString();
	}
}
