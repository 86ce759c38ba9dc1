// Stand-in for the handset's API: a bar that shows a value within a range.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;

public class GaugeField extends Field {
	String label;
	int min;
	int max;
	int value;

	public GaugeField(String label, int min, int max, int start, long style) {
		super(style);
		this.label = label == null ? "" : label;
		this.min = min;
		this.max = max;
		this.value = start;
	}

	public void setValue(int value) {
		this.value = Math.max(min, Math.min(max, value));
	}

	public int getValue() {
		return value;
	}

	public String show(Vector inputs) {
		return label + "gauge " + value + " (" + min + " to " + max + ")";
	}
}
