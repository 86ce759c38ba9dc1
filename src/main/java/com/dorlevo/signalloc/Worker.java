/*
 * Connects the radio, coverage and GPS events to the rest of the app through one instance that
 * startup creates and registers in its constructor. Every radio and coverage callback except
 * mobilityManagementEvent ends in updateBaseStation. It refreshes currentCellSite when the cell ID
 * changes and then notifies the RadioChangeListeners. A GPS fix in locationUpdated becomes
 * lastCurrentLandmark, is tagged with cell data, may be saved when it is far enough away, and is
 * passed to the LocationChangeListeners. The listener Vectors are static and lock on the instance,
 * so startup must run before any add, remove or notify.
 */
package com.dorlevo.signalloc;

import java.util.Vector;

import javax.microedition.location.Coordinates;
import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.CoverageInfo;
import net.rim.device.api.system.CoverageStatusListener;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.system.RadioStatusListener;

public class Worker implements CoverageStatusListener, LocationListener, RadioStatusListener, CellSiteLocationListener {
	/**
	 * currentCellSite is replaced on each cell change; lastSavedLandmark is the point the
	 * auto-save distance is measured from; lastCellSiteId is used to detect a change of cell.
	 */
	public CellSite currentCellSite;
	public LocationInfo lastCurrentLandmark;
	public LocationInfo lastSavedLandmark;
	public String lastCellSiteId;
	public LocationProvider gpsLocp=null;
	private static Vector locationListeners=new Vector();
	private static Vector radioListeners=new Vector();
	
	/**
	 * Set only by startup; synchronized(me) throws NullPointerException while it is null.
	 */
	static Worker me;
	
	public static Worker startup() throws Exception {
		me=new Worker();
		return me;
	}

	/**
	 * A LocationException from the first GPS registration reaches the caller of startup.
	 */
	private Worker() throws LocationException {
		Application.getApplication().addRadioListener(this);
		CoverageInfo.addListener(this);
		setGpsLocationListener();
		Utils.logger("Registered listeners");
	}
	
	public static Worker getWorker() {
		return me;
	}
	
	public static void shutdown() {
		// Every Throwable is printed and not rethrown, so shutdown never fails its caller.
		try {
			Utils.logger("Removing radio listeners");

			Application.getApplication().removeRadioListener(me);
			CoverageInfo.removeListener(me);

		
			if (me.gpsLocp!=null) {
				Utils.logger("Removing location listeners");
				// Passing a null listener with -1 values stops the periodic updates before the
				// provider is reset.
				me.gpsLocp.setLocationListener(null, -1, -1, -1);
				me.gpsLocp.reset();
				me.gpsLocp=null;
			}
		} catch (Throwable e) {
			e.printStackTrace();	
		}
	}
    /**
     * getInstance returns null when no provider meets these criteria.
     */
    public LocationProvider getGpsLocationProvider() throws LocationException {
		Criteria gpscrit = new Criteria();
		// Requires 10 m accuracy both horizontally and vertically, plus altitude, speed and
		// course, with no cost and high power allowed.
		gpscrit.setHorizontalAccuracy(10);
		gpscrit.setVerticalAccuracy(10);
		gpscrit.setAltitudeRequired(true);
		gpscrit.setSpeedAndCourseRequired(true);
		gpscrit.setCostAllowed(false);
		gpscrit.setPreferredPowerConsumption(Criteria.POWER_USAGE_HIGH);
		return LocationProvider.getInstance(gpscrit);
    }
    
	/**
	 * Keeps the current provider only while it is AVAILABLE; otherwise it resets it and asks for a
	 * new one. It returns null when none meets the criteria. The update interval defaults to 10
	 * seconds, and the timeout and maximum age are both 1 second.
	 */
	public LocationProvider setGpsLocationListener() throws LocationException {
		Utils.debug("Enter setGpsLocationListener()");
		// A cell change on another thread can null gpsLocp, so this works on a copy of it.
		LocationProvider lp=gpsLocp;
		if (lp==null) {
			lp=gpsLocp=getGpsLocationProvider();			
		} else {
			int state=lp.getState();
			if (state!=LocationProvider.AVAILABLE) {
				lp.reset();
				lp=gpsLocp=getGpsLocationProvider();
			}
		}
		if (lp==null) {
			Utils.debug("Exit setGpsLocationListener() null");
			return null;
		}
		
		int interval=Options.getIntOption(Options.OPTION_GPS_UPDATE_INTERVAL, 10);
		Utils.debug("setLocationListener(this, "+interval+", 1, 1)");
		lp.setLocationListener(this, interval, 1, 1);

		Utils.debug("Exit setGpsLocationListener() "+lp);
		return lp;
	}
	
	public static void addLocationListener(LocationChangeListener ll) {
		synchronized(me) {
			// contains uses equals, so registering an equal listener a second time does nothing.
			if (locationListeners.contains(ll)) return;
			locationListeners.addElement(ll);
		}
	}

	public static void removeLocationListener(LocationChangeListener ll) {
		synchronized(me) {
			if (!locationListeners.contains(ll)) return;
			locationListeners.removeElement(ll);
		}
	}
	
	public static void addRadioListener(RadioChangeListener ll) {
		synchronized(me) {
			if (radioListeners.contains(ll)) return;
			radioListeners.addElement(ll);
		}
	}

	public static void removeRadioListener(RadioChangeListener ll) {
		synchronized(me) {
			if (!radioListeners.contains(ll)) return;
			radioListeners.removeElement(ll);
		}
	}
	
