/*
 * Orders CoverEntry objects by rank, highest first, then lets pinned state override rank: a pinned
 * entry sorts after an unpinned one whatever their ranks.
 */
package com.bribetix.scene.frame.grid.cache;

import java.util.Comparator;

class PriorityComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareByPriority((CoverEntry)a, (CoverEntry)b);
    }

    public int compareByPriority(CoverEntry a, CoverEntry b) {
        int res = 0;
        long val = a.rank - b.rank;
        if (val > 0) {
            res = -1;
        } else if (val < 0) {
            res = 1;
        }
        // For example, a pinned a with rank 9 and an unpinned b with rank 2 give 1, not -1.
        if (a.pinned) {
            if (!b.pinned) {
                res = 1;
            }
        } else if (b.pinned) {
            res = -1;
        }
        return res;
    }
}
