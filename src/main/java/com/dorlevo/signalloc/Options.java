package com.dorlevo.signalloc;

import java.util.Vector;

import net.rim.device.api.i18n.Locale;
import net.rim.device.api.synchronization.ConverterUtilities;
import net.rim.device.api.synchronization.SyncItem;
import net.rim.device.api.system.CodeModuleManager;
import net.rim.device.api.system.PersistentObject;
import net.rim.device.api.system.PersistentStore;
import net.rim.device.api.ui.Field;
import net.rim.device.api.ui.FieldChangeListener;
import net.rim.device.api.ui.FocusChangeListener;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.FontFamily;
import net.rim.device.api.ui.Ui;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.ObjectChoiceField;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.MainScreen;
import net.rim.device.api.util.DataBuffer;
import net.rim.device.api.util.IntHashtable;
import net.rim.device.api.util.SimpleSortingIntVector;

/**
 * Provide user option able to be accessed by any application screen
 */
public class Options extends MainScreen implements FieldChangeListener, FocusChangeListener
{
	/**
	 * Persistent holder for the options table; also the lock object for every commit.
	 */
	static PersistentObject store;
	/**
	 * Maps option numbers to values that are always stored as strings, so every getter casts to
	 * String.
	 */
	static IntHashtable opts;

	public static final String UOM_IMPERIAL = "Imperial";
	public static final String UOM_METRIC   = "Metric";

	public static final String EXPORT_FORMAT_KML = "KML";
	public static final String EXPORT_FORMAT_CSV = "CSV";

	public static final String MAPS_BLACKBERRY = "BlackBerry Maps";
	public static final String MAPS_GOOGLE     = "Google Maps";

	public static final int GPS_ASSISTED   = 0;
	public static final int GPS_UNASSISTED = 1;

	static String[] uomChoices = {UOM_IMPERIAL, UOM_METRIC};
	static String[] exportChoices = {EXPORT_FORMAT_KML, EXPORT_FORMAT_CSV};

	static Vector mapsChoices = new Vector();

	public static boolean debug = false;

	public static final int OPTION_BACKLIGHT = 0;
	public static final int OPTION_GPS_TYPE = 1;
	public static final int OPTION_AUTO_ADD_CELL = 3;
	public static final int OPTION_AUTO_ADD_LOCATION = 4;
	public static final int OPTION_ESCAPE = 5;
	public static final int OPTION_GPS_UPDATE_INTERVAL = 6;
	public static final int OPTION_CXR_CELL_SITE_LOC = 7;
	public static final int OPTION_LOCATION_PREFIX = 8;
	public static final int OPTION_DISTANCE = 9;
	public static final int OPTION_UOM = 10;
	public static final int OPTION_EXPORT_FORMAT = 11;
	public static final int OPTION_FONT_FAMILY = 12;
	public static final int OPTION_FONT_SIZE = 13;
	public static final int OPTION_MAPS_APP = 14;
	public static final int OPTION_IGNORE_INVALID_CELL = 15;
	public static final int OPTION_EXPORT_PROMPT = 16;
	public static final int OPTION_DEBUG = 17;
	public static final int OPTION_CELL_SITE_TO = 18;
	public static final int OPTION_USE_GMM_LOC = 19; // for GSM cell sites, use Google for cell location
	public static final int OPTION_AUTO_ADD_LOC_CELL = 20; // when CI changes, add location
	public static final int OPTION_DISABLE_MDS = 21;
	/**
	 * Must equal the highest option number, because getSyncData only sends numbers 0 through
	 * OPTION_LAST. Number 2 is unassigned.
	 */
	public static final int OPTION_LAST = 21;

	/**
	 * Name reported to desktop sync for the options data.
	 */
	public static final String optionSyncName = "SignalLoc Options1";