	void notifyLocationListeners() {
		// Listeners are called in the order they registered, on the calling thread, while the lock
		// is held; each receives the current lastCurrentLandmark.
		synchronized(me) {
			int size=locationListeners.size();
			for(int i=0; i<size; i++) {
				((LocationChangeListener)locationListeners.elementAt(i)).locationChanged(me,lastCurrentLandmark);
			}
		}
	}

	void notifyRadioListeners() {
		// Each radio listener receives the current currentCellSite, which may be null before the
		// first successful cell lookup.
		synchronized(me) {
			int size=radioListeners.size();
			for(int i=0; i<size; i++) {
				((RadioChangeListener)radioListeners.elementAt(i)).radioChanged(me,currentCellSite);
			}
		}
	}
	
	/** RadioStatusListener & CoverageStatusListener */
	public void coverageStatusChanged(int newCoverage) {updateBaseStation();}

	public void radioTurnedOff() {updateBaseStation();}

	public void baseStationChange() {updateBaseStation();}
	public void signalLevel(int level) {updateBaseStation();}

	public void networkScanComplete(boolean success) {updateBaseStation();}
	public void networkServiceChange(int networkId, int service) {updateBaseStation();}
	public void networkStarted(int networkId, int service) {updateBaseStation();}
	public void networkStateChange(int state) {updateBaseStation();}
	/**
	 * The only radio callback that does not refresh the cell site.
	 */
	public void mobilityManagementEvent(int event, int detail) {}
	public void pdpStateChange(int apn, int state, int cause) {updateBaseStation();}
	
	/** LocationListener */
	public void locationUpdated(LocationProvider locp, Location loc) {
		// When the provider is not available it is registered again, but this fix is still
		// handled.
		int state=locp.getState();
		if (state!=LocationProvider.AVAILABLE) {
			try {
				setGpsLocationListener();
			} catch (LocationException e) {
				e.printStackTrace();
			}
		}		
		try {
			lastCurrentLandmark=new LocationInfo(loc);
			// An invalid fix still replaces lastCurrentLandmark and is announced, but it is
			// neither tagged nor saved.
			if (!loc.isValid()) {
				notifyLocationListeners();
				return;
			}
			if (currentCellSite!=null) {
				lastCurrentLandmark.setCellSiteInfo(currentCellSite.getName(),RadioInfo.getSignalLevel(),CellSite.getNetworkStatusString());
			}
	
			if (Options.getBooleanOption(Options.OPTION_AUTO_ADD_LOCATION, false)) {
				if (lastSavedLandmark!=null) {
					// distance from the last saved location in km
					double limit=Options.getDoubleOption(Options.OPTION_DISTANCE, 1.0);
					Coordinates lc=new Coordinates(lastSavedLandmark.latitude,lastSavedLandmark.longitude,(float)lastSavedLandmark.altitude); 
					// The distance is in metres, divided into km: with a limit of 1.0, 1500 m
					// gives 1.5, so the fix is stored and becomes the new reference point. The
					// first fix only becomes the reference point and is not stored.
					double gcd=lc.distance(loc.getQualifiedCoordinates())/1000;
					if (gcd >= limit) {
						LocationStore.addLocation(lastCurrentLandmark);
						lastSavedLandmark=lastCurrentLandmark;
					}
				} else lastSavedLandmark=lastCurrentLandmark;
			}
			notifyLocationListeners();
		} catch (Throwable e) {
			SignalLocScreen.alert("workerLocation", e);
		}
	}

	public void providerStateChanged(LocationProvider provider, int newState) {
		notifyLocationListeners();
	}

	/**
	 * The cell site is refreshed only when the cell ID differs from the last one, but radio
	 * listeners are notified on every event.
	 */
	public void updateBaseStation() {
		String cid=CellSite.getCurrentCellIdString();
		if (lastCellSiteId==null || !cid.equals(lastCellSiteId)) {
			if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false) && !Options.getBooleanOption(Options.OPTION_USE_GMM_LOC, false)) {
				if (gpsLocp!=null) {
					// The provider is dropped here; setGpsLocationListener fetches a new one
					// later.
					gpsLocp.reset();
					gpsLocp=null;
				}
			}
			try {
				currentCellSite=CellSite.getInstance();
				if (Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false)) {
					// Passes this worker to the cell site as its location listener; otherwise
					// cellSiteLocationChanged runs at once.
					currentCellSite.setLandmark(this);
				} else {
					cellSiteLocationChanged(currentCellSite);
				}
			} catch (Exception e) {
				// lastCellSiteId is left as it was and listeners are not notified, so the next
				// event tries this cell again.
				return;
			}
			lastCellSiteId=cid;
			if (Options.getBooleanOption(Options.OPTION_AUTO_ADD_LOC_CELL, false) && lastCurrentLandmark!=null) {
				LocationStore.addLocation(lastCurrentLandmark);
			}
		}
		notifyRadioListeners();
	}

	public void cellSiteLocationChanged(CellSite cs) {
		if (cs instanceof CDMACellSite &&
				Options.getBooleanOption(Options.OPTION_CXR_CELL_SITE_LOC, false)) {
			// every CDMA cell site change re-registers the GPS provider
			try {
				setGpsLocationListener();
			} catch (LocationException e) {
				e.printStackTrace();
			}
		}	
		// Saves currentCellSite rather than cs; with the ignore-invalid option, only cell sites
		// that support location are saved.
		if (Options.getBooleanOption(Options.OPTION_AUTO_ADD_CELL, false) && currentCellSite!=null) {
			if (!Options.getBooleanOption(Options.OPTION_IGNORE_INVALID_CELL, false) || currentCellSite.isLocationSupported()) 
				CellSiteStore.addCellSite(currentCellSite);
		}
		notifyRadioListeners();
	}
}
