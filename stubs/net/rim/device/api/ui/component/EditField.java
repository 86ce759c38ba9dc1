// Stand-in for the handset's API: a labelled field of text the user can type.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;

public class EditField extends Field {
	String label;
	String text;
	int maxChars;

	public EditField() {
		this("", "");
	}

	public EditField(String label, String initialValue) {
		this(label, initialValue, Integer.MAX_VALUE, 0L);
	}

	public EditField(String label, String initialValue, int maxNumChars, long style) {
		super(style);
		this.label = label == null ? "" : label;
		this.maxChars = maxNumChars;
		setText(initialValue);
	}

	public String getText() {
		return text;
	}

	/**
	 * Text past the field's maximum length is cut off.
	 */
	public void setText(String text) {
		if (text == null) text = "";
		this.text = text.length() > maxChars ? text.substring(0, maxChars) : text;
	}

	public String show(Vector inputs) {
		return number(inputs) + label + "[" + text + "]";
	}

	public boolean type(String text) {
		setText(text);
		return true;
	}
}
