/*
 * Shows a table of battery, device, OS and memory figures. The constructor pushes the screen at
 * once with the title "Processing..."; show() then queues the work of building and filling the
 * list on the UI thread, and sets the final title only after the rows are rendered. The menu adds
 * one entry that opens the system event log viewer.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.system.DeviceInfo;
import net.rim.device.api.system.EventLogger;
import net.rim.device.api.system.Memory;
import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.MenuItem;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Menu;
import net.rim.device.api.ui.container.MainScreen;

public class DeviceInfoScreen extends MainScreen {
  public DeviceInfoScreen() {
    setTitle("Processing...");
    UiApplication.getUiApplication().pushScreen(this);
  }
  public void show() {
   // invokeLater runs this on the event thread after pending events, so the pushed screen can
   // appear before the figures are gathered.
   UiApplication.getUiApplication().invokeLater(new Runnable() { public void run() {
					ListWidget list = new ListWidget(ListWidget.STYLE_BORDER, 6, 1170935903116328965L);
					Font f = Options.getDefaultFont();
					list.setFont(f,f);
					add(list);
	        list.addRow("Battery Level", DeviceInfo.getBatteryLevel());
	        list.addRow("Battery Temp", DeviceInfo.getBatteryTemperature());
	        list.addRow("Battery Voltage", DeviceInfo.getBatteryVoltage());
	        list.addRow("Device Name", DeviceInfo.getDeviceName());
	        // The device id is shown as uppercase hex, so an id of 255 reads "FF".
	        list.addRow("Device PIN", Integer.toHexString(DeviceInfo.getDeviceId()).toUpperCase());
	        list.addRow("OS Vers", Utils.getOSSoftwareVersionString());
	        list.addRow("Platform Vers", DeviceInfo.getPlatformVersion());
	        // Rows with an empty value act as group headings; the indented rows after them are
	        // that group's figures.
	        list.addRow("Flash", "");
	        list.addRow("  Total", Memory.getFlashTotal());
	        list.addRow("  Allocated", Memory.getFlashStats().getAllocated());
	        list.addRow("  Free", Memory.getFlashStats().getFree());
	        list.addRow("RAM", "");
	        list.addRow("  Allocated", Memory.getRAMStats().getAllocated());
	        list.addRow("  Free", Memory.getRAMStats().getFree());
	        list.addRow("Code Modules", "");
	        list.addRow("  Count", Memory.getCodeStats().getObjectCount());
	        list.addRow("  Size", Memory.getCodeStats().getObjectSize());
	        list.addRow("Persistent Objs", "");
	        list.addRow("  Count", Memory.getPersistentStats().getObjectCount());
	        list.addRow("  Size", Memory.getPersistentStats().getObjectSize());
					list.render();
					setTitle("Device Infomation");
   }});
  }
  public void makeMenu(Menu menu, int instance) {
   menu.add(new MenuItem("View system event log", 450, 5) {
    public void run() { EventLogger.startEventLogViewer(); }
   });
  }
}
