// Stand-in for the handset's location API (JSR-179): coordinates with their accuracy.
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {
	float horizontalAccuracy;
	float verticalAccuracy;

	/**
	 * Unlike JSR-179, this gives no IllegalArgumentException for out-of-range coordinates or
	 * negative accuracy.
	 */
	public QualifiedCoordinates(double latitude, double longitude, float altitude,
			float horizontalAccuracy, float verticalAccuracy) {
		super(latitude, longitude, altitude);
		this.horizontalAccuracy = horizontalAccuracy;
		this.verticalAccuracy = verticalAccuracy;
	}

	public float getHorizontalAccuracy() {
		return horizontalAccuracy;
	}

	public float getVerticalAccuracy() {
		return verticalAccuracy;
	}
}
