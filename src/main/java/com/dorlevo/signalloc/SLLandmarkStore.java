package com.dorlevo.signalloc;

/**
 * Storage for landmarks, keyed by name
 */
public interface SLLandmarkStore {
	/**
	 * The name is the key; Rename deletes the old key and adds under the new one.
	 */
	public void add(final String name, final Object ol);
	public void delete(final String key);
	public void clear();
	public SLLandmark get(String key);
	public SLLandmark[] getLandmarks();
}
