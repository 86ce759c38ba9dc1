package com.dorlevo.signalloc;

import java.util.Date;

import javax.microedition.location.Coordinates;
import javax.microedition.location.LocationProvider;

import net.rim.device.api.applicationcontrol.ApplicationPermissions;
import net.rim.device.api.applicationcontrol.ApplicationPermissionsManager;
import net.rim.device.api.i18n.SimpleDateFormat;
import net.rim.device.api.system.Backlight;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.component.Status;
import net.rim.device.api.ui.container.MainScreen;

/*
 * This class creates the Main screen for SignalLoc. It creates the basic data display, and is
 * notified of any changes via listeners. It creates the menu items, and manages the transitions
 * to other, subordinate screens.
 */

public class SignalLocScreen extends MainScreen implements Runnable, RadioChangeListener, LocationChangeListener {
	ListWidgetRow ltime;
	ListWidgetRow lsignal;
	ListWidgetRow lcsid;
	ListWidgetRow lcsloc;
	ListWidgetRow lnet;
	ListWidgetRow lsvc;
	ListWidgetRow llatlon;
	ListWidgetRow lspeed;
	ListWidgetRow lheading;
	ListWidgetRow lalt;
	ListWidgetRow lclocmethod;
	ListWidgetRow ltocellsite;
	
	/**
	 * Set in run() and needed by the Options menu item; it is null before run() executes.
	 */
	SignalLocScreen me;
	UiApplication uiApp = UiApplication.getUiApplication();
	boolean inStartup = true;
	
	SimpleDateFormat sdf;
	
	public SignalLocScreen() {
	    super(MainScreen.VERTICAL_SCROLL | MainScreen.VERTICAL_SCROLLBAR);
	
	    // The pattern ends with a space, so the formatted time carries a trailing blank.
	    sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss ");
	}
	
