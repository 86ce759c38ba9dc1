// Stand-in for the handset's API: the system event log, kept in the store directory's eventlog.txt.
package net.rim.device.api.system;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import handset.Console;
import handset.Device;

/**
 * Each event is appended as one line: the zone's time, the registered name or else the GUID in
 * hex, the level, then the data decoded in the platform charset.
 */
public final class EventLogger {
	static Hashtable names = new Hashtable();

	static File file() {
		return new File(Device.getStore(), "eventlog.txt");
	}

	public static boolean register(long guid, String name, int viewerLevel) {
		names.put(new Long(guid), name);
		return true;
	}

	public static synchronized boolean logEvent(long guid, byte[] data, int level) {
		Object name = names.get(new Long(guid));
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setTimeZone(Device.getTimeZone());
			FileWriter w = new FileWriter(file(), true);
			w.write(f.format(new Date()) + " "
					+ (name == null ? Long.toHexString(guid) : name) + " " + level + " " + new String(data) + "\n");
			w.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Prints the log.
	 */
	public static synchronized void startEventLogViewer() {
		Console.println("EVENT LOG:");
		try {
			BufferedReader r = new BufferedReader(new FileReader(file()));
			for (String line = r.readLine(); line != null; line = r.readLine()) Console.println(line);
			r.close();
		} catch (IOException e) {
			Console.println("(empty)");
		}
	}
}
