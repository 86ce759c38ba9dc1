// Stand-in for the handset's location API (JSR-179): one fix.
package javax.microedition.location;

/**
 * Made by the console's gps command.
 */
public class Location {
	public static final String NMEA = "application/X-jsr179-location-nmea";

	QualifiedCoordinates coordinates;
	float speed;
	float course;
	int method;
	boolean valid;
	String nmea;

	public Location(QualifiedCoordinates coordinates, float speed, float course, int method,
			boolean valid, String nmea) {
		this.coordinates = coordinates;
		this.speed = speed;
		this.course = course;
		this.method = method;
		this.valid = valid;
		this.nmea = nmea;
	}

	public boolean isValid() {
		return valid;
	}

	public QualifiedCoordinates getQualifiedCoordinates() {
		return coordinates;
	}

	public float getSpeed() {
		return speed;
	}

	public float getCourse() {
		return course;
	}

	public int getLocationMethod() {
		return method;
	}

	/**
	 * The NMEA sentences for the NMEA type, else null.
	 */
	public String getExtraInfo(String mimeType) {
		return NMEA.equals(mimeType) ? nmea : null;
	}
}
