// Stand-in for the handset's location API (JSR-179): the GPS, fed by the console's gps command.
package javax.microedition.location;

import java.util.Vector;

import handset.Device;

/**
 * There is no provider when the device profile says the handset has no GPS; the provider's state
 * is the profile's gps.state.
 */
public class LocationProvider {
	public static final int AVAILABLE = 1;
	public static final int TEMPORARILY_UNAVAILABLE = 2;
	public static final int OUT_OF_SERVICE = 3;

	/**
	 * The providers that have a listener.
	 */
	static final Vector providers = new Vector();
	static Location latest;
	LocationListener listener;
	int interval;

	public static LocationProvider getInstance(Criteria criteria) throws LocationException {
		return Device.getBoolean("gps") ? new LocationProvider() : null;
	}

	public int getState() {
		return Device.getInt("gps.state");
	}

	public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
		this.listener = listener;
		this.interval = interval;
		providers.removeElement(this);
		if (listener != null) providers.addElement(this);
	}

	/**
	 * Ends a getLocation that is waiting.
	 */
	public void reset() {
		synchronized (providers) {
			providers.notifyAll();
		}
	}

	/**
	 * The latest fix; when there is none yet, waits up to timeout seconds for one.
	 */
	public Location getLocation(int timeout) throws LocationException, InterruptedException {
		synchronized (providers) {
			if (latest == null) providers.wait(Math.max(timeout, 1) * 1000L);
			if (latest == null) throw new LocationException("No location within " + timeout + " s");
			return latest;
		}
	}

	/**
	 * Makes l the latest fix and gives it to every listener.
	 */
	public static void deliver(Location l) {
		synchronized (providers) {
			latest = l;
			providers.notifyAll();
		}
		Object[] p = providers.toArray();
		for (int i = 0; i < p.length; i++) {
			LocationProvider lp = (LocationProvider) p[i];
			lp.listener.locationUpdated(lp, l);
		}
	}

	/**
	 * Each listener's update interval in seconds.
	 */
	public static String status() {
		StringBuffer sb = new StringBuffer("GPS: state " + Device.getInt("gps.state"));
		Object[] p = providers.toArray();
		for (int i = 0; i < p.length; i++) sb.append(", listener every " + ((LocationProvider) p[i]).interval + " s");
		return sb.toString();
	}
}
