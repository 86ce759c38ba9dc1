// Stand-in for the handset's API: an image, known here by its name and size.
package net.rim.device.api.system;

public class Bitmap {
	String name;
	int width;
	int height;

	Bitmap(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String toString() {
		return name + " " + width + "x" + height;
	}
}
