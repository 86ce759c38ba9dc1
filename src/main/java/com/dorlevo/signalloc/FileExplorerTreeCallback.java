/*
 * Draws each tree row: a FileExplorerFileInfo gets the directory or file icon, both loaded once
 * from resources in the constructor, with its name drawn to the right; any other cookie is drawn
 * as plain text.
 */
package com.dorlevo.signalloc;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.system.EncodedImage;
import net.rim.device.api.ui.Graphics;
import net.rim.device.api.ui.component.TreeField;
import net.rim.device.api.ui.component.TreeFieldCallback;

final class FileExplorerTreeCallback implements TreeFieldCallback {
 Bitmap dirIcon, fileIcon;
 FileExplorerTreeCallback() {
  dirIcon = EncodedImage.getEncodedImageResource("dir.png").getBitmap();
  fileIcon = EncodedImage.getEncodedImageResource("file.png").getBitmap();
 }
 public void drawTreeItem(TreeField tf, Graphics graphics, int node, int y, int width, int indent) {
  Object cookie = tf.getCookie(node);
  if (!(cookie instanceof FileExplorerFileInfo)) {
   graphics.drawText(cookie.toString(), indent, y, 64, width);
   return;
  }
  FileExplorerFileInfo f = (FileExplorerFileInfo)cookie;
  Bitmap icon = (f.isDirectory) ? dirIcon : fileIcon;
  graphics.drawBitmap(indent, y, icon.getWidth(), icon.getHeight(), icon, 0, 0);
  // Moves the text past the icon, so a 16-pixel icon at indent 10 starts the name at 26.
  indent += icon.getWidth();
  graphics.drawText(f.toString(), indent, y, 64, width);
 }
}