	public SignalLocScreen(long screen_flags) {
		super(screen_flags);
		
		sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss ");
	}
	
// This method initializes the Main Screen and performs startup operations
	public void run() {
		Utils.logger("starting main screen");
		this.setTitle("SignalLoc " + SignalLoc.version);
		me = this;

		
		// Set the default font
		Font fdef = Options.getDefaultFont();
		this.setFont(fdef);
		
		// create top list
		ListWidget listTop = new ListWidget(ListWidget.STYLE_FIXEDWIDTH, 6, 1170935903116328966L);
		// Label column 25 percent, value column 75 percent; the bottom list uses the same split.
		listTop.setWidthsPct(25, 75);
		this.add(listTop);
		ltime = listTop.addRow("Time: ", sdf.format(new Date()));
		lsignal = listTop.addRow("Signal: ", "0");
		lnet = listTop.addRow("Net: ", "");
		lsvc = listTop.addRow("Svc: ", "");
		lcsid = listTop.addRow("Id/Ch: ", "");
		if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false)) {
			lcsloc =listTop.addRow("Loc: ", "");
		} else {
			// With option 7 off, the row is a detached ListWidgetRow that is never added to a
			// list. The callbacks can still call setText on it without null checks, and nothing
			// shows.
			lcsloc = new ListWidgetRow("disabled", "disabled");
		 }
		listTop.render();

		// create horizontal separator line
		this.add(new SeparatorField());
		
		// create bottom list
		ListWidget listBottom = new ListWidget(ListWidget.STYLE_FIXEDWIDTH, 6, 1170935903116328966L);
		listBottom.setWidthsPct(25, 75);
		this.add(listBottom);
		lclocmethod = listBottom.addRow("Current", "");
		llatlon = listBottom.addRow("Location", "");
		lalt = listBottom.addRow("Altitude", "");
		lspeed = listBottom.addRow("Speed", "");
		lheading = listBottom.addRow("Heading", "");
		if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false)) {
			ltocellsite = listBottom.addRow("Cell Site", "");
		} else {
			// Same detached placeholder as the top list, so showCellSiteHeading and the radio
			// callback can write to it unconditionally.
			ltocellsite = new ListWidgetRow("disabled", "disabled");
		 }
		listBottom.render();

	    ApplicationPermissionsManager apm = ApplicationPermissionsManager.getInstance();

	    int perm = apm.getPermission(14);
	    // The request is made only when the first permission is not already 999. A refusal is
	    // reported, but startup continues.
	    if (perm != 999) {
		    // Create the permission request for multiple permissions
		    ApplicationPermissions ap = new ApplicationPermissions();
		    ap.addPermission(14);
		    ap.addPermission(20);
		    ap.addPermission(8);
	
		    // Invoke the request to obtain the corresponding permissions.
		    boolean granted = apm.invokePermissionsRequest(ap);
				    
		    if(!granted) {
		    	Dialog.alert("At least one of the needed permissions was not granted. You may be prompted again to grant permissions.");
		    } 
	    }
		
    	// A worker failure is caught so the screen still comes up. The listeners below are
    	// registered either way.
    	try {

	    	final Worker w = Worker.startup();
			
	    	// Make sure there is a working gpsLocProvider
	    	if (w.gpsLocp == null) {
	    		// GPS is not available, set that there is no GPS method
		    	lclocmethod.setText(2, "No GPS available");
	    	}
    	} catch (Throwable e) {
    		alert("Unable to start worker", e);
        	lclocmethod.setText(2, "No GPS available");
    	}

    	// Register this to listen to location changes
    	Worker.addLocationListener(this);

    	// Register this to listen to radio changes
    	Worker.addRadioListener(this);
    	
    	// Request base station updates
    	Worker.getWorker().updateBaseStation();
    	
    	// Cleared only after the listeners are registered and the first base-station update is
    	// requested. Until then onExposed only resets the font and does not touch the GPS
    	// listener.
    	inStartup = false;
    }
	
	public void	setFonts() {
	}
	
	/**
	 * Detaches this screen from both listener lists before shutting the worker down, then closes.
	 */
	public void close() {
		Utils.logger("Cleaning up");
		// Clean up
		Worker.removeRadioListener(this);
		Worker.removeLocationListener(this);
		Worker.shutdown();
		
		// Exit
		Utils.logger("Exiting");
		super.close();
	}

	/**
	 * The font is re-applied on every exposure so a change made in Options takes effect on return.
	 * After startup the GPS listener is also re-attached each time.
	 */
	public void onExposed() {
		this.setFont(Options.getDefaultFont());
		if (inStartup) {
			return;
		}
		try {
			Worker w = Worker.getWorker();
			LocationProvider lp = w.setGpsLocationListener(); 
	    	if (lp == null) {
	    		// GPS is not available, set that there is no GPS method
		    	lclocmethod.setText(2, "No GPS available");
	    	}
		} catch (Throwable e) {
        	lclocmethod.setText(2, "No GPS available");
	    	Utils.debug("onExposed", e);
		}
		
	}
	
