// Stand-in for the handset's API: a short message the handset shows for a moment.
package net.rim.device.api.ui.component;

import handset.Console;

public final class Status {

	public static void show(String message) {
		Console.println("STATUS: " + message);
	}
}
