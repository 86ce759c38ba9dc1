// Stand-in for the handset's API: what the radio tells a listener.
package net.rim.device.api.system;

public interface RadioStatusListener {
	public void signalLevel(int level);

	public void networkStarted(int networkId, int service);

	public void baseStationChange();

	public void radioTurnedOff();

	public void pdpStateChange(int apn, int state, int cause);

	public void networkStateChange(int state);

	public void networkScanComplete(boolean success);

	public void mobilityManagementEvent(int eventCode, int cause);

	public void networkServiceChange(int networkId, int service);
}
