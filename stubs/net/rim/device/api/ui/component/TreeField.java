// Stand-in for the handset's API: a tree of nodes, each with a cookie, drawn through its callback.
package net.rim.device.api.ui.component;

import java.util.Vector;

import net.rim.device.api.ui.Graphics;

/**
 * Node 0 is the hidden root; nodes are numbered as they are added. A node shows when its parent
 * is expanded and shows.
 */
public class TreeField extends net.rim.device.api.ui.Field {
	static final int INDENT = 16;
	TreeFieldCallback callback;
	Vector cookies = new Vector();
	Vector parents = new Vector();
	Vector children = new Vector();
	Vector expanded = new Vector();
	boolean defaultExpanded = true;
	int current = -1;

	public TreeField(TreeFieldCallback callback, long style) {
		super(style);
		this.callback = callback;
		addNode(-1, null);
		expanded.setElementAt(Boolean.TRUE, 0);
	}

	int addNode(int parent, Object cookie) {
		int node = cookies.size();
		cookies.addElement(cookie);
		parents.addElement(new Integer(parent));
		children.addElement(new Vector());
		expanded.addElement(Boolean.valueOf(defaultExpanded));
		if (current < 0 && node > 0) current = node;
		return node;
	}

	Vector childrenOf(int node) {
		return (Vector) children.elementAt(node);
	}

	public void setDefaultExpanded(boolean expand) {
		defaultExpanded = expand;
	}

	/**
	 * Adds the node as the parent's last child.
	 */
	public int addChildNode(int parent, Object cookie) {
		int node = addNode(parent, cookie);
		childrenOf(parent).addElement(new Integer(node));
		return node;
	}

	/**
	 * Adds the node right after the sibling.
	 */
	public int addSiblingNode(int sibling, Object cookie) {
		int parent = ((Integer) parents.elementAt(sibling)).intValue();
		int node = addNode(parent, cookie);
		Vector c = childrenOf(parent);
		c.insertElementAt(new Integer(node), c.indexOf(new Integer(sibling)) + 1);
		return node;
	}

	public int getFirstChild(int node) {
		Vector c = childrenOf(node);
		return c.isEmpty() ? -1 : ((Integer) c.firstElement()).intValue();
	}

	public Object getCookie(int node) {
		return node >= 0 && node < cookies.size() ? cookies.elementAt(node) : null;
	}

	public int getCurrentNode() {
		return current;
	}

	public void setCurrentNode(int node) {
		current = node;
	}

	public boolean getExpanded(int node) {
		return ((Boolean) expanded.elementAt(node)).booleanValue();
	}

	public void setExpanded(int node, boolean expand) {
		expanded.setElementAt(Boolean.valueOf(expand), node);
	}

	/**
	 * Each shown node on a line with its number, '>' on the current one.
	 */
	public void show(Vector lines, Vector inputs) {
		lines.addElement(number(inputs) + "tree");
		showChildren(0, 0, lines);
	}

	void showChildren(int node, int depth, Vector lines) {
		Vector c = childrenOf(node);
		for (int i = 0; i < c.size(); i++) {
			int child = ((Integer) c.elementAt(i)).intValue();
			Graphics g = new Graphics();
			callback.drawTreeItem(this, g, child, 0, 320, depth * INDENT);
			StringBuffer sb = new StringBuffer(child == current ? "  > " : "    ");
			sb.append(child).append(' ');
			for (int d = 0; d < depth; d++) sb.append("  ");
			lines.addElement(sb.append(g).toString());
			if (getExpanded(child)) showChildren(child, depth + 1, lines);
		}
	}

	public boolean select(int node) {
		if (node <= 0 || node >= cookies.size()) return false;
		current = node;
		return true;
	}
}
