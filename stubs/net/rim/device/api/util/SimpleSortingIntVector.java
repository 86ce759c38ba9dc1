// Stand-in for the handset's API: a growable vector of ints.
package net.rim.device.api.util;

public class SimpleSortingIntVector {
	int[] data = new int[8];
	int size;

	public void addElement(int value) {
		if (size == data.length) {
			int[] d = new int[size * 2];
			System.arraycopy(data, 0, d, 0, size);
			data = d;
		}
		data[size++] = value;
	}

	public int indexOf(int value) {
		for (int i = 0; i < size; i++) {
			if (data[i] == value) return i;
		}
		return -1;
	}

	public boolean contains(int value) {
		return indexOf(value) >= 0;
	}

	/**
	 * The elements, in the order they were added.
	 */
	public int[] getArray() {
		int[] a = new int[size];
		System.arraycopy(data, 0, a, 0, size);
		return a;
	}
}
