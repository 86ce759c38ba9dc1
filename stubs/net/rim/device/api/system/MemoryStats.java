// Stand-in for the handset's API: figures of one kind of memory.
package net.rim.device.api.system;

/**
 * Each figure is capped at Integer.MAX_VALUE when it is built from a long.
 */
public final class MemoryStats {
	int allocated;
	int free;
	int objectCount;
	int objectSize;

	MemoryStats(long allocated, long free, long objectCount, long objectSize) {
		this.allocated = Memory.clamp(allocated);
		this.free = Memory.clamp(free);
		this.objectCount = Memory.clamp(objectCount);
		this.objectSize = Memory.clamp(objectSize);
	}

	public int getAllocated() {
		return allocated;
	}

	public int getFree() {
		return free;
	}

	public int getObjectCount() {
		return objectCount;
	}

	public int getObjectSize() {
		return objectSize;
	}
}
