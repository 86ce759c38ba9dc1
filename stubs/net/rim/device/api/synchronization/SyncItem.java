// Stand-in for the handset's API: data that desktop sync backs up and restores.
package net.rim.device.api.synchronization;

import net.rim.device.api.i18n.Locale;
import net.rim.device.api.util.DataBuffer;

public abstract class SyncItem {

	public abstract String getSyncName();

	public abstract String getSyncName(Locale locale);

	public abstract int getSyncVersion();

	public abstract boolean getSyncData(DataBuffer data, int version);

	public abstract boolean setSyncData(DataBuffer data, int version);
}
