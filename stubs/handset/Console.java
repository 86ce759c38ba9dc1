// Stand-in for the handset: its screen and keys, as a console on standard input and output.
package handset;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.CoverageInfo;
import net.rim.device.api.system.CoverageStatusListener;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.system.RadioStatusListener;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Menu;

/**
 * The event loop runs queued events in order on the event thread, holding the event lock while
 * each runs. Each line of input is an event, typed once the app is idle. When the queue is empty
 * after anything ran, the top screen is printed.
 */
public class Console {
	public static final String HELP = "menu, menu TEXT, esc, enter, key C, click, set N VALUE, select N I, "
			+ "radio KEY=VALUE..., gps KEY=VALUE..., gps, quit";
	public static PrintStream out = System.out;
	/**
	 * Where the lines are read from; null reads none, for a caller that sends them itself.
	 */
	public static InputStream input = System.in;
	public static final Object eventLock = new Object();
	static final LinkedList queue = new LinkedList();
	static Thread eventThread;
	static Thread reader;
	static volatile int depth;
	static volatile boolean waiting;
	static boolean redraw;
	/**
	 * The values of the last fix, for the next gps command to change.
	 */
	static Properties fix = new Properties();

	static {
		fix.setProperty("valid", "true");
		fix.setProperty("method", "1");
		fix.setProperty("hacc", "10");
		fix.setProperty("vacc", "15");
	}

	public static void println(String s) {
		synchronized (queue) {
			out.println(s);
			out.flush();
		}
	}

	public static boolean isEventThread() {
		return Thread.currentThread() == eventThread;
	}

	public static void invokeLater(Runnable r) {
		synchronized (queue) {
			queue.addLast(r);
		}
	}

