// Stand-in for the handset's API: converting sizes between pixels and points by the display's dpi.
package net.rim.device.api.ui;

import handset.Device;

public final class Ui {
	public static final int UNITS_px = 0;
	public static final int UNITS_pt = 2;

	public static int convertSize(int size, int fromUnits, int toUnits) {
		if (fromUnits == toUnits) return size;
		int dpi = Device.getInt("display.dpi");
		return toUnits == UNITS_pt ? Math.round(size * 72f / dpi) : Math.round(size * dpi / 72f);
	}
}