	BooleanChoiceField cbEscape;
	BooleanChoiceField cbDebug;
	BooleanChoiceField cbBacklight;
	ObjectChoiceField ofGpsType;
	BooleanChoiceField cbAutoAddCell;
	BooleanChoiceField cbIgnoreInvalidCell;
	OptionsEditField efGpsUpdateInterval;
	SignalLocScreen parent;
	BooleanChoiceField cbCxrCellSiteLoc;
	BooleanChoiceField cbAutoAddLoc;
	BooleanChoiceField cbAutoAddLocCell;
	BooleanChoiceField cbExportPrompt;
	OptionsEditField efDistance;
	OptionsEditField efPrefix;
	ObjectChoiceField ofUom;
	ObjectChoiceField ofExport;
	ObjectChoiceField ofFontFamily;
	ObjectChoiceField ofFontSize;
	LabelField lfFontSample;
	ObjectChoiceField ofMapsApp;
	OptionsEditField efCellSiteTO;
	BooleanChoiceField cbGoogleLoc;
	BooleanChoiceField cbDisableMDS;

	/**
	 * Runs once, at class load, before any getter can be called.
	 */
	static
	{
		store =
			PersistentStore.getPersistentObject(SignalLoc.GUID_OPTIONS);
		// Contents are read before taking the lock; only the replacement and commit are
		// synchronized.
		Object o = store.getContents();
		synchronized (store)
		{
			// A missing table, or stored contents of any other type, is replaced by an empty table
			// and committed at once. Any previous contents are discarded.
			if (o == null || !(o instanceof IntHashtable))
			{
				o = new IntHashtable();
				store.setContents(o);
				store.commit();
			}
			opts = (IntHashtable) o;
		}

		// offer only the mapping applications that are installed
		if (CodeModuleManager.getModuleHandle("net_rim_bb_lbs") != 0)
			mapsChoices.addElement(MAPS_BLACKBERRY);
		if (CodeModuleManager.getModuleHandle("GoogleMaps") != 0)
			mapsChoices.addElement(MAPS_GOOGLE);

		// force initialization before constructor
		Options.debug = Options.getBooleanOption(OPTION_DEBUG, false);
	}

