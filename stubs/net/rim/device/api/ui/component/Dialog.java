// Stand-in for the handset's API: a popup whose choices come from its type, shown in its menu.
package net.rim.device.api.ui.component;

import handset.Console;
import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class Dialog extends PopupScreen {
	public static final int D_OK = 0;
	public static final int D_SAVE = 1;
	public static final int D_DELETE = 2;
	public static final int D_YES_NO = 3;
	public static final int D_OK_CANCEL = 4;

	public static final int CANCEL = -1;
	public static final int OK = 0;
	public static final int SAVE = 1;
	public static final int DISCARD = 2;
	public static final int DELETE = 3;
	public static final int YES = 4;
	public static final int NO = -1;

	static final String[][] labels = {{"OK"}, {"Save", "Discard", "Cancel"}, {"Delete", "Cancel"},
			{"Yes", "No"}, {"OK", "Cancel"}};
	static final int[][] values = {{OK}, {SAVE, DISCARD, CANCEL}, {DELETE, CANCEL}, {YES, NO}, {OK, CANCEL}};

	int type;
	int result = CANCEL;

	/**
	 * Unlike the handset's Dialog, which shows the message and bitmap and preselects
	 * defaultChoice, this stub only makes the message the title.
	 */
	public Dialog(int type, String message, int defaultChoice, Bitmap bitmap, long style) {
		super(new VerticalFieldManager(), style);
		this.type = type;
		setTitle(message);
	}

	public void makeMenu(Menu menu, int instance) {
		for (int i = 0; i < labels[type].length; i++) {
			final int value = values[type][i];
			menu.add(new MenuItem(labels[type][i], i, 0) {
				public void run() {
					result = value;
					close();
				}
			});
		}
	}

	/**
	 * Escape is Cancel.
	 */
	public boolean keyChar(char c, int status, int time) {
		if (c == '\u001b') {
			result = CANCEL;
			close();
			return true;
		}
		return super.keyChar(c, status, time);
	}

	/**
	 * Shows the dialog until a choice closes it, and returns that choice's value.
	 */
	public int doModal() {
		result = CANCEL;
		UiApplication.getUiApplication().pushModalScreen(this);
		return result;
	}

	public static int ask(int type, String message) {
		return new Dialog(type, message, 0, null, 0L).doModal();
	}

	/**
	 * Prints the message and returns at once, whereas the handset's Dialog.alert shows a modal
	 * dialog with OK.
	 */
	public static void alert(String message) {
		Console.println("ALERT: " + message);
	}
}
