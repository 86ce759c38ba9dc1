// Stand-in for the handset's location API (JSR-179): what a location provider must offer.
package javax.microedition.location;

public class Criteria {
	public static final int NO_REQUIREMENT = 0;
	public static final int POWER_USAGE_LOW = 1;
	public static final int POWER_USAGE_MEDIUM = 2;
	public static final int POWER_USAGE_HIGH = 3;

	int horizontalAccuracy = NO_REQUIREMENT;
	int verticalAccuracy = NO_REQUIREMENT;
	int powerConsumption = NO_REQUIREMENT;
	boolean altitudeRequired;
	boolean speedAndCourseRequired;
	boolean addressInfoRequired;
	boolean costAllowed = true;

	public void setHorizontalAccuracy(int accuracy) {
		horizontalAccuracy = accuracy;
	}

	public void setVerticalAccuracy(int accuracy) {
		verticalAccuracy = accuracy;
	}

	public void setPreferredPowerConsumption(int level) {
		powerConsumption = level;
	}

	public void setAltitudeRequired(boolean required) {
		altitudeRequired = required;
	}

	public void setSpeedAndCourseRequired(boolean required) {
		speedAndCourseRequired = required;
	}

	public void setAddressInfoRequired(boolean required) {
		addressInfoRequired = required;
	}

	public void setCostAllowed(boolean allowed) {
		costAllowed = allowed;
	}
}
