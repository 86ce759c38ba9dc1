// Stand-in for the handset's location API (JSR-179): what a location provider must offer.
package javax.microedition.location;

/**
 * The handset has one location provider, so criteria choose nothing and are not kept.
 */
public class Criteria {
	public static final int POWER_USAGE_LOW = 1;
	public static final int POWER_USAGE_HIGH = 3;

	public void setHorizontalAccuracy(int accuracy) {
	}

	public void setVerticalAccuracy(int accuracy) {
	}

	public void setPreferredPowerConsumption(int level) {
	}

	public void setAltitudeRequired(boolean required) {
	}

	public void setSpeedAndCourseRequired(boolean required) {
	}

	public void setAddressInfoRequired(boolean required) {
	}

	public void setCostAllowed(boolean allowed) {
	}
}
