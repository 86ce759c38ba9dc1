/*
 * A BlackBerry screen that lists the landmarks held by an SLLandmarkStore and offers actions on
 * them through its menu. The constructor loads a snapshot of the store into an ObjectListField, so
 * every action that changes the store also updates that list to keep the two matching. makeMenu
 * builds its items around the landmark selected when the menu opens. Those items hand one landmark
 * or all of them to launchMaps or to a location document for the maps application, or render them
 * as KML or CSV through getKML and getCSV, then send the text to the clipboard or to exportFile.
 */
package com.dorlevo.signalloc;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import net.rim.blackberry.api.browser.URLEncodedPostData;
import net.rim.blackberry.api.invoke.Invoke;
import net.rim.blackberry.api.invoke.MapsArguments;
import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.ApplicationManager;
import net.rim.device.api.system.ApplicationManagerException;
import net.rim.device.api.system.Clipboard;
import net.rim.device.api.system.CodeModuleManager;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.ObjectListField;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public class SLLandmarkList extends MainScreen {
	/**
	 * Holds SLLandmark objects in the order getLandmarks returned them; the menu code casts each
	 * entry back to SLLandmark and uses list indexes for deletion.
	 */
	ObjectListField olf;
	SLLandmarkStore lms = null;
	
	SLLandmarkList(SLLandmarkStore lms) {
		super();
		setTitle("Landmarks");
		this.lms = lms;
		olf = new ObjectListField();
		Font f = Options.getDefaultFont();
		olf.setFont(f);
		add(olf);
		
		// The list is a one-time copy; later changes to the store show here only where a menu
		// action updates the list itself.
		olf.set(lms.getLandmarks());
	}
	
	public void show() {
		// Add our screen as the one to use
		UiApplication.getUiApplication().pushScreen(this);
	}
	
	/**
	 * Opens one landmark in the mapping application chosen in Options; any other option value ends
	 * in an alert instead of an exception.
	 */
	public static void launchMaps(SLLandmark l) throws ApplicationManagerException {
		String app = Options.getStringOption(Options.OPTION_MAPS_APP, Options.MAPS_BLACKBERRY);
		if (app.equals(Options.MAPS_BLACKBERRY)) {
			// For example, a latitude of -0.123456 becomes -12345, since the cast truncates toward
			// zero.
			String ilat = Integer.toString((int)(l.getLatitude() * 100000));		// lat and lon are scaled to hundred-thousandths of a degree
			String ilon = Integer.toString((int)(l.getLongitude() * 100000));
			// In the location document x carries longitude and y latitude.
			// xmlAttribute removes '&' characters from the name and description.
			String lbs = "<location-document><location x='" + ilon + "' y='" + ilat + "' label='" + Utils.xmlAttribute(l.getName()) + "' description='" + Utils.xmlAttribute(l.getDescription()) + "'/></location-document>";
			Utils.logger(lbs);
			MapsArguments ma = new MapsArguments("location_document", lbs);			
			Invoke.invokeApplication(Invoke.APP_TYPE_MAPS, ma);
		} else if (app.equals(Options.MAPS_GOOGLE)) {
			int mh = CodeModuleManager.getModuleHandle("GoogleMaps");
			// A module handle of 0 means the GoogleMaps module is not present, which becomes an
			// ApplicationManagerException for the caller to report.
			if (mh==0) {
				throw new ApplicationManagerException("GoogleMaps isn't installed");
			}
			URLEncodedPostData uepd = new URLEncodedPostData(null, false);
			uepd.append("action", "LOCN");
			uepd.append("a", "@latlon:"+l.getLatitude()+","+l.getLongitude());
			uepd.append("title", l.getName());
			uepd.append("description", l.getDescription());
			String[] args = new String[1];
			args[0] = "http://gmm/x?"+uepd.toString();
			// create new ApplicationDescriptor with the arguments
			ApplicationDescriptor ad = CodeModuleManager.getApplicationDescriptors(mh)[0];
			ApplicationDescriptor ad2 = new ApplicationDescriptor(ad,args);
			// execute the application
		    ApplicationManager.getApplicationManager().runApplication(ad2, true);
		} else {
			Dialog.alert("No mapping application is available");
		}
	}

	/**
	 * Builds the screen menu with actions for the selected landmark and for the whole list.
	 * @see net.rim.device.api.ui.container.MainScreen#makeMenu(net.rim.device.api.ui.component.Menu, int)
	 */
	public void makeMenu(Menu m, int instance) {
		// Retrieve the selected landmark
		final int ix = olf.getSelectedIndex();
		// With no selection, as on an empty list, no items are added, so the export actions below
		// never see an empty array.
		if (ix < 0) return;
		final SLLandmark l = (SLLandmark)olf.get(olf, ix);
		
		m.add(new MenuItem("View Details",450,5) {
			public void run() {
				// Show the description in a popup that closes on escape
				PopupScreen ps = new PopupScreen(new VerticalFieldManager(299067162755072L)) {
					public boolean keyChar(char c, int status, int time) {
						if (c == '\u001b') {
							close();
							return true;
						}
						return false;
					}
				};

				EditField ef = new EditField(null, l.getDescription(), 124000, 9007199254740992L);
				ps.add(ef);
				UiApplication.getUiApplication().pushModalScreen(ps);
			}
		});
		// Only landmarks whose latitude and longitude are both nonzero get this item; "View all on
		// map" below needs only one of them nonzero.
		if (l.getLatitude() != 0 && l.getLongitude() != 0) {
			m.add(new MenuItem("View on map",475,50) {
				public void run() {
					try {
						launchMaps(l);
					} catch (Throwable e) {
						SignalLocScreen.alert("Launching map", e);
					}
				}
			});
		}
		m.add(new MenuItem("Rename",476,500) {
			public void run() {
				try {
					// doModal returning 0 means the edit was accepted; any other value cancels
					// without touching the store.
					EditField ef = new EditField("",l.getName());
					EditDialog ed = new EditDialog("Rename", ef);
					int rc = ed.doModal();
					if (rc != 0) return;
					String newname = ef.getText();
					// The name is the store key, so a taken name is refused; keeping the same name
					// also counts as taken, because get finds this landmark itself.
					SLLandmark ol = lms.get(newname);
					if (ol != null) {
						Dialog.alert("Name '" + newname + "' is already in use");
						return;
					}
					lms.delete(l.getName());		// this changes the key for this entry
					l.setName(newname);
					lms.add(newname, l);
					// Reloads the list from the store so the entry shows its new name.
					olf.set(lms.getLandmarks());
				} catch (Exception e) {
					Dialog.alert(e.toString());
				}
			}
		});
		m.add(new MenuItem("Add/change comment",478,500) {
			public void run() {
				try {
					EditField ef = new EditField("",l.getComment());
					EditDialog ed = new EditDialog("Comment", ef);
					int rc = ed.doModal();
					if (rc != 0) return;
					// The comment is set on the landmark object only; unlike Rename, nothing here
					// calls the store or reloads the list.
					l.setComment(ef.getText());
				} catch (Exception e) {
					Dialog.alert(e.toString());
				}
			}
		});
		m.add(new MenuItem("Delete",480,500) {
			public void run() {
				try {
					int rc = Dialog.ask(Dialog.D_DELETE, "Delete entry?");
					// Only a reply of DELETE deletes; any other answer leaves the entry.
					if (rc != Dialog.DELETE) return;
					// Uses the index captured when the menu was built, then removes the same
					// landmark from the store by its name.
					olf.delete(ix);
					lms.delete(l.getName());
				} catch (Exception e) {
					Dialog.alert(e.toString());
				}
			}
		});
		m.addSeparator();
		m.add(new MenuItem("View all on map",500,500) {
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("<location-document>");
					int olfsize = olf.getSize();
					int count = 0;
					for (int i=0 ; i<olfsize ; i++) {
						SLLandmark lm = (SLLandmark)olf.get(olf, i);
						// A landmark is skipped only when both coordinates are exactly 0.
						if (lm.getLatitude() != 0 || lm.getLongitude() != 0) {
							// Add it to the list.
							String ilat = Integer.toString((int)(lm.getLatitude() * 100000));
							String ilon = Integer.toString((int)(lm.getLongitude() * 100000));
							sb.append("<location x='" + ilon + "' y='" + ilat + "' label='" + Utils.xmlAttribute(lm.getName()) + 
								"' description='" + Utils.xmlAttribute(lm.getDescription()) + "'/>\n");
							count++;
						}
					}
					sb.append("</location-document>");
					// The empty document is never sent; the user is told instead.
					if (count == 0) {
						Dialog.alert("None of the landmarks have coordinates");
						return;
					}
					// '&' is stripped by xmlAttribute, as in launchMaps.
					MapsArguments ma = new MapsArguments("location_document", sb.toString());			
					Invoke.invokeApplication(Invoke.APP_TYPE_MAPS, ma);
				} catch (Exception e) {
					Dialog.alert("Exception adding landmark " + e.toString());
				}
			}
		});
		m.add(new MenuItem("Export all to clipboard",550,500) {
			public void run() {
				// This local array named lms hides the store field inside run(), so lms here means
				// the array.
				SLLandmark lms[] = new SLLandmark[olf.getSize()];
				for (int i=0 ; i<lms.length ; i++) {
					lms[i] = (SLLandmark)olf.get(olf, i);
				}
				String data = null;
				if (Options.getBooleanOption(Options.OPTION_EXPORT_PROMPT, false)) {
					EditField ef = new EditField();
					EditDialog ed = new EditDialog("Extra data:",ef);
					// Extra data stays null when the prompt is off or cancelled, and that null is
					// passed on to every row.
					if (ed.doModal() == 0) {
						data = ef.getText();
					}
				}
				StringBuffer sb;
				if (Options.getStringOption(Options.OPTION_EXPORT_FORMAT, Options.EXPORT_FORMAT_KML).equals(Options.EXPORT_FORMAT_KML)) {
					sb = getKML(lms, data);
				} else {
					sb = getCSV(lms, data);
				}
				Clipboard.getClipboard().put(sb.toString());
			}
		});
		m.add(new MenuItem("Export all to file",575,500) {
			public void run() {
				SLLandmark lms[] = new SLLandmark[olf.getSize()];
				for (int i=0 ; i<lms.length ; i++) {
					lms[i] = (SLLandmark)olf.get(olf, i);
				}
				String data = null;
				if (Options.getBooleanOption(Options.OPTION_EXPORT_PROMPT, false)) {
					EditField ef = new EditField();
					EditDialog ed = new EditDialog("Extra data:",ef);
					if (ed.doModal() == 0) {
						data = ef.getText();
					}
				}
				StringBuffer sb;
				String suffix = "";
				if (Options.getStringOption(Options.OPTION_EXPORT_FORMAT, Options.EXPORT_FORMAT_KML).equals(Options.EXPORT_FORMAT_KML)) {
					sb = getKML(lms, data);
					suffix = ".kml";
				} else { 
					sb = getCSV(lms, data);
					suffix = ".csv";
				}
				try {
					exportFile(sb, null, suffix);
				} catch (Throwable e) {
					e.printStackTrace();
					Dialog.alert(e.toString());
				}
			}
		});
		m.addSeparator();
		m.add(new MenuItem("Delete All",600,500) {
			public void run() {
				try {
					int rc = Dialog.ask(Dialog.D_DELETE, "Delete all entries?");
					if (rc != Dialog.DELETE) return;
					// Setting the size to 0 empties the visible list before the store itself is
					// cleared.
					olf.setSize(0);
					lms.clear();
				} catch (Exception e) {
					Dialog.alert(e.toString());
				}
			}
		});
	}
	
	
	/**
	 * Takes the header from the first element, so the array must hold at least one landmark; the
	 * date is taken once, so every row shares the same export time.
	 */
	public StringBuffer getCSV(SLLandmark lms[], String data) {
		StringBuffer sb = new StringBuffer();
		sb.append(lms[0].getCSVHeader());
		String date = Utils.getISOTime(new Date());
		for (int i=0 ; i<lms.length ; i++) {
			sb.append(lms[i].getCSVRow(data, date));
		}
		return sb;
	}

	/**
	 * Same pattern as getCSV, with the trailer also taken from the first element to close the
	 * document.
	 */
	public StringBuffer getKML(SLLandmark lms[], String data) {
		StringBuffer sb = new StringBuffer();
		sb.append(lms[0].getKMLHeader());
		String date = Utils.getISOTime(new Date());
		for (int i=0 ; i<lms.length ; i++) {
			sb.append(lms[i].getKMLRow(data, date));
		}
		sb.append(lms[0].getKMLTrailer());
		return sb;
	}

	/**
	 * Exports data to a file - if the path passed is null then choose one
	 * @param sb Data to send to a file
	 * @param path File to write to
	 * @param suffix Suffix appended to the file name if it is missing
	 * @return Did the export succeed?
	 */
	public static boolean exportFile(StringBuffer sb, String path, String suffix) throws IOException {
		// If no path is passed to this then choose a filename
		if (path == null) {
			// Lets the user pick a file; any nonzero result from doModal means cancel and returns
			// false.
			FileExplorerScreen fs = new FileExplorerScreen(true);
			int rc = fs.doModal();
			if (rc != 0) return false;
			path = fs.getSelectedFile();
		}
		// Was a file chosen?
		if (path == null) return false;
		// filename should end with suffix, append it if needed
		if (!path.toLowerCase().endsWith(suffix)) {
			path = path + suffix;
		}
		FileConnection fc = null;
    	OutputStream os = null;
		// Go ahead and write the file
		try {
			// An IOException here or while writing passes to the caller after the finally block
			// has closed whatever was opened.
			fc = (FileConnection)Connector.open(path, Connector.READ_WRITE);
			// Truncate files before use (otherwise a shorter new file leaves old data behind)
			if (fc.exists()) fc.truncate(0);
			if (! fc.exists()) fc.create();
    		os = fc.openOutputStream();
    		// getBytes() uses the platform's default character encoding.
    		os.write(sb.toString().getBytes());
		}
		finally {
			// Make sure we release OS resources
			try { if (os!=null) os.close(); } catch (Exception e) { }
			// Errors while closing are ignored so they cannot hide an exception from the write.
			try { if (fc!=null) fc.close(); } catch (Exception e) { }
		}
		return true;
	}	

	
}
