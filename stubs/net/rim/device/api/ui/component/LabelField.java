// Stand-in for the handset's API: a line of text.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Screen;

public class LabelField extends Field {
	Object text;

	public LabelField(Object text) {
		this(text, 0L);
	}

	public LabelField(Object text, long style) {
		super(style);
		this.text = text;
	}

	/**
	 * Only stores the text, whereas the handset's LabelField also relayouts and repaints.
	 */
	public void setText(Object text) {
		this.text = text;
	}

	public String getText() {
		return text == null ? "" : text.toString();
	}

	public String show(Vector inputs) {
		Screen s = getScreen();
		return pad(getText()) + (s == null ? "" : s.fontOf(this));
	}
}
