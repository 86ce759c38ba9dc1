/*
 * Checks the Options screen. Stored values appear in its fields, and some fields stay read-only
 * until another one is set. Leaving with changes asks whether to save them, and saved choices take
 * effect across the app. Values are put into Options.opts before start, so the screen shows them
 * as already stored.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import net.rim.device.api.ui.UiApplication;

public class OptionsTest extends Phone {

	@Test
	public void optionsShowStoredValuesAndSaveOnClose() throws Exception {
		Options.opts.put(Options.OPTION_GPS_UPDATE_INTERVAL, "5");
		Options.opts.put(Options.OPTION_LOCATION_PREFIX, "Trip-");
		Phone.start();
		String out = Phone.send("menu Options");
		assertShows(out, "[4] Units of measure: Imperial");
		assertShows(out, "[13] [5]");
		assertShows(out, "[17] [Trip-]");
		assertShows(out, "[9] (read-only) ...except those with invalid locations: No");
		// Row 15 refuses input until row 14 is set to Yes.
		assertShows(Phone.send("set 15 2.5"), "The field is read-only");
		Phone.send("set 14 Yes");
		assertShows(Phone.send("set 15 2.5"), "[15] [2.5]");
		// Font choices redraw the screen at once, with family and size combined, as in {BBClarity
		// 12pt}.
		assertShows(Phone.send("set 1 BBClarity"), "back. {BBClarity 10pt}");
		assertShows(Phone.send("set 2 12"), "back. {BBClarity 12pt}");
		Phone.send("set 4 Metric");
		Phone.send("set 18 Yes");
		// Leaving with changes asks first. Cancel returns to the screen with the changes kept, and
		// Save on the next escape applies them.
		assertShows(Phone.send("esc"), "=== Changes made! ===");
		assertShows(Phone.send("menu Cancel"), "=== Options ===");
		Phone.send("esc");
		assertShows(Phone.send("menu Save"), "=== SignalLoc 1.0.0 === {BBClarity 12pt}");
		assertEquals(2.5, Options.getDoubleOption(Options.OPTION_DISTANCE, 1), 0);
		assertTrue(Options.getBooleanOption(Options.OPTION_AUTO_ADD_LOCATION, false));
		// With debug on, entry traces such as setGpsLocationListener are written to eventlog.txt
		// in the store folder.
		assertTrue(Options.debug);
		// With Metric chosen, the 100 m altitude is shown without conversion.
		assertShows(Phone.send("gps lat=51.5 lon=-0.12 alt=100 speed=10 valid=true"), "Altitude 100 m");
		assertShows(new String(Files.readAllBytes(new File(Phone.store, "eventlog.txt").toPath())), "Enter setGpsLocationListener()");
		assertShows(Phone.send("menu Options"), "[1] Font family: BBClarity");
	}

	@Test
	public void aSavedFamilyThatIsNotInstalledGivesTheDefaultFamily() {
		Options.opts.put(Options.OPTION_FONT_FAMILY, "BBCondensed");
		Options.opts.put(Options.OPTION_FONT_SIZE, "12");
		Phone.start();
		// The stored size of 12 is kept, while the family falls back to BBAlpha Sans.
		assertShows(Phone.out(), "=== SignalLoc 1.0.0 === {BBAlpha Sans 12pt}");
	}

	@Test
	public void discardedChangesAreNotSaved() {
		Phone.start();
		Phone.send("menu Options");
		Phone.send("set 4 Metric");
		Phone.send("esc");
		Phone.send("menu Discard");
		// Discard leaves the option unset and returns to the main screen.
		assertFalse(Options.isOptionSet(Options.OPTION_UOM));
		assertTrue(UiApplication.getTop() instanceof SignalLocScreen);
	}
}
