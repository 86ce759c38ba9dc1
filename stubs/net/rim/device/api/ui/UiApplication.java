// Stand-in for the handset's API: an application with a stack of screens.
package net.rim.device.api.ui;

import java.util.Vector;

import handset.Console;
import net.rim.device.api.system.Application;

public class UiApplication extends Application {
	/**
	 * The screens, the top one last.
	 */
	public static final Vector screens = new Vector();

	public static UiApplication getUiApplication() {
		return (UiApplication) getApplication();
	}

	public static Screen getTop() {
		return screens.isEmpty() ? null : (Screen) screens.lastElement();
	}

	public void pushScreen(Screen screen) {
		screen.setDirty(false);
		screens.addElement(screen);
	}

	/**
	 * Runs the event loop until the screen is popped.
	 */
	public void pushModalScreen(Screen screen) {
		pushScreen(screen);
		Console.loop(screen);
	}

	/**
	 * The screen that comes back to the top is told it is exposed.
	 */
	public void popScreen(Screen screen) {
		boolean top = screen == getTop();
		screens.removeElement(screen);
		if (top && !screens.isEmpty()) getTop().onExposed();
	}
}
