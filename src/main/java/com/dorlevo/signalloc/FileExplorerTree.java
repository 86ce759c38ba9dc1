package com.dorlevo.signalloc;

import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import net.rim.device.api.ui.UiApplication;
import net.rim.device.api.ui.component.Dialog;
import net.rim.device.api.ui.component.EditField;
import net.rim.device.api.ui.component.TreeField;

class FileExplorerTree extends TreeField {
 String selectedFile;
	boolean saveAs;

 public FileExplorerTree(boolean saveDialog) {
  super(new FileExplorerTreeCallback(), 18014398509481984L);
		saveAs = saveDialog;
  this.setDefaultExpanded(false);
  int last = -1;
  Enumeration rootsEnum = FileSystemRegistry.listRoots();
  while (rootsEnum.hasMoreElements()) {
   // Roots get an empty parent, so a root's full path is just its name, such as "SDCard/".
   FileExplorerFileInfo f = new FileExplorerFileInfo("", (String)rootsEnum.nextElement(), true);
   // The first root becomes a child of node 0, the tree's root, and each later one a sibling of
   // the one before.
   if (last < 0)
    last = this.addChildNode(0, f);
   else
    last = this.addSiblingNode(last, f);
  }
 }
 public String getSelectedFile() {
  return selectedFile;
 }
 public boolean selectAction() {
  int node = this.getCurrentNode();
  Object cookie = this.getCookie(node);
  if (!(cookie instanceof FileExplorerFileInfo))
   return false;
  FileExplorerFileInfo f = (FileExplorerFileInfo)cookie;
  if (!f.isDirectory) {
		 // save dialog.  if node is <new file> then use edit box to get a file name
	  if (f.fileName.equals("<new file>")) {
			 EditField tb = new EditField("File name: ", null);
			 EditDialog dlg = new EditDialog("New file name", tb);
			 int r = dlg.doModal();
			 // Any result other than 0 leaves the selection unchanged and the screen open.
			 if (r != 0) return false;
	  	 String fname = tb.getText();
	  	 if (fname == null || fname.length() < 1) {
	   	 Dialog.alert("Filename can't be empty");
	   	 return false;
	  	 }
		   // Renames the placeholder's info so its full path uses the typed name, such as
		   // "SDCard/" plus "log.txt".
		   f.setFileName(fname);
		 }
   selectedFile = "file:///"+f.fullPathName;
   UiApplication.getUiApplication().popScreen(this.getScreen());
   return true;
  } else {
   // Children already present means this directory was listed before, so its contents are not read
   // again.
   if (this.getFirstChild(node) >= 0) {
    this.setExpanded(node, !this.getExpanded(node));
    return true;
   }
   FileConnection fc = null;
   Enumeration entries = null;
   try {
    fc = (FileConnection)Connector.open("file:///"+f.fullPathName);
    entries = fc.list();
    int last = -1;
    if (saveAs) {
     last = this.addChildNode(node, new FileExplorerFileInfo(f.fullPathName, "<new file>", false));
    }
    while (entries.hasMoreElements()) {
     String fname = (String)entries.nextElement();
     // list() marks directories with a trailing slash, which stays in the name so a child's full
     // path can take further names directly.
     boolean isDirectory = fname.endsWith("/");
     FileExplorerFileInfo child = new FileExplorerFileInfo(f.fullPathName, fname, isDirectory);
     if (last < 0)
      last = this.addChildNode(node, child);
     else
      last = this.addSiblingNode(last, child);
    }
    this.setExpanded(node, true);
   } catch(Exception e) {
    return false;
   } finally {
    if (fc != null) {
     try {
      fc.close();
      fc = null;
     } catch(Exception ee) {}
    }
   }
   return true;
  }
 }
}
