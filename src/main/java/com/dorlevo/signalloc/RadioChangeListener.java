package com.dorlevo.signalloc;

/**
 * listener that is called when a new cell site is logged
 */
public interface RadioChangeListener
{
	/**
	 * Called with the Worker and its current cell site.
	 */
	public void radioChanged(Worker w, CellSite cellSite);
}
