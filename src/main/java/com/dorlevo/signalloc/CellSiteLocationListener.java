/*
 * Callback handed a site once setLandmark has run its location attempt.
 */
package com.dorlevo.signalloc;

public interface CellSiteLocationListener {
	public void cellSiteLocationChanged(CellSite cs);
}
