// Stand-in for the handset's API: the display, from the device profile.
package net.rim.device.api.system;

import handset.Device;

public final class Display {

	public static int getWidth() {
		return Device.getInt("display.width");
	}
}
