/*
 * Shows a list of the current CDMA radio readings, built once in the constructor and displayed by
 * pushing the screen onto the UI stack.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.system.CDMAInfo;
import net.rim.device.api.system.GPRSInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.Screen;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;

public class CDMADetailsScreen extends MainScreen {
	
    /* shows CDMA radio details */
    public CDMADetailsScreen() {
    	
        setTitle("CDMA Radio Details");
        ListWidget tclw = new ListWidget(ListWidget.STYLE_BORDER,5L,1170935903116328965L);
        
        add(tclw);
        Font f = Options.getDefaultFont(); 
        tclw.setFont(f, f);
        // Network index used for the country, MCC, MNC and NID rows.
        int nix = RadioInfo.getCurrentNetworkIndex();
        tclw.addRow("Carrier",RadioInfo.getCurrentNetworkName());
        tclw.addRow("Country",RadioInfo.getNetworkCountryCode(nix));
        tclw.addRow("MCC",RadioInfo.getMCC(nix));
        tclw.addRow("MNC",RadioInfo.getMNC(nix));
        tclw.addRow("NID",RadioInfo.getNetworkId(nix));
        tclw.addRow("SignalLevel", RadioInfo.getSignalLevel());        
        tclw.addRow("BandClass",CDMAInfo.getBandClass());
        tclw.addRow("ChannelNum",CDMAInfo.getChannelNumber());
        tclw.addRow("CurrentSID",CDMAInfo.getCurrentSID());
        tclw.addRow("ESN",CDMAInfo.getESN());
        // The IMSI bytes are turned into text with GPRSInfo's IMEI formatter.
        tclw.addRow("IMSI",GPRSInfo.imeiToString(CDMAInfo.getIMSI(), true));
        tclw.addRow("HomeSID",CDMAInfo.getHomeSID());
        // Only the first home NID and SID are shown; a row is left out when the radio reports none.
        short nids[] = CDMAInfo.getHomeSystemNIDs();
        if (nids.length > 0) tclw.addRow("HomeSysNID",nids[0]);
        short sids[] = CDMAInfo.getHomeSystemSIDs();
        if (sids.length > 0) tclw.addRow("HomeSysSID",sids[0]);
        tclw.addRow("PRLVer",CDMAInfo.getPRLVersion());
        tclw.addRow("Cell BID",CDMAInfo.getCellInfo().getBID());
        tclw.addRow("Cell NID",CDMAInfo.getCellInfo().getNID());
        tclw.addRow("Cell SID",CDMAInfo.getCellInfo().getSID());
        tclw.addRow("Bands",Utils.getSupportedBands());
        tclw.addRow("Packets tx", RadioInfo.getNumberOfPacketsSent());
        tclw.addRow("Packets rx", RadioInfo.getNumberOfPacketsReceived());
        // Called once, after every row has been added.
        tclw.render();

    }

    /**
     * Puts this screen on top of the running UiApplication's stack; pushScreen must run on the
     * event thread or while holding the event lock.
     */
    public void show() {
    	UiApplication.getUiApplication().pushScreen(this);
    }
}
