// Stand-in for the handset's API: the ordering Arrays.sort uses.
package net.rim.device.api.util;

public interface Comparator {
	public int compare(Object o1, Object o2);
}
