// Stand-in for the handset's API: a screen shown over the one below it.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.Manager;
import net.rim.device.api.ui.Screen;

public class PopupScreen extends Screen {

	public PopupScreen(Manager delegate) {
		this(delegate, 0L);
	}

	public PopupScreen(Manager delegate, long style) {
		super(delegate, style);
	}
}
