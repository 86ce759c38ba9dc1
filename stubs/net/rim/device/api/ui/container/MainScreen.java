// Stand-in for the handset's API: a full screen with a title and a Close menu item.
package net.rim.device.api.ui.container;

import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;

public class MainScreen extends Screen {

	public MainScreen() {
		this(0L);
	}

	public MainScreen(long style) {
		super(new VerticalFieldManager(), style);
	}

	public void makeMenu(Menu menu, int instance) {
		menu.add(new MenuItem("Close", Integer.MAX_VALUE, 0) {
			public void run() {
				onClose();
			}
		});
	}

	/**
	 * After a change the user is asked to save it, discard it or stay.
	 */
	public boolean onClose() {
		if (isDirty()) {
			int rc = Dialog.ask(Dialog.D_SAVE, "Changes made!");
			if (rc == Dialog.CANCEL || (rc == Dialog.SAVE && !onSave())) return false;
		}
		close();
		return true;
	}
}
