// Stand-in for the handset's location API (JSR-179): a point on the WGS84 ellipsoid.
package javax.microedition.location;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

public class Coordinates {
	public static final int DD_MM_SS = 1;
	public static final int DD_MM = 2;

	double latitude;
	double longitude;
	float altitude;

	public Coordinates(double latitude, double longitude, float altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getAltitude() {
		return altitude;
	}

	GeodesicData inverse(Coordinates to) {
		return Geodesic.WGS84.Inverse(latitude, longitude, to.latitude, to.longitude);
	}

	/**
	 * Metres along the geodesic.
	 */
	public float distance(Coordinates to) {
		return (float) inverse(to).s12;
	}

	/**
	 * Degrees from true north, 0 up to 360.
	 */
	public float azimuthTo(Coordinates to) {
		double a = inverse(to).azi1;
		if (a < 0) a += 360;
		return (float) (a >= 360 ? 0 : a);
	}

	/**
	 * DD_MM_SS gives DD:MM:SS.sss and DD_MM gives DD:MM.mmmmm; negative values lead with '-'.
	 */
	public static String convert(double coordinate, int outputType) {
		StringBuffer sb = new StringBuffer(coordinate < 0 ? "-" : "");
		boolean seconds = outputType == DD_MM_SS;
		// whole thousandths of a second, or hundred-thousandths of a minute
		long unit = seconds ? 60000 : 100000;
		long v = Math.round(Math.abs(coordinate) * 60 * unit);
		sb.append(v / (60 * unit)).append(':');
		v %= 60 * unit;
		if (seconds) {
			append(sb, v / 60000, 2, "").append(':');
			v %= 60000;
			unit = 1000;
		}
		append(sb, v / unit, 2, ".");
		return append(sb, v % unit, seconds ? 3 : 5, "").toString();
	}

	static StringBuffer append(StringBuffer sb, long v, int digits, String after) {
		String s = Long.toString(v);
		for (int i = s.length(); i < digits; i++) sb.append('0');
		return sb.append(s).append(after);
	}
}
