/*
 * Tests the location and cell-site landmark stores, and the desktop sync objects of those stores
 * and of the options. Each store change is checked against the object written to Phone.store,
 * which shows that adds, deletes and clears are committed at once. The sync test backs everything
 * up into byte buffers, clears it all and restores it. It then checks that a buffer cut short by
 * one byte is refused and leaves the restored data unchanged.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import javax.microedition.location.Location;
import javax.microedition.location.QualifiedCoordinates;

import org.junit.Test;

import net.rim.device.api.synchronization.SyncItem;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.IntHashtable;

public class StoreTest extends Phone {

	/**
	 * A location at the given latitude, with longitude -0.12, altitude 30, speed 3 and course 90.
	 */
	static LocationInfo location(String name, double lat) {
		LocationInfo li = new LocationInfo(new Location(new QualifiedCoordinates(lat, -0.12, 30, 5, 8), 3, 90, 1, true, null));
		li.setName(name);
		return li;
	}

	@Test
	public void locationStoreAddsRenamesDeletesAndCommits() throws Exception {
		SLLandmarkStore store = LocationStore.getLocationStore();
		// The key given to add is not used; each landmark is stored under its own name.
		store.add("ignored", location("a", 51.5));
		store.add("ignored", location("b", 52.5));
		SLLandmark b = store.get("b");
		// A rename is done as delete, then setName, then add under the new name.
		store.delete("b");
		b.setName("c");
		store.add("c", b);
		// getLocations returns the entries ordered by name, so a comes before c.
		assertEquals("a c", LocationStore.getLocations()[0] + " " + LocationStore.getLocations()[1]);
		assertNull(store.get("b"));
		// The persisted Hashtable is keyed by name and holds the renamed entry with its latitude.
		Hashtable saved = (Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_LOCATIONSTORE);
		assertEquals(52.5, ((LocationInfo) saved.get("c")).latitude, 0);
		store.delete("a");
		assertEquals(1, ((Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_LOCATIONSTORE)).size());
		store.clear();
		assertEquals(0, ((Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_LOCATIONSTORE)).size());
	}

	@Test
	public void cellSiteStoreAddsRenamesDeletesAndCommits() throws Exception {
		SLLandmarkStore store = CellSiteStore.getCellSiteStore();
		// A new cell site takes its name from the current radio: Foo-1200-3-45678-17 for GSM and
		// Foo-4139-12-7031 for CDMA.
		store.add("ignored", new GPRSCellSite());
		store.add("ignored", new CDMACellSite());
		SLLandmark g = store.get("Foo-1200-3-45678-17");
		store.delete(g.getName());
		g.setName("Home cell");
		store.add("Home cell", g);
		Hashtable saved = (Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_CELLSITESTORE);
		assertEquals(2, saved.size());
		// The renamed GSM site keeps its cell id.
		assertEquals("45678", ((GPRSCellSite) saved.get("Home cell")).cellid + "");
		assertTrue(saved.get("Foo-4139-12-7031") instanceof CDMACellSite);
		store.delete("Home cell");
		assertEquals(1, CellSiteStore.getCellSites().length);
		store.clear();
		assertEquals(0, ((Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_CELLSITESTORE)).size());
	}

	static DataBuffer backup(SyncItem item) {
		DataBuffer db = new DataBuffer();
		item.getSyncData(db, item.getSyncVersion());
		// The written bytes are wrapped in a new buffer from offset 0 with exactly the written
		// length, so a restore reads them from the start.
		return new DataBuffer(db.toArray(), 0, db.getLength(), true);
	}

	static DataBuffer cut(DataBuffer db) {
		// Drops the last byte, so a restore runs out of data before it is done.
		return new DataBuffer(db.toArray(), 0, db.getLength() - 1, true);
	}

	@Test
	public void syncItemsRestoreWhatTheyBackedUp() throws Exception {
		LocationInfo li = location("trip", 48.85);
		li.setComment("note");
		LocationStore.addLocation(li);
		CellSite gsm = new GPRSCellSite();
		gsm.setLatitude(51.5);
		CellSiteStore.addCellSite(gsm);
		CellSiteStore.addCellSite(new CDMACellSite());
		Options.opts.put(Options.OPTION_UOM, "Metric");
		Options.opts.put(Options.OPTION_DISTANCE, "2.5");
		DataBuffer locations = backup(new LocationStore.SyncObject());
		DataBuffer cells = backup(new CellSiteStore.SyncObject());
		DataBuffer options = backup(new Options.OptionsObject());
		DataBuffer[] truncated = { cut(locations), cut(cells), cut(options) };
		// Clears everything, so the values checked below can only come from the buffers.
		Phone.reset();

		// Each restore replaces the current contents, and the restored options are also persisted,
		// as the read from Phone.store shows.
		new LocationStore.SyncObject().setSyncData(locations, 1);
		new CellSiteStore.SyncObject().setSyncData(cells, 1);
		new Options.OptionsObject().setSyncData(options, 1);
		assertEquals("note", LocationStore.getLocation("trip").getComment());
		assertEquals(48.85, LocationStore.getLocation("trip").getLatitude(), 0);
		assertEquals(51.5, CellSiteStore.getCellSite("Foo-1200-3-45678-17").getLatitude(), 0);
		// The CDMA site's channel survives the round trip as PCS:425.
		assertEquals("PCS:425", CellSiteStore.getCellSite("Foo-4139-12-7031").getChannelString());
		assertEquals("Metric", Options.getStringOption(Options.OPTION_UOM));
		assertEquals(2.5, Options.getDoubleOption(Options.OPTION_DISTANCE, 1), 0);
		IntHashtable saved = (IntHashtable) Phone.stored(Phone.store, SignalLoc.GUID_OPTIONS);
		assertEquals("Metric", saved.get(Options.OPTION_UOM));

		// Each truncated buffer is refused with false, and the stores and options restored earlier
		// stay as they were.
		assertFalse(new LocationStore.SyncObject().setSyncData(truncated[0], 1));
		assertFalse(new CellSiteStore.SyncObject().setSyncData(truncated[1], 1));
		assertFalse(new Options.OptionsObject().setSyncData(truncated[2], 1));
		assertEquals("note", ((LocationInfo) ((Hashtable) Phone.stored(Phone.store, SignalLoc.GUID_LOCATIONSTORE)).get("trip")).getComment());
		assertEquals(2, CellSiteStore.getCellSites().length);
		assertEquals("Metric", Options.getStringOption(Options.OPTION_UOM));
	}
}
