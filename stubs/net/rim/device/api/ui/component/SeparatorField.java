// Stand-in for the handset's API: a horizontal line.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Field;

public class SeparatorField extends Field {

	public String show(Vector inputs) {
		return "----";
	}
}