	/**
	 * Each field starts from its stored value or its default. Nothing is written until save is
	 * called.
	 */
	public Options(SignalLocScreen parent)
	{
		super();
		setTitle("Options");
		this.parent = parent;
		// ix is reused for several choices. When a stored string matches no choice, ix keeps
		// whatever value it already had.
		int ix = 0;

		// set up objects for options to be displayed
		boolean checked = getBooleanOption(OPTION_ESCAPE, false);
		cbEscape = new BooleanChoiceField("Leave app running in background",
				   2, checked);

		FontFamily[] ffa = FontFamily.getFontFamilies();
		FontFamily dff = Font.getDefault().getFontFamily();
		String ffam = getStringOption(OPTION_FONT_FAMILY,
									  dff.getName());
		String[] famnames = new String[ffa.length];
		// If the stored family is not installed, the first family in the list is selected.
		int ffix = 0;
		for (int i = 0; i < ffa.length; i++)
		{
			if (ffa[i].getName().equals(ffam))
				ffix = i;
			famnames[i] = ffa[i].getName();
		}
		ofFontFamily = new ObjectChoiceField("Font family", famnames, ffix);
		ofFontFamily.setChangeListener(this);
		ofFontFamily.setFocusListener(this);

		// font size can change per font family; sizes are converted from pixels to points
		int dfpt = Ui.convertSize(Font.getDefault().getHeight(),
				  Ui.UNITS_px, Ui.UNITS_pt);
		// The stored size is in points, as written by save.
		int fhpt = getIntOption(OPTION_FONT_SIZE, dfpt );
		int fhix = 0;

		// Only sizes offered by the selected family are listed.
		int[] fsa = ffa[ffix].getHeights();
		SimpleSortingIntVector v = new SimpleSortingIntVector();
		for (int i = 0; i < fsa.length; i++)
		{
			int fz = Ui.convertSize(fsa[i], Ui.UNITS_px, Ui.UNITS_pt);
			// Several pixel heights can convert to the same point size, so duplicates are dropped.
			// fhix stays 0 when the stored size is not offered.
			if (!v.contains(fz))
			{
				v.addElement(fz);
				if (fz == fhpt)
				{
					fhix = v.indexOf(fz);
				}
			}
		}
		int[] via = v.getArray();
		Integer[] ia = new Integer[via.length];
		for (int i = 0; i < ia.length; i++)
			ia[i] = new Integer(via[i]);
		ofFontSize = new ObjectChoiceField("Font size", ia, fhix);
		ofFontSize.setChangeListener(this);
		ofFontSize.setFocusListener(this);

		String sampleText = "The quick brown fox jumps over the lazy dog's back.";
		lfFontSample = new LabelField(sampleText);
		lfFontSample.setFont(Options.getDefaultFont());

		checked = getBooleanOption(OPTION_BACKLIGHT, false);
		cbBacklight = new BooleanChoiceField(
			"Keep backlight on as long as there's activity", 0,
			checked);

		checked = getBooleanOption(OPTION_AUTO_ADD_CELL, false);
		cbAutoAddCell = new BooleanChoiceField("Automatically save new cell sites", 0,
												checked);
		cbAutoAddCell.setChangeListener(this);

		checked = getBooleanOption(OPTION_IGNORE_INVALID_CELL, false);
		cbIgnoreInvalidCell = new BooleanChoiceField("...except those with invalid locations", 0,
												checked);
		String s = getStringOption(OPTION_UOM, UOM_IMPERIAL);
		if (s.equals(UOM_IMPERIAL))
			ix = 0;
		else if (s.equals(UOM_METRIC))
			ix = 1;
		ofUom = new ObjectChoiceField("Units of measure", uomChoices, ix);

		s = getStringOption(OPTION_EXPORT_FORMAT, EXPORT_FORMAT_KML);
		if (s.equals(EXPORT_FORMAT_KML))
			ix = 0;
		else if (s.equals(EXPORT_FORMAT_CSV))
			ix = 1;
		ofExport = new ObjectChoiceField("Export format", exportChoices, ix);

		checked = getBooleanOption(OPTION_EXPORT_PROMPT, false);
		cbExportPrompt = new BooleanChoiceField("Prompt for extra string on export", 0,
												checked);
		
		s = getStringOption(OPTION_MAPS_APP, MAPS_BLACKBERRY);
		String[] sa = new String[mapsChoices.size()];
		mapsChoices.copyInto(sa);
		ofMapsApp = new ObjectChoiceField("Mapping application", sa, s);


		// Stored as text. A non-numeric stored value is replaced by 1.
		ix = getIntOption(OPTION_GPS_UPDATE_INTERVAL, 1);
		efGpsUpdateInterval = new OptionsEditField("GPS update interval (sec)  ",
				ix + "", 5, 83886080L);
				
		checked = getBooleanOption(OPTION_CXR_CELL_SITE_LOC, false);
		cbCxrCellSiteLoc = new BooleanChoiceField("Enable cell site location", 0,
												checked);

		checked = getBooleanOption(OPTION_USE_GMM_LOC, false);
		cbGoogleLoc = new BooleanChoiceField("Use Google for GSM cell location", 0,
												checked);

		checked = getBooleanOption(OPTION_DISABLE_MDS, false);
		cbDisableMDS = new BooleanChoiceField("Disable MDS for Google cell lookup", 0,
												checked);

		checked = getBooleanOption(OPTION_AUTO_ADD_LOCATION, false);
		cbAutoAddLoc = new BooleanChoiceField("Periodically add a current location landmark", 0,
												checked);
		cbAutoAddLoc.setChangeListener(this);

		checked = getBooleanOption(OPTION_AUTO_ADD_LOC_CELL, false);
		cbAutoAddLocCell = new BooleanChoiceField("Add a location landmark when cell site changes", 0,
												checked);

		// Default is 1.0 km.
		double dx = getDoubleOption(OPTION_DISTANCE, 1.0);
		efDistance = new OptionsEditField("Auto Add distance (km) ",
				dx + "", 5, 1152921504623624194L);
		String sx = getStringOption(OPTION_LOCATION_PREFIX,
										  "MyLoc-");
		efPrefix = new OptionsEditField("Prefix for location landmark names: ",
				sx, 32, 1152921504606846976L);

		checked = getBooleanOption(OPTION_DEBUG, false);
		cbDebug = new BooleanChoiceField("Write debug messages to log", 0,
												checked);

		ix = getIntOption(OPTION_CELL_SITE_TO, 1);
		efCellSiteTO = new OptionsEditField("Cell site loc timeout (sec)",
				ix + "", 5, 83886080L);


		add(new LabelField("User Interface", 12884901888L));
		add(ofFontFamily);
		add(ofFontSize);
		add(lfFontSample);
		add(cbBacklight);
		add(ofUom);

		add(new SeparatorField());
		add(new LabelField("Cell Site", 12884901888L));
		add(cbCxrCellSiteLoc);
		add(cbGoogleLoc);
		add(cbDisableMDS);
		add(cbAutoAddCell);
		add(cbIgnoreInvalidCell);

		add(new SeparatorField());
		add(new LabelField("Export", 12884901888L));
		add(ofExport);
		add(cbExportPrompt);

		
		add(new SeparatorField());
		add(new LabelField("GPS and Mapping", 12884901888L));
		add(ofMapsApp);
		add(efGpsUpdateInterval);
		add(cbAutoAddLoc);
		add(efDistance);
		add(cbAutoAddLocCell);
		add(efPrefix);
		

		add(new SeparatorField());
		add(new LabelField("Advanced", 12884901888L));
		add(cbDebug);
		add(efCellSiteTO);

		// The dependent fields start in step with the boxes that fieldChanged ties them to
		efDistance.setEditable(cbAutoAddLoc.getChecked());
		cbIgnoreInvalidCell.setEditable(cbAutoAddCell.getChecked());
	}

