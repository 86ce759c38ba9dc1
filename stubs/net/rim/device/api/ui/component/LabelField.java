// Stand-in for the handset's API: a line of text.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Screen;

public class LabelField extends Field {
	Object text;
	Font ownFont;

	public LabelField(Object text) {
		this(text, 0L);
	}

	public LabelField(Object text, long style) {
		super(style);
		this.text = text;
	}

	public void setText(Object text) {
		this.text = text;
	}

	public String getText() {
		return text == null ? "" : text.toString();
	}

	public void setFont(Font font) {
		super.setFont(font);
		ownFont = font;
	}

	/**
	 * A label that stands alone on its screen shows a font of its own that differs from the screen's.
	 */
	public String show(Vector inputs) {
		Screen s = getScreen();
		if (ownFont != null && s != null && s.standsAlone(this) && !ownFont.equals(s.getFont())) {
			return pad(getText()) + " {" + ownFont + "}";
		}
		return pad(getText());
	}
}