/*
 * This are the callbacks from the Worker
 */
	public void locationChanged(final Worker w, final LocationInfo loc) {
		/*
		 * Need to use invokeLater. This operates on the runtime screen elements. The location event callback
		 * is not on the GUI thread if the lisener was created by a new thread. This does it in the
		 * Application (GUI) thread.
		 */
		uiApp.invokeLater(new Runnable() { 
            public void run() { 
            	// ptr records the last step reached and is appended to the alert text. For
            	// example, "locationChanged:6" means the lat/lon or altitude formatting threw.
            	int ptr = 0;
    			// With option 0 set and the app in the foreground, the backlight is switched on
    			// only if it is currently off.
    			if (Options.getBooleanOption(Options.OPTION_BACKLIGHT, false) && uiApp.isForeground()) {
    				if (!Backlight.isEnabled()) {
    					Backlight.enable(true, 30);
    				}
    			}

    			ptr = 1;
    			// The time is refreshed before the null check, so even an empty callback updates
    			// the clock row.
    			ltime.setText(2, sdf.format(new Date()));
    			
    			ptr = 21;
            	if (loc == null) {
            		// Didn't give me anything, so just return
            		return;
            	}
            	
            	try {
            		
                	if (!loc.isValid()) {
                		ptr = 2;
            	    	lclocmethod.setText(2, "Not yet valid");
            	    	llatlon.setText(2, "");
            	    	lspeed.setText(2, "");
                		lheading.setText(2, "");
            	    	lalt.setText(2, "");
            	    	ltocellsite.setText(2, "");
                		ptr = 3;
            	    	return;
                	}
                	
                	ptr = 4;
                	// Update this class's LandmarkInfo variables
                	lastCurrentLandmark = w.lastCurrentLandmark;
                	lastSavedLandmark = w.lastSavedLandmark;
                	currentCellSite = w.currentCellSite;

        	    	ptr = 5;
                	// Now set the display fields
        	    	lclocmethod.setText(2, Utils.parseLocMethod(loc.locationMethod));
        	    	ptr = 6;
        	    	llatlon.setText(2, Utils.formatLatLon(loc.getLatitude())  
                		+ ", " + Utils.formatLatLon(loc.getLongitude()));
        	    	lalt.setText(2, Utils.formatMetersFeet(loc.altitude));
                	ptr = 7;
        	    	// At or below 1 m/s, for example 0.8, both heading and speed read "Stopped"
        	    	// instead of showing course.
        	    	if (loc.speed > 1) {  // 1 m/s
        	    		ptr = 8;
        	    		lheading.setText(2, Utils.formatDouble(loc.course, 0) + "\u00b0");
        	    		lspeed.setText(2, Utils.formatSpeed(loc.speed));
        	    	} else {
        	    		ptr = 9;
        	    		lheading.setText(2, "Stopped");
        	    		lspeed.setText(2, "Stopped");
        	    	}
                	ptr = 10;
        	    	// Now the fun stuff, the distance/direction to the cell site
        	    	if (currentCellSite != null) {  // There is a cell currently
        	    		if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false) && currentCellSite.isLocationSupported()) {
                    		ptr = 11;
        	        		showCellSiteHeading();
                    		ptr = 13;
        	    		}
        	    	}
            	} catch (Throwable e) {
            		alert("locationChanged:" + ptr, e);
            	}
            } 
        });
	}

	public void showCellSiteHeading() {
		Coordinates c1 = new Coordinates(lastCurrentLandmark.getLatitude(), lastCurrentLandmark.getLongitude(), 0);
		Coordinates c2 = new Coordinates(currentCellSite.getLatitude(), currentCellSite.getLongitude(), 0);
	    double gcd = c1.distance (c2);
	    double heading = c1.azimuthTo(c2);
	    
	    if (ltocellsite == null) {
	    	return;
	    }

		int signalLevel = RadioInfo.getSignalLevel();
		// With no coverage the row is blanked instead of keeping a stale distance.
		if (signalLevel == RadioInfo.LEVEL_NO_COVERAGE) {
			ltocellsite.setText(2, "");
		} else {
	    	// The cast truncates, so a heading of 123.9 shows as "123° true". Both Coordinates
	    	// were built with altitude 0.
	    	ltocellsite.setText(2, (int)heading + "\u00b0 true, " + Utils.formatDistance(gcd));
		}
	}
	
	public void radioChanged(final Worker w, final CellSite cell) {
		/*
		 * Need to use invokeLater. This operates on the runtime screen elements. The location event callback
		 * is not on the GUI thread if the lisener was created by a new thread. This does it in the
		 * Application (GUI) thread.
		 */
		uiApp.invokeLater(new Runnable() { 
            public void run() { 
            	ltime.setText(2, sdf.format(new Date()));
            	// This is assigned before the null check, so a null cell clears the stored site
            	// and the cell-site menu entries disappear.
            	currentCellSite = cell;

        		if (cell == null) {
            		// Didn't give me anything, so just return
            		return;
            	}
            	
    			if (Options.getBooleanOption(Options.OPTION_BACKLIGHT, false) && uiApp.isForeground()) {
    				if (!Backlight.isEnabled()) {
    					Backlight.enable(true, 30);
    				}
    			}
            	try {
            		// Is the radio on?
            		if (RadioInfo.getState() == 0) {
    	        		lsignal.setText(2, "no coverage");
    	        		lnet.setText(2, "");
    	        		lsvc.setText(2, "radio off");
    	        		lcsid.setText(2, "");
    	        		lcsloc.setText(2, "");
    	        		ltocellsite.setText(2, "");
    	        		return;  // no network anyway
            		}

            		// Is network coverage available?
	            	int signalLevel = RadioInfo.getSignalLevel();  // -256 is no signal
	            	if (signalLevel == RadioInfo.LEVEL_NO_COVERAGE) {
	            		lsignal.setText(2, "no coverage");
	            		lnet.setText(2, "");
	            		lsvc.setText(2, "");
	            		lcsid.setText(2, "");
	            		lcsloc.setText(2, "");
	            		ltocellsite.setText(2, "");
	            		// Can't do anything if no network coverage
	            		return;
	            	}

		        	// Update the current signal level every time
        	    	lsignal.setText(2, signalLevel + " ");

        	    	// Cell id and channel
        	    	lcsid.setText(2, currentCellSite.getCellIdString() + ", " + w.currentCellSite.getChannelString());

            		if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false)) {
            	    	// Defaults to "not available" and is overwritten only when either
            	    	// coordinate is nonzero. A site at 0,0 counts as having no location.
            	    	lcsloc.setText(2, "not available");
            			if ((currentCellSite.getLatitude() != 0) || (currentCellSite.getLongitude() != 0)) {
            	    		// We have a cell site location
            		    	lcsloc.setText(2,  
        		        			Utils.formatLatLon(currentCellSite.getLatitude())  
        			                + ", " + Utils.formatLatLon(currentCellSite.getLongitude()));
            			}
            		}
        	    	lnet.setText(2, RadioInfo.getCurrentNetworkName());
        	    	lsvc.setText(2, CellSite.getNetworkStatusString());
            	} catch (Throwable e) {
            		alert("radioChanged", e);
            	}
            }
		});
	}

    /********************************************************************************************************
     * 
     *                          Menu
     * 
     ********************************************************************************************************/
	
	public CellSite currentCellSite;
	public LocationInfo lastCurrentLandmark;  // Location of current fix
	public LocationInfo lastSavedLandmark;  

	/**
	 * Entries depend on the current state (cell site, last fix), so they are decided each time
	 * this runs. The ordinals 400 to 950 set the display order, with separators between groups.
	 */
	public void makeMenu(Menu m, int instance) {
		if (currentCellSite != null) {
			// Save the cell site to the CellSiteStore
			m.add(new MenuItem("Save cell site", 400, 1) {
				public void run() {
					try {
						CellSiteStore.addCellSite(currentCellSite);
					} catch (Throwable e) {
						alert("SaveCellSite", e);
					}
				}
			});
			
			// Show current cell site on the map
			if (currentCellSite.getLatitude() != 0) {
				m.add(new MenuItem("Show cell site on map", 410, 500) {
					public void run() {
						try {
							SLLandmarkList.launchMaps(currentCellSite);
						} catch (Throwable e) {
			    			alert("ShowCellSite", e);
						}
					}
				});
			}
		}
		
		// List saved cell sites
		m.add(new MenuItem("List saved cell sites", 420, 500) {
			public void run() {
				try {
					SLLandmarkList ll = new SLLandmarkList(CellSiteStore.getCellSiteStore());
					ll.show();
				} catch (Throwable e) {
	    			alert("ListCellSite", e);
				}
			}
		});

		// Show the network details for the current cell site type
		m.add(new MenuItem("Network details", 430, 500) {
			public void run() {
				try {
					// Only CDMA and GPRS sites open a details screen. Any other type, or no site,
					// does nothing.
					if (currentCellSite instanceof CDMACellSite) {
						CDMADetailsScreen c = new CDMADetailsScreen();
						c.show();
					} else if (currentCellSite instanceof GPRSCellSite) {
						GPRSDetailsScreen g = new GPRSDetailsScreen();
						g.show();
					}
				} catch (Throwable e) {
					alert("networkDetails", e);
				}
			}
		});
		
		m.addSeparator();

		if (lastCurrentLandmark != null) {
			// Show the GPS details
			m.add(new MenuItem("GPS details", 440, 500) {
				public void run() {
					try {
						GpsDetailsScreen gds = new GpsDetailsScreen();
						gds.show();
					} catch (Throwable e) {
						alert("gpsDetails", e);
					}
				}
			});
			
			// Save the current location to the LocationStore
			m.add(new MenuItem("Save current location", 500, 10) {
				public void run() {
					try {
						LocationStore.addLocation(lastCurrentLandmark);
					} catch (Throwable e) {
						alert("saveLocation", e);
					}
				}
			});
			
			// Show current location on the map
			m.add(new MenuItem("Show current loc on map", 510, 500) {
				public void run() {
					try {
						SLLandmarkList.launchMaps(lastCurrentLandmark);
					} catch (Exception e) {
		    			alert("ShowLocation", e);
					}
				}
			});
		}

		// List saved locations with distance and bearing to current location
		m.add(new MenuItem("List saved locations", 520, 500) {
			public void run() {
				try {
					SLLandmarkList ll = new SLLandmarkList(LocationStore.getLocationStore());
					ll.show();
				} catch (Throwable e) {
	    			alert("listLocations", e);
				}
			}
		});

		m.addSeparator();
		
		// Device information
		m.add(new MenuItem("Device Details", 750, 500) {
			public void run() {
				DeviceInfoScreen dis = new DeviceInfoScreen();
				dis.show();
			}
		});

		m.add(new MenuItem("Options", 800, 500) {
			public void run() {
				// Uses me because inside the anonymous MenuItem, this is the item, not the screen.
				UiApplication.getUiApplication().pushScreen(new Options(me));
			}
		});

		m.add(new MenuItem("Help", 850, 500) {
			public void run() {
				Utils.showWebPage("/signalloc/");
			}
		});

		m.add(new MenuItem("About", 900, 500) {
			public void run() {
				Status.show(SignalLoc.name + "\nBuild " + SignalLoc.version);
			}
		});
		
		m.add(new MenuItem("Hide", 950, 500) {
			public void run() {
				// This only backgrounds the app. close() is not called, so the listeners stay
				// registered and the worker keeps running.
				UiApplication.getUiApplication().requestBackground();
			}
		});

		super.makeMenu(m, instance);
	}

	/**
	 * Logs immediately on the caller's thread, then queues the dialog on the UI thread, so it can
	 * be called from callback threads.
	 */
	public static void alert(final String message, final Throwable t) {
		t.printStackTrace();
		Utils.logger(message + " " + t.toString());
		
		/*
		 * Need to use invokeLater. This operates on the runtime screen elements. The location event callback
		 * is not on the GUI thread if the lisener was created by a new thread. This does it in the
		 * Application (GUI) thread.
		 */
		UiApplication.getUiApplication().invokeLater(new Runnable() { 
            public void run() { 
            	Dialog.alert(message + " " + t.toString());
            }
		});
	}

	/**
	 * Same as above without a throwable: log now, show the dialog later on the UI thread.
	 */
	public static void alert(final String message) {
		Utils.logger(message);
		
		/*
		 * Need to use invokeLater. This operates on the runtime screen elements. The location event callback
		 * is not on the GUI thread if the lisener was created by a new thread. This does it in the
		 * Application (GUI) thread.
		 */
		UiApplication.getUiApplication().invokeLater(new Runnable() { 
            public void run() { 
            	Dialog.alert(message);
            }
		});
	}

}
