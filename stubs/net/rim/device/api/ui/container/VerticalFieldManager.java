// Stand-in for the handset's API: fields one under another.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;

public class VerticalFieldManager extends Manager {

	public VerticalFieldManager() {
		this(0L);
	}

	public VerticalFieldManager(long style) {
		super(style);
	}
}
