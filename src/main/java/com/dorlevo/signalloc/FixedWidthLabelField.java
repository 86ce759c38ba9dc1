package com.dorlevo.signalloc;

import net.rim.device.api.ui.component.LabelField;

/**
 * A label that takes the width it is given instead of the width of its text.
 */
public class FixedWidthLabelField extends LabelField {
	int width;

	public FixedWidthLabelField(String text, int width, long style) {
		super(text, style);
		this.width = width;
	}

	public void setPreferredWidth(int width) {
		this.width = width;
	}

	public int getPreferredWidth() {
		return width;
	}
}
