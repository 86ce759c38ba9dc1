/*
 * A popup that shows key hints above a scrolling FileExplorerTree, in open or save mode. Enter,
 * space and trackwheel clicks go to the tree's selectAction, which pops this screen once a file is
 * chosen; Escape pops it without a choice. Callers run doModal, then read getSelectedFile, which
 * stays null on a new screen that was cancelled.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.ui.Font;
import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.LabelField;
import net.rim.device.api.ui.component.SeparatorField;
import net.rim.device.api.ui.container.PopupScreen;
import net.rim.device.api.ui.container.VerticalFieldManager;

public final class FileExplorerScreen extends PopupScreen {
	FileExplorerTree tf;
	boolean saveAs;
  FileExplorerScreen() {
   this(false);
  }
  FileExplorerScreen(boolean saveDialog) {
   super(new VerticalFieldManager(), 3458764513820540928L);
		saveAs = saveDialog;
    add(new LabelField("File Explorer"));
    add(new LabelField("<enter> to navigate/accept"));
    add(new LabelField("<esc> to cancel"));
    add(new SeparatorField());
    VerticalFieldManager vfm = new VerticalFieldManager(3459063580983296000L);
    tf = new FileExplorerTree(saveDialog);
		Font f = Options.getDefaultFont();
		tf.setFont(f);
    vfm.add(tf);
    add(vfm);
  }
  public int doModal() {
   // Returns 0 whether or not a file was chosen; the result is read from getSelectedFile instead.
   UiApplication.getUiApplication().pushModalScreen(this);
   return 0;
  }
  public String getSelectedFile() {
   return tf.getSelectedFile();
  }
  public boolean keyChar(char key, int status, int time) {
   if (key == '\n' || key == ' ')
    return tf.selectAction();
   if (key == '\u001b') {
    UiApplication.getUiApplication().popScreen(this);
    return true;
   }
   return super.keyChar(key, status, time);
  }
  public boolean trackwheelClick(int status, int time) {
   return tf.selectAction();
  }
}
