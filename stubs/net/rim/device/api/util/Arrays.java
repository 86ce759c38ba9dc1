// Stand-in for the handset's API: array sorting.
package net.rim.device.api.util;

public final class Arrays {

	public static void sort(Object[] a, final Comparator c) {
		java.util.Arrays.sort(a, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				return c.compare(o1, o2);
			}
		});
	}
}
