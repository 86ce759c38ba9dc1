// Stand-in for the handset's API: the home screen's icons for this application.
package net.rim.blackberry.api.homescreen;

import handset.Console;
import handset.Device;
import net.rim.device.api.system.Bitmap;

public final class HomeScreen {
	public static int getPreferredIconHeight() {
		return Device.getInt("icon.height");
	}

	public static void updateIcon(Bitmap bitmap, int index) {
		Console.println("ICON: icon " + bitmap);
	}

	public static void setRolloverIcon(Bitmap bitmap, int index) {
		Console.println("ICON: rollover " + bitmap);
	}
}
