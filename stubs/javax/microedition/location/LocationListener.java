// Stand-in for the handset's location API (JSR-179): told of each fix and of provider state changes.
package javax.microedition.location;

public interface LocationListener {
	public void locationUpdated(LocationProvider provider, Location location);

	public void providerStateChanged(LocationProvider provider, int newState);
}
