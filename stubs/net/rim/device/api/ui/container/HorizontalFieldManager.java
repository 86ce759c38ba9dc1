// Stand-in for the handset's API: fields side by side, on one line.
package net.rim.device.api.ui.container;

import java.util.Vector;

import net.rim.device.api.ui.Manager;

public class HorizontalFieldManager extends Manager {

	public HorizontalFieldManager() {
		this(0L);
	}

	public HorizontalFieldManager(long style) {
		super(style);
	}

	public void show(Vector lines, Vector inputs) {
		lines.addElement(show(inputs));
	}
}
