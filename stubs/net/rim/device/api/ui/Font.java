// Stand-in for the handset's API: a font of a family, style and pixel height.
package net.rim.device.api.ui;

import handset.Device;

/**
 * A character is half the font's height wide.
 */
public class Font {
	/**
	 * Fonts are equal when their family name, style and height match; getDefault falls back to the
	 * profile's first family when font.default names one that is not listed.
	 */
	public static final int PLAIN = 0;
	public static final int BOLD = 1;

	FontFamily family;
	int style;
	int height;

	Font(FontFamily family, int style, int height) {
		this.family = family;
		this.style = style;
		this.height = height;
	}

	/**
	 * The profile's font.default, family:height.
	 */
	public static Font getDefault() {
		String d = Device.get("font.default");
		int ix = d.indexOf(':');
		FontFamily f;
		try {
			f = FontFamily.forName(d.substring(0, ix));
		} catch (ClassNotFoundException e) {
			f = FontFamily.getFontFamilies()[0];
		}
		return new Font(f, PLAIN, Integer.parseInt(d.substring(ix + 1)));
	}

	public FontFamily getFontFamily() {
		return family;
	}

	public int getHeight() {
		return height;
	}

	public int getAdvance(String text) {
		return text.length() * Math.max(1, height / 2);
	}

	public Font derive(int style, int height) {
		return new Font(family, style, height);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Font)) return false;
		Font f = (Font) o;
		return f.family.name.equals(family.name) && f.style == style && f.height == height;
	}

	public int hashCode() {
		return family.name.hashCode() + style * 31 + height;
	}

	public String toString() {
		return family.name + " " + Ui.convertSize(height, Ui.UNITS_px, Ui.UNITS_pt) + "pt" + ((style & BOLD) != 0 ? " bold" : "");
	}
}
