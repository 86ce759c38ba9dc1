// Stand-in for the handset's API: the running application, its event thread and its radio listeners.
package net.rim.device.api.system;

import java.util.HashMap;
import java.util.Vector;

import handset.Console;
import net.rim.device.api.ui.UiApplication;

import org.microemu.cldc.file.FileSystem;

/**
 * The event loop and the event lock are the console's (handset.Console).
 */
public class Application {
	static Application current;
	/**
	 * The registered RadioStatusListeners; the console's radio command tells them.
	 */
	public final Vector radioListeners = new Vector();
	boolean foreground = true;

	static {
		// The memory card and the built-in memory, over files in ~/.microemulator/filesystem
		new FileSystem().registerImplementation(new HashMap());
	}

	protected Application() {
		current = this;
	}

	/**
	 * The application made last; one is made when there is none yet.
	 */
	public static synchronized Application getApplication() {
		if (current == null) new UiApplication();
		return current;
	}

	public static boolean isEventDispatchThread() {
		return Console.isEventThread();
	}

	public static Object getEventLock() {
		return Console.eventLock;
	}

	public void invokeLater(Runnable r) {
		Console.invokeLater(r);
	}

	public void enterEventDispatcher() {
		Console.loop(null);
	}

	public void addRadioListener(RadioStatusListener l) {
		if (!radioListeners.contains(l)) radioListeners.addElement(l);
	}

	public void removeRadioListener(RadioStatusListener l) {
		radioListeners.removeElement(l);
	}

	public void requestBackground() {
		foreground = false;
		Console.println("BACKGROUND");
	}

	public void requestForeground() {
		foreground = true;
	}

	public boolean isForeground() {
		return foreground;
	}
}
