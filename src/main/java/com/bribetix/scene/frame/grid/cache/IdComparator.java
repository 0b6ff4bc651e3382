/*
 * Orders CoverEntry objects by id ascending, so ids 3 and 7 compare as -1.
 */
package com.bribetix.scene.frame.grid.cache;

import java.util.Comparator;

class IdComparator implements Comparator {
	@Override
	public int compare(Object a, Object b)
	{
		return compareById((CoverEntry)a, (CoverEntry)b);
	}
	
	public int compareById(CoverEntry a, CoverEntry b)
	{
		return (a.id > b.id ? 1 : (a.id == b.id ? 0 : -1));
	}
}
