/*
 * Works the saved-locations list through its menus: viewing, renaming, commenting, deleting,
 * showing on the map, and exporting to the clipboard or a file. setUp starts the app, sends one
 * GPS fix, saves it and opens the list. Each test therefore begins with one landmark at the top,
 * whose generated name is kept in name. After the menus act, the stores are checked directly to
 * confirm that the changes reached storage.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class LandmarkListTest extends Phone {
	/**
	 * The generated name of the landmark saved in setUp.
	 */
	String name;

	@Before
	public void setUp() {
		Phone.start();
		Phone.send("gps lat=51.5 lon=-0.12 alt=30 valid=true");
		Phone.send("menu Save current location");
		name = LocationStore.getLocations()[0].getName();
		assertShows(Phone.send("menu List saved locations"), "  > 0 " + name);
	}

	@Test
	public void viewDetailsRenameCommentAndDelete() {
		assertShows(Phone.send("menu View Details"), "[1] [Name: " + name + "\nLat: 51:30:00.00");
		assertShows(Phone.send("esc"), "=== Landmarks ===");
		Phone.send("menu Rename");
		Phone.send("set 1 Home");
		assertShows(Phone.send("menu OK"), "  > 0 Home");
		// A rename removes the entry under its old name instead of keeping a copy.
		assertNull(LocationStore.getLocation(name));
		Phone.send("menu Add/change comment");
		Phone.send("set 1 parked");
		Phone.send("menu OK");
		assertEquals("parked", LocationStore.getLocation("Home").getComment());
		assertShows(Phone.send("menu Delete"), "=== Delete entry? ===");
		// Cancel on the confirmation screen leaves the entry in place.
		assertShows(Phone.send("menu Cancel"), "  > 0 Home");
		Phone.send("menu Delete");
		assertShows(Phone.send("menu Delete"), "[1] list of 0");
		assertEquals(0, LocationStore.getLocations().length);
	}

	@Test
	public void renameToANameInUseIsRefused() {
		// A second landmark named Work, at latitude 52, makes the rename collide.
		LocationStore.addLocation(StoreTest.location("Work", 52));
		Phone.send("menu Rename");
		Phone.send("set 1 Work");
		assertShows(Phone.send("menu OK"), "ALERT: Name 'Work' is already in use");
		// The refused rename keeps both entries and leaves Work's latitude unchanged.
		assertEquals(2, LocationStore.getLocations().length);
		assertEquals(52, LocationStore.getLocation("Work").getLatitude(), 0);
	}

	@Test
	public void viewOnMapAndViewAllOnMap() {
		Phone.send("menu Rename");
		Phone.send("set 1 Bob's <cafe>");
		Phone.send("menu OK");
		// The apostrophe and the angle brackets are escaped as XML entities in both the label and
		// the description.
		String label = "label='Bob&apos;s &lt;cafe&gt;' description='Name: Bob&apos;s &lt;cafe&gt;\n";
		// x and y are degrees times 100000: -0.12 gives -12000 and 51.5 gives 5150000.
		assertShows(Phone.send("menu View on map"), "MAPS: location_document <location-document><location x='-12000' y='5150000' " + label);
		String all = Phone.send("menu View all on map");
		assertShows(all, label);
		assertShows(all, "'/>\n</location-document>");
		Phone.send("esc");
		// A cell site saved without cell-site location has no coordinates. Its list therefore
		// offers no View on map, and View all on map shows an alert instead.
		Phone.send("menu Save cell site");
		Phone.send("menu List saved cell sites");
		assertFalse(Phone.send("menu").contains("View on map"));
		assertShows(Phone.send("menu View all on map"), "ALERT: None of the landmarks have coordinates");
	}

	@Test
	public void exportToTheClipboardAsKmlOrCsvWithExtraData() {
		// With no export format option set, the export is KML.
		assertShows(Phone.send("menu Export all to clipboard"), "CLIPBOARD: <?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		assertShows(Phone.out(), "<coordinates>-0.12,51.5,30.0</coordinates>");
		Options.opts.put(Options.OPTION_EXPORT_FORMAT, Options.EXPORT_FORMAT_CSV);
		// With the prompt turned on, export first asks for extra data, which lands quoted in its
		// own CSV column.
		Options.opts.put(Options.OPTION_EXPORT_PROMPT, "true");
		assertShows(Phone.send("menu Export all to clipboard"), "=== Extra data: ===");
		Phone.send("set 1 trip one");
		String out = Phone.send("menu OK");
		assertShows(out, "CLIPBOARD: DLat,DLong,Alt,");
		assertShows(out, "\n51.5,-0.12,30.0,");
		assertShows(out, ",\"trip one\",");
	}

	@Test
	public void exportToANewFileOnTheMemoryCard() throws Exception {
		Phone.send("menu Add/change comment");
		// The comment has non-ASCII characters, so the file is read back as UTF-8.
		Phone.send("set 1 café près de l'église");
		Phone.send("menu OK");
		// The chooser lists the memory card's folders. Selecting row 2 and pressing enter opens
		// e/, where row 3 offers a new file.
		assertShows(Phone.send("menu Export all to file"), "    2 e/");
		Phone.send("select 1 2");
		assertShows(Phone.send("enter"), "    3   <new file>");
		Phone.send("select 1 3");
		assertShows(Phone.send("enter"), "=== New file name ===");
		// An empty name is refused with an alert, and the name dialog is used again.
		assertShows(Phone.send("menu OK"), "ALERT: Filename can't be empty");
		Phone.send("enter");
		Phone.send("set 1 trip");
		assertShows(Phone.send("menu OK"), "=== Landmarks ===");
		// The given name gets the .kml extension. The file lands under the home folder that Phone
		// sets for this JVM.
		File f = new File(System.getProperty("user.home"), ".microemulator/filesystem/e/trip.kml");
		String kml = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(kml, kml.contains("<name><![CDATA[" + name + "]]></name>") && kml.endsWith("</Document></kml>\n"));
	}

	@Test
	public void deleteAllAsksFirst() {
		Phone.send("menu Delete All");
		// Cancel keeps the landmark; Delete empties both the list and the store.
		assertShows(Phone.send("menu Cancel"), "  > 0 " + name);
		Phone.send("menu Delete All");
		assertShows(Phone.send("menu Delete"), "[1] list of 0");
		assertEquals(0, LocationStore.getLocations().length);
	}
}
