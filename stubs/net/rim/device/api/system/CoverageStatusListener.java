// Stand-in for the handset's API: told when the coverage bits change.
package net.rim.device.api.system;

public interface CoverageStatusListener {
	public void coverageStatusChanged(int newCoverage);
}