	public void show()
	{
		UiApplication.getUiApplication().pushScreen(this);
	}
	
	/**
	 * The distance field is editable only while periodic auto-add is checked.
	 */
	public void fieldChanged(Field f, int context)
	{
		if (f == cbAutoAddLoc)
		{
			boolean ch = cbAutoAddLoc.getChecked();
			efDistance.setEditable(ch);
		}
		else if (f == cbAutoAddCell)
		{
			boolean ch = cbAutoAddCell.getChecked();
			// Unchecking auto-add also clears the dependent box, so it is not saved as true while
			// auto-add is off.
			if (!ch)
				cbIgnoreInvalidCell.setChecked(false);
			cbIgnoreInvalidCell.setEditable(ch);
		}
		else if (f == ofFontFamily)
		{
			// Reuses the focus handler to refresh the font sample.
			focusChanged(f, context);
		}
		else if (f == ofFontSize)
		{
			focusChanged(f, context);
		}
	}
	
	/**
	 * When either font chooser changes or gains focus, the sample is rebuilt from both current
	 * selections.
	 */
	public void focusChanged(Field f, int eventType)
	{
		if (f == ofFontFamily || f == ofFontSize)
		{
			// get strings describing font
			int ix = ofFontFamily.getSelectedIndex();
			String fname = (String) ofFontFamily.getChoice(ix);
			ix = ofFontSize.getSelectedIndex();
			int fs = ((Integer)ofFontSize.getChoice(ix)).intValue();
			Font f2;
			FontFamily fam = null;
			// If the family name cannot be resolved, the sample keeps its previous font.
			try
			{
				fam = FontFamily.forName(fname);
				// size is given in points
				f2 = fam.getFont(Font.PLAIN, fs,
								 Ui.UNITS_pt);
				lfFontSample.setFont(f2);
			}
			catch (ClassNotFoundException e)
			{
			}
		}
	}

