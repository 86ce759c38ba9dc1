package com.dorlevo.signalloc;

import javax.microedition.location.LocationException;

import net.rim.blackberry.api.homescreen.HomeScreen;
import net.rim.device.api.synchronization.SyncManager;
import net.rim.device.api.system.ApplicationDescriptor;
import net.rim.device.api.system.ApplicationManager;
import net.rim.device.api.system.EncodedImage;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;

/**
 * Entry point. With "init" as its first argument it does one-time startup setup and exits;
 * otherwise it runs the landmark UI.
 */
public class SignalLoc extends UiApplication {
	
	// Setup some globals for the program
	static final long GUID_BASE = Utils.createGUID("com.dorlevo.signalloc");
	/**
	 * Each ID comes from its fixed string, so changing a string changes the ID.
	 */
	static final long GUID_OPTIONS = Utils.createGUID("options2");
	static final long GUID_CELLSITESTORE = Utils.createGUID("cellsitestore");
	static final long GUID_LOCATIONSTORE = Utils.createGUID("locationstore");
	static final long GUID_LOG = Utils.createGUID("log");
	// Program version and name are pulled from the descriptor
	public static String version = ApplicationDescriptor.currentApplicationDescriptor().getVersion();
	public static String name = ApplicationDescriptor.currentApplicationDescriptor().getName();
	
	// Module handle of this application
	static int moduleId = ApplicationDescriptor.currentApplicationDescriptor().getModuleHandle();

    public static void main(String[] argv) throws LocationException
    {
        // Register an event logger for this application
        EventLogger.register(GUID_LOG, "SignalLoc", 2);
        
        // If one of the parameters is "init" then we run at startup and exit
        if (argv != null && argv.length > 0 && argv[0].equalsIgnoreCase("init")) {
        	ApplicationManager appman = ApplicationManager.getApplicationManager();
        	// Wait until the device finishes starting: 1 s first, then every 0.5 s, with no upper
        	// limit.
        	long sleep = 1000;
        	while (true) {
        		try {
        			Thread.sleep(sleep);
        		} catch (Exception e) {
	        	}
	        	// An interrupted sleep is ignored and the loop still checks for startup.
	        	sleep = 500;		// poll more often after the first wait
	        	if (! appman.inStartup()) break;
        	}        	
        	Utils.logger(name + " " + version + " running on OS " + Utils.getOSSoftwareVersion());
        	// set the icon
        	try {
            	// Icons taller than 60 use the 80-pixel image variants.
            	if (HomeScreen.getPreferredIconHeight() > 60) {
            		HomeScreen.updateIcon(EncodedImage.getEncodedImageResource("signalloc80.png").getBitmap(), 0);
            		HomeScreen.setRolloverIcon(EncodedImage.getEncodedImageResource("signallocro80.png").getBitmap(), 0);
            	} else {
            		HomeScreen.updateIcon(EncodedImage.getEncodedImageResource("signalloc.png").getBitmap(), 0);
            		HomeScreen.setRolloverIcon(EncodedImage.getEncodedImageResource("signallocro.png").getBitmap(), 0);
            	}
			} catch (Exception e1) {
				// Ignore
			}
        	// Register our synchronization objects
        	SyncManager.getInstance().enableSynchronization(new Options.OptionsObject(), true);
        	// Reached even if setting the icons failed, since those errors are swallowed above.
        	SyncManager.getInstance().enableSynchronization(new LocationStore.SyncObject(), true);
        	SyncManager.getInstance().enableSynchronization(new CellSiteStore.SyncObject(), true);
            // The init run ends here and never shows the UI.
            System.exit(0);
        }
        
        // Start the main program
        SignalLoc sl = new SignalLoc();
        try {
			sl.startup();
		} catch (Throwable e1) {
			// Startup failures are only printed, and the process then exits.
			e1.printStackTrace();
		}
        System.exit(0);
    }
    
    SignalLoc() {
    }
    
    public void startup() throws Exception {
    	SignalLocScreen sls = new SignalLocScreen(MainScreen.VERTICAL_SCROLL);
    	this.pushScreen(sls);
       	invokeLater(sls);						// queue the screen's run() on the event thread
    	Utils.logger("Entering event dispatcher");
		// Blocks until the application leaves the event loop.
		this.enterEventDispatcher();
    }
}
