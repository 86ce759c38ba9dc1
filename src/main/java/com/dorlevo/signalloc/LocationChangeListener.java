/*
 * Callback through which Worker passes each new LocationInfo to listeners registered with
 * Worker.addLocationListener.
 */
package com.dorlevo.signalloc;

public interface LocationChangeListener {
	public void locationChanged(Worker w, LocationInfo lm);
}