	/**
	 * Returns the platform default font until a family has been saved. After that, the font is
	 * built from the stored family and size. The size defaults to the platform default's height
	 * converted to points.
	 */
	public static Font getDefaultFont()
	{
		if (!Options.isOptionSet(OPTION_FONT_FAMILY))
			return Font.getDefault();

		FontFamily dff = Font.getDefault().getFontFamily();
		String ffam = getStringOption(OPTION_FONT_FAMILY,
									  dff.getName());
		FontFamily fam = null;
		try
		{
			fam = FontFamily.forName(ffam);
		}
		catch (ClassNotFoundException e)
		{
			// A saved family that is not installed falls back to the default family.
			fam = dff;
		}

		// pixels to points
		int dfh = Ui.convertSize(Font.getDefault().getHeight(),
				  Ui.UNITS_px, Ui.UNITS_pt);
		int fpt = getIntOption(OPTION_FONT_SIZE, dfh);

		return fam.getFont(Font.PLAIN, fpt,
									 Ui.UNITS_pt);
	}

	/**
	 * checks if an option has ever been set, regardless of current value
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @return Boolean indicating whether option is in database.  Always true or false, never null
	 */
	public static boolean isOptionSet(int option)
	{
		// True even when the stored value is unparsable.
		return opts.containsKey(option);
	}

	/**
	 * saves options in persistent database
	 */
	public void save()
	{
		// Every value is written as a string, with booleans as "true" or "false", so the typed
		// getters can parse them back.
		opts.put(OPTION_ESCAPE, cbEscape.getChecked()?"true":"false");
		opts.put(OPTION_BACKLIGHT, cbBacklight.getChecked()?"true":"false");
		opts.put(OPTION_AUTO_ADD_CELL, cbAutoAddCell.getChecked()?"true":"false");
		opts.put(OPTION_IGNORE_INVALID_CELL, cbIgnoreInvalidCell.getChecked()?"true":"false");
		opts.put(OPTION_GPS_UPDATE_INTERVAL, efGpsUpdateInterval.getText());
		opts.put(OPTION_CXR_CELL_SITE_LOC, cbCxrCellSiteLoc.getChecked()?"true":"false");
		opts.put(OPTION_USE_GMM_LOC, cbGoogleLoc.getChecked()?"true":"false");
		opts.put(OPTION_DISABLE_MDS, cbDisableMDS.getChecked()?"true":"false");
		opts.put(OPTION_AUTO_ADD_LOCATION, cbAutoAddLoc.getChecked()?"true":"false");
		opts.put(OPTION_AUTO_ADD_LOC_CELL, cbAutoAddLocCell.getChecked()?"true":"false");
		opts.put(OPTION_DISTANCE, efDistance.getText());
		opts.put(OPTION_LOCATION_PREFIX, efPrefix.getText());
		opts.put(OPTION_UOM, uomChoices[ofUom.getSelectedIndex()]);
		opts.put(OPTION_EXPORT_FORMAT, exportChoices[ofExport.getSelectedIndex()]);
		opts.put(OPTION_FONT_FAMILY,
				 ofFontFamily.getChoice(ofFontFamily.getSelectedIndex()));
		// Saved as the decimal point size, which getIntOption reads back.
		opts.put(OPTION_FONT_SIZE,
				 ofFontSize.getChoice(ofFontSize.getSelectedIndex()).toString());
		opts.put(OPTION_MAPS_APP, ofMapsApp.getChoice(ofMapsApp.getSelectedIndex()));
		opts.put(OPTION_EXPORT_PROMPT, cbExportPrompt.getChecked() ? "true" : "false");
		opts.put(OPTION_DEBUG, cbDebug.getChecked() ? "true" : "false");
		opts.put(OPTION_CELL_SITE_TO, efCellSiteTO.getText());

		Options.commitPersistentStore();
		// Keeps the static flag in step with the value just saved.
		Options.debug = Options.getBooleanOption(OPTION_DEBUG, false);
	}

	/**
	 * opts is the same table held by the store. Setting it again and committing writes all
	 * in-memory changes, including defaults written back by the getters.
	 */
	public static void commitPersistentStore()
	{
		synchronized (store)
		{
			store.setContents(opts);
			store.commit();
		}
	}

