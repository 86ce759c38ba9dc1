// Stand-in for the handset's API: the backlight, which stays on for the time it was given.
package net.rim.device.api.system;

import handset.Console;

public final class Backlight {
	static long onUntil;

	public static boolean isEnabled() {
		return System.currentTimeMillis() < onUntil;
	}

	public static void enable(boolean on, int seconds) {
		onUntil = on ? System.currentTimeMillis() + seconds * 1000L : 0;
		Console.println("BACKLIGHT: " + (on ? "on for " + seconds + " s" : "off"));
	}
}
