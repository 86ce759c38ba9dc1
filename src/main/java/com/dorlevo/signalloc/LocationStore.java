/*
 * Keeps every saved location in one Hashtable keyed by name, loaded once into a static field from
 * the device's persistent store and shared by all callers. Each add, delete or clear changes that
 * table and then stores and commits the whole table again. Instances only adapt these static
 * methods to SLLandmarkStore. SyncObject backs the table up as LocationInfo records serialized
 * back to back in one byte array, and restores it by reading records until the array runs out,
 * swapping in the new table only when all of them read.
 */
package com.dorlevo.signalloc;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import net.rim.device.api.i18n.Locale;
import net.rim.device.api.synchronization.ConverterUtilities;
import net.rim.device.api.synchronization.SyncItem;
import net.rim.device.api.system.PersistentObject;
import net.rim.device.api.system.PersistentStore;
import net.rim.device.api.util.Arrays;
import net.rim.device.api.util.Comparator;
import net.rim.device.api.util.DataBuffer;

/*
 * Manages the persistent store of all saved locations
 */
public class LocationStore implements SLLandmarkStore {
    /**
     * Looked up by the application's GUID, so all parts of the program see the same stored object.
     */
    static PersistentObject locationStore =
            PersistentStore.getPersistentObject(SignalLoc.GUID_LOCATIONSTORE);
    static Hashtable table;


    static {
        // When nothing is stored yet, or the contents are not a Hashtable, an empty table is
        // stored and committed so that later reads always find one.
        Object o = locationStore.getContents();

        synchronized (locationStore) {
            if (o == null || !(o instanceof Hashtable)) {
                o = new Hashtable();
                locationStore.setContents(o);
                locationStore.commit();
            }
            table = (Hashtable)o;
        }
    }

    /**
     * Each call returns a new instance, but every instance works on the same static table.
     */
    public static LocationStore getLocationStore() {
        return new LocationStore();
    }

    public static LocationInfo getLocation(String key) {
        return (LocationInfo)table.get(key);
    }

    /**
     * Returns a snapshot sorted by toString, which is the location name, so default names group by
     * prefix and then run in time order.
     */
    public static LocationInfo[] getLocations() {
        LocationInfo[] locations = new LocationInfo[table.size()];
        Enumeration e = table.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            locations[i++] = (LocationInfo)e.nextElement();
        }
        Arrays.sort(locations,
                    new Comparator() {
                        public int compare(Object o1, Object o2) {
                            return o1.toString().compareTo(o2.
                                    toString());
                        }
                    });
        return locations;
    }

    public static void addLocation(LocationInfo location) {
        // The key is the location's name, so saving under a name already in use replaces the
        // earlier entry.
        table.put(location.name, location);
        synchronized (locationStore) {
            locationStore.setContents(table);
            locationStore.commit();
        }
    }

    /**
     * Unlike addLocation, the caller picks the key, which can differ from the location's own name.
     */
    public static void add(String key, LocationInfo location) {
        table.put(key, location);
        synchronized (locationStore) {
            locationStore.setContents(table);
            locationStore.commit();
        }
    }

    public static void deleteLocation(String key) {
        table.remove(key);
        synchronized (locationStore) {
            locationStore.setContents(table);
            locationStore.commit();
        }
    }

    public static void deleteAllLocations() {
        table.clear();
        synchronized (locationStore) {
            locationStore.setContents(table);
            locationStore.commit();
        }
    }


    /**
     * The key argument is ignored; addLocation keys the entry by the location's name.
     */
    public void add(String key, Object o) {
        addLocation((LocationInfo)o);
    }
    public SLLandmark get(String key) {
        return getLocation(key);
    }
    public void clear() {
        deleteAllLocations();
    }
    public void delete(String key) {
        deleteLocation(key);
    }
    public SLLandmark[] getLandmarks() {
        return getLocations();
    }

    public static class SyncObject extends SyncItem {
        public SyncObject() {
            super();
        }
        public boolean setSyncData(DataBuffer dataBuffer, int version) {
            Utils.logger("Starting location restore.  Version " + version);
            // Restore replaces everything. Records are read into a new table until the buffer is
            // empty; it replaces the stored one only when every record was read.
            Hashtable restored = new Hashtable();
            try {
                // Unwraps the single byte array that getSyncData wrote with writeByteArray.
                byte[] ba = ConverterUtilities.readByteArray(dataBuffer);
                DataBuffer d = new DataBuffer(ba, 0, ba.length, true);
                // Relies on unserialize consuming exactly one record per call, so the loop ends
                // once the last record has been read.
                while (d.available() > 0) {
                    LocationInfo li = new LocationInfo();
                    li.unserialize(d);
                    // Records that share a name collapse to one entry, the last one read.
                    restored.put(li.name, li);
                    Utils.logger("Restored location " + li.name);
                }
            } catch (Exception e) {
                // A read error keeps the stored locations and reports failure.
                Utils.logger("Restore exception " + e.toString());
                e.printStackTrace();
                return false;
            }
            // Replaces the shared static table, so later reads through any instance see the
            // restored set.
            table = restored;
            synchronized (locationStore) {
                Utils.logger("Location store commit.  Locations: " + table.size());
                locationStore.setContents(table);
                locationStore.commit();
            }
            return true;
        }
        /**
         * Serializes every location into one buffer in table order and writes it as a single byte
         * array, the form that setSyncData reads back.
         */
        public boolean getSyncData(DataBuffer dataBuffer, int version) {
            Utils.logger("Starting location backup.  Version " + version);
            Enumeration e = table.elements();
            DataBuffer d = new DataBuffer();
            for (; e.hasMoreElements(); ) {
                LocationInfo li = (LocationInfo)e.nextElement();
                try {
                    li.serialize(d);
                    Utils.logger("Saved location " + li.name);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            ConverterUtilities.writeByteArray(dataBuffer, 0, d.toArray());
            Utils.logger("Completed location backup.  Bytes: " + dataBuffer.getLength());
            return true;
        }

        public int getSyncVersion() {
            // This version reaches setSyncData but is only logged there, so a change to the
            // record format must be detected in that method.
            return 1;
        }

        /**
         * Both overloads return the same name whatever locale is passed.
         */
        public String getSyncName() {
            return "SignalLoc LocationStore";
        }

        public String getSyncName(Locale locale) {
            return "SignalLoc LocationStore";
        }
    }

}
