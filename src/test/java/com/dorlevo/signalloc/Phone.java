package com.dorlevo.signalloc;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;

import handset.Console;
import handset.Device;
import net.rim.device.api.ui.UiApplication;

/**
 * Drives the app on the handset stand-in's console as a person does, and keeps what it prints.
 * Each test JVM gets a store and a home folder of its own, set before the app's classes load;
 * each test starts with empty stores and options and ends with the app closed.
 */
abstract class Phone {
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	static final File store;
	static Thread app;

	static {
		try {
			store = Files.createTempDirectory("store").toFile();
			System.setProperty("device.store", store.getPath());
			System.setProperty("user.home", Files.createTempDirectory("home").toString());
			Console.out = new PrintStream(printed, true, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Console.input = null;
	}

	@Before
	public void resetPhone() {
		reset();
	}

	@After
	public void stopPhone() throws InterruptedException {
		stop();
	}

	static void assertShows(String out, String text) {
		assertTrue("no '" + text + "' in:\n" + out, out.contains(text));
	}

	/**
	 * Empty stores and options, the profile as shipped.
	 */
	static void reset() {
		Device.reset();
		LocationStore.deleteAllLocations();
		CellSiteStore.deleteAllCellSite();
		Options.opts.clear();
	}

	static String out() {
		synchronized (printed) {
			return new String(printed.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	static void start() {
		int mark = out().length();
		app = new Thread() {
			public void run() {
				try {
					new SignalLoc().startup();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		app.start();
		waitFor(mark, "=== SignalLoc");
	}

	/**
	 * What the app printed for the line.
	 */
	static String send(String line) {
		int mark = out().length();
		Console.send(line);
		return out().substring(mark);
	}

	/**
	 * What the app printed since mark, once it holds the text.
	 */
	static String waitFor(int mark, String text) {
		for (int i = 0; i < 1000 && out().indexOf(text, mark) < 0; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		assertTrue("no '" + text + "' in:\n" + out().substring(mark), out().indexOf(text, mark) >= 0);
		return out().substring(mark);
	}

	/**
	 * Escape until the app has closed its last screen.
	 */
	static void stop() throws InterruptedException {
		for (int i = 0; i < 10 && UiApplication.getTop() != null; i++) {
			UiApplication.getTop().setDirty(false);
			Console.send("esc");
		}
		if (app != null) app.join(5000);
	}

	/**
	 * The contents of a persistent object as it lies in the store directory.
	 */
	static Object stored(File dir, long id) throws Exception {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, Long.toHexString(id) + ".persistent")));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
