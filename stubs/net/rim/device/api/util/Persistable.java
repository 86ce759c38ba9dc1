// Stand-in for the handset's API: objects the persistent store may hold, kept with Java serialization.
package net.rim.device.api.util;

public interface Persistable extends java.io.Serializable {
}
