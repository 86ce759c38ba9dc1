/*
 * Shows a one-time snapshot of the GSM radio state, the serving cell and packet counters in a
 * bordered two-column list.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.system.GPRSInfo;
import net.rim.device.api.system.RadioInfo;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.container.MainScreen;

public class GPRSDetailsScreen extends MainScreen {
	
	public GPRSDetailsScreen() {
		super();
		setTitle("GSM Radio Details");
		
		ListWidget tclw = new ListWidget(ListWidget.STYLE_BORDER,5,0x1040000000000005L);
		add(tclw);
		Font f = Options.getDefaultFont();
		tclw.setFont(f,f);
		int nix = RadioInfo.getCurrentNetworkIndex();
		
		tclw.addRow("Carrier",RadioInfo.getCurrentNetworkName());
		tclw.addRow("Country",RadioInfo.getNetworkCountryCode(nix));
		// MCC, MNC, NID and the home codes are shown in hexadecimal.
		tclw.addRow("MCC",Integer.toString(RadioInfo.getMCC(nix), 16));
		tclw.addRow("MNC",Integer.toString(RadioInfo.getMNC(nix), 16));
		tclw.addRow("NID",Integer.toString(RadioInfo.getNetworkId(nix), 16));
		tclw.addRow("SignalLevel",RadioInfo.getSignalLevel());
		tclw.addRow("HomeMCC",Integer.toString(GPRSInfo.getHomeMCC(), 16));
		tclw.addRow("HomeMNC",Integer.toString(GPRSInfo.getHomeMNC(), 16));
		tclw.addRow("IMEI",GPRSInfo.imeiToString(GPRSInfo.getIMEI(),true));
		
		GPRSInfo.GPRSCellInfo ci = GPRSInfo.getCellInfo();
		
		tclw.addRow("LAC",ci.getLAC());
		tclw.addRow("RAC",ci.getRAC());
		tclw.addRow("CellID",ci.getCellId());
		tclw.addRow("BSIC",ci.getBSIC());
		tclw.addRow("Channel",ci.getARFCN());
		
		tclw.addRow("Bands",Utils.getSupportedBands());
		
		tclw.addRow("Packets tx",RadioInfo.getNumberOfPacketsSent());
		tclw.addRow("Packets rx",RadioInfo.getNumberOfPacketsReceived());
		
		// Rows added by addRow are only put on screen here, so it must come after the last addRow.
		tclw.render();
	}
	
	public void show() {
		UiApplication.getUiApplication().pushScreen(this);
	}
	
}
