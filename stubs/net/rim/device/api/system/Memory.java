// Stand-in for the handset's API: memory figures, read from this JVM and the store's disk.
package net.rim.device.api.system;

import java.io.File;
import java.lang.management.ManagementFactory;

import handset.Device;

/**
 * Flash is the disk that holds the store directory, RAM is this JVM's heap, code is its loaded
 * classes and non-heap memory, and persistent objects are the files in the store directory.
 */
public final class Memory {

	static int clamp(long n) {
		return (int) Math.min(n, Integer.MAX_VALUE);
	}

	public static int getFlashTotal() {
		return clamp(Device.getStore().getTotalSpace());
	}

	public static MemoryStats getFlashStats() {
		File store = Device.getStore();
		return new MemoryStats(store.getTotalSpace() - store.getUsableSpace(), store.getUsableSpace(), 0, 0);
	}

	public static MemoryStats getRAMStats() {
		Runtime r = Runtime.getRuntime();
		long allocated = r.totalMemory() - r.freeMemory();
		return new MemoryStats(allocated, r.maxMemory() - allocated, 0, 0);
	}

	public static MemoryStats getCodeStats() {
		return new MemoryStats(0, 0, ManagementFactory.getClassLoadingMXBean().getLoadedClassCount(),
				ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage().getUsed());
	}

	public static MemoryStats getPersistentStats() {
		File[] files = Device.getStore().listFiles();
		long count = 0, size = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().endsWith(PersistentObject.suffix)) {
				count++;
				size += files[i].length();
			}
		}
		return new MemoryStats(0, 0, count, size);
	}
}
