// Stand-in for the handset's API: the installed font families, from the device profile.
package net.rim.device.api.ui;

import java.util.StringTokenizer;

import handset.Device;

/**
 * The profile's fonts are name:heights, the heights in pixels, families separated by ';'.
 */
public class FontFamily {
	String name;
	int[] heights;

	public static FontFamily[] getFontFamilies() {
		StringTokenizer st = new StringTokenizer(Device.get("fonts"), ";");
		FontFamily[] a = new FontFamily[st.countTokens()];
		for (int i = 0; i < a.length; i++) {
			String f = st.nextToken();
			int ix = f.indexOf(':');
			a[i] = new FontFamily();
			a[i].name = f.substring(0, ix).trim();
			StringTokenizer h = new StringTokenizer(f.substring(ix + 1));
			a[i].heights = new int[h.countTokens()];
			for (int j = 0; j < a[i].heights.length; j++) a[i].heights[j] = Integer.parseInt(h.nextToken());
		}
		return a;
	}

	public static FontFamily forName(String name) throws ClassNotFoundException {
		FontFamily[] a = getFontFamilies();
		for (int i = 0; i < a.length; i++) {
			if (a[i].name.equals(name)) return a[i];
		}
		throw new ClassNotFoundException(name);
	}

	public String getName() {
		return name;
	}

	public int[] getHeights() {
		return heights;
	}

	public Font getFont(int style, int size, int units) {
		return new Font(this, style, Ui.convertSize(size, units, Ui.UNITS_px));
	}
}
