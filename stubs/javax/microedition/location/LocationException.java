// Stand-in for the handset's location API (JSR-179): no location could be had.
package javax.microedition.location;

public class LocationException extends Exception {

	public LocationException(String message) {
		super(message);
	}
}