	/**
	 * Runs events until the modal screen is popped or, without one, until no screen is left.
	 */
	public static void loop(Screen modal) {
		eventThread = Thread.currentThread();
		startReader();
		depth++;
		try {
			while (modal == null ? !UiApplication.screens.isEmpty() : UiApplication.screens.contains(modal)) {
				Runnable r = next();
				if (r == null) continue;
				redraw = true;
				synchronized (eventLock) {
					try {
						r.run();
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		} finally {
			depth--;
		}
	}

	static Runnable next() {
		synchronized (queue) {
			if (!queue.isEmpty()) return (Runnable) queue.removeFirst();
		}
		if (redraw) {
			redraw = false;
			draw();
		}
		waiting = true;
		synchronized (eventLock) {
			try {
				// releases the event lock while no event runs
				eventLock.wait(10);
			} catch (InterruptedException e) {
			}
		}
		waiting = false;
		return null;
	}

	static boolean idle() {
		synchronized (queue) {
			return depth == 0 || (waiting && queue.isEmpty());
		}
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Types a line once the app is idle, and returns once it has run and the app is idle again.
	 */
	public static void send(final String line) {
		while (!idle()) pause(5);
		final boolean[] started = new boolean[1];
		invokeLater(new Runnable() {
			public void run() {
				started[0] = true;
				command(line);
			}
		});
		while (depth > 0 && !(started[0] && idle())) pause(5);
	}

	static synchronized void startReader() {
		if (reader != null || input == null) return;
		reader = new Thread("console") {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(input));
				try {
					for (String line = in.readLine(); line != null; line = in.readLine()) send(line);
				} catch (IOException e) {
				}
				// let the work the last line started settle
				pause(1000);
				while (!idle()) pause(5);
				System.exit(0);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	static void draw() {
		Screen top = UiApplication.getTop();
		if (top == null || !Application.getApplication().isForeground()) return;
		Vector lines = new Vector();
		top.show(lines, new Vector());
		for (int i = 0; i < lines.size(); i++) println((String) lines.elementAt(i));
	}

	static Field input(Screen top, String n) {
		Vector inputs = new Vector();
		top.show(new Vector(), inputs);
		int i = Integer.parseInt(n) - 1;
		return i >= 0 && i < inputs.size() ? (Field) inputs.elementAt(i) : null;
	}

	/**
	 * KEY=VALUE pairs; a word without '=' belongs to the value before it.
	 */
	static void parse(String args, Properties p, Vector keys) {
		String key = null;
		for (StringTokenizer st = new StringTokenizer(args); st.hasMoreTokens();) {
			String t = st.nextToken();
			int ix = t.indexOf('=');
			if (ix > 0) {
				key = t.substring(0, ix);
				p.setProperty(key, t.substring(ix + 1));
				keys.addElement(key);
			} else if (key != null) {
				p.setProperty(key, p.getProperty(key) + " " + t);
			}
		}
	}

	static void command(String line) {
		String cmd = line.trim();
		String args = "";
		int sp = cmd.indexOf(' ');
		if (sp > 0) {
			args = cmd.substring(sp + 1).trim();
			cmd = cmd.substring(0, sp);
		}
		if (cmd.length() == 0) return;
		if (cmd.equals("quit")) System.exit(0);
		try {
			if (cmd.equals("radio")) {
				radio(args);
			} else if (cmd.equals("gps")) {
				gps(args);
			} else {
				screen(cmd, args);
			}
		} catch (RuntimeException e) {
			println("Cannot do '" + line + "': " + e);
		}
	}

	static void screen(String cmd, String args) {
		Screen top = UiApplication.getTop();
		UiApplication.getUiApplication().requestForeground();
		if (cmd.equals("menu")) {
			Menu m = new Menu();
			top.makeMenu(m, 0);
			if (args.length() == 0) println("MENU:");
			for (int i = 0; i < m.getSize(); i++) {
				if (args.length() == 0) {
					println("  " + m.getItem(i));
				} else if (m.getItem(i).toString().equalsIgnoreCase(args) && !args.equals(Menu.SEPARATOR)) {
					m.getItem(i).run();
					return;
				}
			}
			if (args.length() > 0) println("No menu item '" + args + "'");
		} else if (cmd.equals("esc")) {
			top.keyChar('\u001b', 0, 0);
		} else if (cmd.equals("enter")) {
			top.keyChar('\n', 0, 0);
		} else if (cmd.equals("key") && args.length() > 0) {
			top.keyChar(args.charAt(0), 0, 0);
		} else if (cmd.equals("click")) {
			top.trackwheelClick(0, 0);
		} else if (cmd.equals("set") || cmd.equals("select")) {
			int sp = (args + " ").indexOf(' ');
			String value = args.substring(Math.min(sp + 1, args.length()));
			Field f = input(top, args.substring(0, sp));
			if (f == null) {
				println("No field " + args.substring(0, sp));
			} else if (cmd.equals("select")) {
				if (!f.select(Integer.parseInt(value))) println("No row " + value);
			} else if (!f.isEditable()) {
				println("The field is read-only");
			} else if (!f.type(value)) {
				println("The field does not take '" + value + "'");
			} else {
				f.getScreen().setDirty(true);
				if (f.getChangeListener() != null) f.getChangeListener().fieldChanged(f, 0);
			}
		} else {
			println("Commands: " + HELP);
		}
	}

	/**
	 * Changes profile values, then tells the listeners: of the signal level when it changed, and
	 * when anything else changed, that the radio was turned off or that the base station changed;
	 * coverage listeners when the coverage bits changed.
	 */
	static void radio(String args) {
		int signal = RadioInfo.getSignalLevel();
		int state = RadioInfo.getState();
		int coverage = CoverageInfo.getCoverageStatus();
		Properties p = new Properties();
		Vector keys = new Vector();
		parse(args, p, keys);
		for (int i = 0; i < keys.size(); i++) Device.set((String) keys.elementAt(i), p.getProperty((String) keys.elementAt(i)));
		keys.removeElement("signal");
		Object[] l = Application.getApplication().radioListeners.toArray();
		for (int i = 0; i < l.length && RadioInfo.getSignalLevel() != signal; i++) {
			((RadioStatusListener) l[i]).signalLevel(RadioInfo.getSignalLevel());
		}
		for (int i = 0; i < l.length && !keys.isEmpty(); i++) {
			if (state != 0 && RadioInfo.getState() == 0) {
				((RadioStatusListener) l[i]).radioTurnedOff();
			} else {
				((RadioStatusListener) l[i]).baseStationChange();
			}
		}
		l = CoverageInfo.listeners.toArray();
		for (int i = 0; i < l.length && CoverageInfo.getCoverageStatus() != coverage; i++) {
			((CoverageStatusListener) l[i]).coverageStatusChanged(CoverageInfo.getCoverageStatus());
		}
	}

	/**
	 * Without arguments, prints the GPS's state and listeners. Otherwise changes the values of the
	 * last fix (lat, lon, alt, speed, course, hacc, vacc, method, valid, nmea) and gives the new fix
	 * to every listener.
	 */
	static void gps(String args) {
		if (args.length() == 0) {
			println(LocationProvider.status());
			return;
		}
		parse(args, fix, new Vector());
		QualifiedCoordinates qc = new QualifiedCoordinates(number("lat"), number("lon"), (float) number("alt"),
				(float) number("hacc"), (float) number("vacc"));
		String nmea = fix.getProperty("nmea");
		LocationProvider.deliver(new Location(qc, (float) number("speed"), (float) number("course"),
				Long.decode(fix.getProperty("method")).intValue(), fix.getProperty("valid").equals("true"), nmea));
	}

	static double number(String key) {
		return Double.parseDouble(fix.getProperty(key, "0"));
	}
}
