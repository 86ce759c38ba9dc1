/*
 * Starts the app's init entry in a separate JVM, as the handset does at boot. It checks the icons
 * init sets, the event log it writes, and the desktop backup and restore of locations, cell sites
 * and options. Each child JVM gets a store folder of its own, or the parent's Phone.store when it
 * must see data this JVM has just written. Settings reach the child as -D system properties.
 */
package com.dorlevo.signalloc;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

import net.rim.device.api.util.IntHashtable;

/**
 * The startup entry runs in a JVM of its own, as the handset starts it: SignalLoc init.
 */
public class StartupTest extends Phone {

	static String init(String... settings) throws Exception {
		// The settings sit between five fixed slots: java, -cp and the class path before them, and
		// the main class and the init argument after them. With two settings, the array has 7
		// entries.
		String[] cmd = new String[settings.length + 5];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		System.arraycopy(settings, 0, cmd, 3, settings.length);
		cmd[cmd.length - 2] = "com.dorlevo.signalloc.SignalLoc";
		cmd[cmd.length - 1] = "init";
		// Standard error is merged into the output, and all of it is read before waitFor so that a
		// full pipe cannot stall the child. A nonzero exit fails the test with the output as the
		// message.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(readAll(p), "UTF-8");
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	static byte[] readAll(Process p) throws Exception {
		java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Reads until read reports the end of the stream.
		for (int n = p.getInputStream().read(buf); n > 0; n = p.getInputStream().read(buf)) b.write(buf, 0, n);
		return b.toByteArray();
	}

	@Test
	public void initSetsTheIconsAndLogsTheVersion() throws Exception {
		// A fresh store folder, so the event log starts empty.
		File store = Files.createTempDirectory("init").toFile();
		String out = init("-Ddevice.store=" + store);
		assertShows(out, "ICON: icon signalloc80.png 80x80\nICON: rollover signallocro80.png 80x80");
		assertShows(new String(Files.readAllBytes(new File(store, "eventlog.txt").toPath())), "SignalLoc 0 SignalLoc 1.0.0 running on OS 5.0");
	}

	@Test
	public void desktopSyncBacksUpAndRestoresEverything() throws Exception {
		LocationStore.addLocation(StoreTest.location("trip", 48.85));
		CellSiteStore.addCellSite(new GPRSCellSite());
		Options.opts.put(Options.OPTION_UOM, "Metric");
		// The options are committed so that the child JVM finds them in the shared store.
		Options.commitPersistentStore();
		File backup = Files.createTempDirectory("backup").toFile();
		assertShows(init("-Ddevice.store=" + Phone.store, "-Dsync.backup=" + backup), "SYNC: backed up SignalLoc LocationStore");

		File store = Files.createTempDirectory("restored").toFile();
		File profile = new File(store, "small-icons.properties");
		// The profile is the shipped device profile with the icon height lowered from 80 to 48,
		// which makes init pick the 48x48 icon.
		Files.write(profile.toPath(), new String(Files.readAllBytes(new File("stubs/device.properties").toPath()))
				.replace("icon.height=80", "icon.height=48").getBytes());
		String out = init("-Ddevice.store=" + store, "-Dsync.restore=" + backup, "-Ddevice.profile=" + profile);
		assertShows(out, "ICON: icon signalloc.png 48x48");
		assertShows(out, "SYNC: restored SignalLoc CellSiteStore");
		// The restored data is read straight from the new folder: locations and cell sites as
		// Hashtables, options as an IntHashtable.
		assertEquals(48.85, ((LocationInfo) ((Hashtable) Phone.stored(store, SignalLoc.GUID_LOCATIONSTORE)).get("trip")).latitude, 0);
		assertEquals(1, ((Hashtable) Phone.stored(store, SignalLoc.GUID_CELLSITESTORE)).size());
		assertEquals("Metric", ((IntHashtable) Phone.stored(store, SignalLoc.GUID_OPTIONS)).get(Options.OPTION_UOM));
	}
}
