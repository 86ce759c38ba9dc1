// Stand-in for the handset's API: draws one node of a tree field.
package net.rim.device.api.ui.component;

import net.rim.device.api.ui.Graphics;

public interface TreeFieldCallback {
	public void drawTreeItem(TreeField treeField, Graphics graphics, int node, int y, int width, int indent);
}
