/*
 * Keeps cell sites in a Hashtable keyed by site name, held in a device persistent object; the
 * static initializer loads it, or creates and commits an empty table when the stored contents are
 * missing or not a Hashtable. Each add, delete or clear changes the in-memory table, then sets and
 * commits it under the persistent object's lock. The instance methods adapt the static ones to
 * SLLandmarkStore. SyncObject backs up and restores the whole table as one byte array of
 * serialized sites.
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

public class CellSiteStore implements SLLandmarkStore {
 /**
  * Shared by every instance: the persistent object and its table load once when the class
  * initializes, so each object from getCellSiteStore sees the same sites.
  */
 static PersistentObject cellSiteStore = null;
 static Hashtable table = null;
 static {
  cellSiteStore = PersistentStore.getPersistentObject(SignalLoc.GUID_CELLSITESTORE);
  Object o = cellSiteStore.getContents();
  synchronized(cellSiteStore) {
   if (o == null || !(o instanceof Hashtable)) {
    o = new Hashtable();
    cellSiteStore.setContents(o);
    cellSiteStore.commit();
   }
   table = (Hashtable)o;
  }
 }

 public static CellSiteStore getCellSiteStore() {
  return new CellSiteStore();
 }

 public static CellSite getCellSite(String name) {
  return (CellSite)table.get(name);
 }

 /**
  * Copies the values into an array sorted by toString with String.compareTo, which compares
  * character codes, so a site shown as "Zulu" comes before one shown as "alpha".
  */
 public static CellSite[] getCellSites() {
  CellSite[] arr = new CellSite[table.size()];
  Enumeration e = table.elements();
  int i = 0;
  while (e.hasMoreElements()) arr[i++] = (CellSite)e.nextElement();
  Arrays.sort(arr, new Comparator() {
   public int compare(Object o1, Object o2) {
    return o1.toString().compareTo(o2.toString());
   }
  });
  return arr;
 }

 /**
  * Keyed by the site's name field, so adding a site whose name already exists replaces the old
  * one.
  */
 public static void addCellSite(CellSite site) {
  table.put(site.name, site);
  synchronized(cellSiteStore) {
   cellSiteStore.setContents(table);
   cellSiteStore.commit();
  }
 }

 public static void deleteCellSite(String name) {
  table.remove(name);
  synchronized(cellSiteStore) {
   cellSiteStore.setContents(table);
   cellSiteStore.commit();
  }
 }

 public static void deleteAllCellSite() {
  table.clear();
  synchronized(cellSiteStore) {
   cellSiteStore.setContents(table);
   cellSiteStore.commit();
  }
 }

 /**
  * The name argument is not used; the key comes from the object's own name, and the object must be
  * a CellSite.
  */
 public void add(String name, Object lm_obj) {
  addCellSite((CellSite)lm_obj);
 }

 public SLLandmark get(String name) {
  return getCellSite(name);
 }

 public void clear() {
  deleteAllCellSite();
 }

 public void delete(String name) {
  deleteCellSite(name);
 }

 public SLLandmark[] getLandmarks() {
  return getCellSites();
 }

 static public class SyncObject extends SyncItem {
  public SyncObject() {}
  public boolean setSyncData(DataBuffer dbuf, int version)
  {
		Utils.logger("Starting cell site restore.  Version " + version);
		// Sites are read into a new table, which replaces the store rather than merging into it, and
		// only when every record was read.
		Hashtable restored = new Hashtable();
    try {
     CellSite cs = null;
     // All records arrive as one byte array, the one getSyncData writes, and are read from a
     // second buffer over it.
     byte[] data = ConverterUtilities.readByteArray(dbuf);
     DataBuffer dbuf2 = new DataBuffer(data, 0, data.length, true);
     // Each record starts with an int type tag: TYPE_CDMA builds a CDMACellSite, TYPE_GPRS a GPRSCellSite.
     while (dbuf2.available() > 0) {
	     int t = dbuf2.readInt();
      if (t == CellSite.TYPE_CDMA)
       cs = new CDMACellSite(dbuf2);
      else if (t == CellSite.TYPE_GPRS)
       cs = new GPRSCellSite(dbuf2);
      if (cs != null) {
       restored.put(cs.name, cs);
			 Utils.logger("Restored cell site " + cs.name);
      }
     }
    } catch (Exception e) {
			// A read error keeps the stored sites and reports failure.
			Utils.logger("Restore exception "+e.toString());
			e.printStackTrace();
			return false;
		}
		table = restored;
		synchronized(cellSiteStore) {
			Utils.logger("Cell site store commit.  Locations: " + table.size());
			cellSiteStore.setContents(table);
			cellSiteStore.commit();
		}
   return true;
  }

  /**
   * Serializes every site into one buffer; a site whose serialization throws IOException is not
   * logged as saved, but the backup goes on and still reports success.
   */
  public boolean getSyncData(DataBuffer dbuf, int version)
  {
		Utils.logger("Starting cell site backup.  Version " + version);
		Enumeration e = table.elements();
		CellSite cs = null;
		DataBuffer dbuf2 = new DataBuffer();
		while (e.hasMoreElements()) {
			cs = (CellSite)e.nextElement();
			try {
				cs.serialize(dbuf2);
				Utils.logger("Saved cell site " + cs.name);
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		ConverterUtilities.writeByteArray(dbuf, 0, dbuf2.toArray());
		Utils.logger("Completed cell site backup.  Bytes: " + dbuf.getLength());
		return true;
  }

  public int getSyncVersion()
  {
   return 1;
  }

  public String getSyncName()
  {
   return "SignalLoc CellSiteStore";
  }

  public String getSyncName(Locale locale)
  {
   return "SignalLoc CellSiteStore";
  }

 }
}