	/**
	 * returns boolean value of option.  If the option does not exist, the default is returned
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @param dflt value to return, if option doesn't exist in database
	 * @return value of option
	 */
	public static boolean getBooleanOption(int option, boolean dflt)
	{
		// Any stored value other than exactly "true" reads as false.
		if (opts.containsKey(option))
			return ((String) opts.get(option)).equals("true");
		else
			return dflt;
	}

	/**
	 * returns integer value of option.  If the option does not exist, the default is returned
	 * if any problems are encountered, the value in the database is replaced with the default and the default is returned
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @param dflt value to return, if option doesn't exist in database
	 * @return value of option
	 */
	public static int getIntOption(int option, int dflt)
	{
		if (opts.containsKey(option))
		{
			try
			{
				return Integer.parseInt((String) opts.get(option));
			}
			catch (Exception e)
			{
				// The default replaces the bad value in memory only. It reaches the store on the
				// next commit.
				opts.put(option, dflt + "");
				return dflt;
			}
		}
		else
		{
			return dflt;
		}
	}

	/**
	 * returns double value of option.  If the option does not exist, the default is returned
	 * if any problems are encountered, the value in the database is replaced with the default and the default is returned
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @param dflt value to return, if option doesn't exist in database
	 * @return value of option
	 */
	public static double getDoubleOption(int option, double dflt)
	{
		if (opts.containsKey(option))
		{
			try
			{
				return Double.parseDouble((String) opts.get(option));
			}
			catch (Exception e)
			{
				// The default replaces the bad value in memory only. It reaches the store on the
				// next commit.
				opts.put(option, dflt + "");
				return dflt;
			}
		}
		else
		{
			return dflt;
		}
	}

	/**
	 * returns string value of option.  If the option does not exist, null is returned
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @return value of option
	 */
	public static String getStringOption(int option)
	{
		// Returns null when the option is unset.
		return (String) opts.get(option);
	}
	
	/**
	 * returns string value of option.  If the option does not exist, the default is returned
	 * @param option Number of option to return.  Should be a named constant in this class
	 * @param dflt String to return, if option doesn't exist in database
	 * @return value of option
	 */
	public static String getStringOption(int option, String dflt)
	{
		if (opts.containsKey(option))
		{
			return (String) opts.get(option);
		}
		else
		{
			return dflt;
		}
	}


	/**
	 * Exchanges the options table with desktop sync, sending each option as a string tagged with
	 * its option number.
	 */
	public static class OptionsObject extends SyncItem
	{
		public boolean setSyncData(DataBuffer dataBuffer, int version)
		{
			// Read into a new table, so the incoming data replaces everything. Options absent from
			// the data are removed.
			IntHashtable restored = new IntHashtable();
			// read stuff in
			try
			{
				// A read error keeps the stored options and reports failure.
				while (dataBuffer.available() > 0)
				{
					int t = ConverterUtilities.getType(dataBuffer, true);
					String s = ConverterUtilities.readString(dataBuffer, true);
					restored.put(t, s);
				}
			}
			catch (Exception e)
			{
				return false;
			}
			opts = restored;
			commitPersistentStore();
			return true;
		}


		public boolean getSyncData(DataBuffer dataBuffer, int version)
		{
			// Unset options are skipped, as is any number above OPTION_LAST.
			for (int i = 0; i <= OPTION_LAST; i++)
			{
				Object o = opts.get(i);
				if (o != null)
				{
					ConverterUtilities.writeString(dataBuffer, i, (String) o);
				}
			}

			return true;
		}


		public int getSyncVersion()
		{
			// setSyncData accepts data regardless of the version passed to it.
			return 1;
		}


		public String getSyncName()
		{
			return optionSyncName;
		}


		public String getSyncName(Locale locale)
		{
			return optionSyncName; //use the default locale
		}
	} //public static class OptionsObject
}
