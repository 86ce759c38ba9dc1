// Stand-in for the handset's API: network coverage, from the device profile.
package net.rim.device.api.system;

import java.util.Vector;

import handset.Device;

public class CoverageInfo {
	/**
	 * The registered CoverageStatusListeners; the console's radio command tells them.
	 */
	public static final Vector listeners = new Vector();

	public static int getCoverageStatus() {
		return Device.getInt("coverage");
	}

	public static void addListener(CoverageStatusListener l) {
		if (!listeners.contains(l)) listeners.addElement(l);
	}

	public static void removeListener(CoverageStatusListener l) {
		listeners.removeElement(l);
	}
}
