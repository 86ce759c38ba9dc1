// Stand-in for the handset: its profile of readings and its store directory.
package handset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * The handset's readings come from stubs/device.properties, or from the file that
 * -Ddevice.profile names; the console's radio command changes them while the app runs. Persistent
 * objects and the event log live in -Ddevice.store (default target/device).
 */
public class Device {
	/**
	 * The handset came up when this JVM started.
	 */
	public static final long bootTime = ManagementFactory.getRuntimeMXBean().getStartTime();
	static Properties profile;

	public static synchronized String get(String key) {
		if (profile == null) {
			String file = System.getProperty("device.profile", "stubs/device.properties");
			profile = new Properties();
			try {
				InputStream in = new FileInputStream(file);
				try {
					profile.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the device profile " + file + ": " + e);
			}
		}
		return profile.getProperty(key, "").trim();
	}

	/**
	 * The profile is read again at its next use.
	 */
	public static synchronized void reset() {
		profile = null;
	}

	public static synchronized void set(String key, String value) {
		get(key);
		profile.setProperty(key, value);
	}

	public static int getInt(String key) {
		String v = get(key);
		return v.length() == 0 ? 0 : (int) Long.decode(v).longValue();
	}

	public static boolean getBoolean(String key) {
		return get(key).equals("true");
	}

	/**
	 * A list of numbers separated by spaces.
	 */
	public static int[] getInts(String key) {
		StringTokenizer st = new StringTokenizer(get(key));
		int[] a = new int[st.countTokens()];
		for (int i = 0; i < a.length; i++) {
			a[i] = (int) Long.decode(st.nextToken()).longValue();
		}
		return a;
	}

	public static TimeZone getTimeZone() {
		String tz = get("timezone");
		return tz.length() == 0 ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
	}

	public static File getStore() {
		File dir = new File(System.getProperty("device.store", "target/device"));
		dir.mkdirs();
		return dir;
	}
}
