package com.dravavik.util.collections;

import com.dravavik.util.auxil.PoliticalBoundary;
import com.dravavik.util.auxil.USState;

import java.util.Comparator;

/**
* Default comparator for comparing two TreeNode
*/

public class DefaultTreeNodeComparator implements Comparator {
    /**
     * This is a private flag to determine whether the data that is contained within the tree elements is a US StateId country
     * code.  When this flag is set to true, the internal data value is looked up against the USState.getByAbbr(), which will
     * return a US StateId country value of type PoliticalBoundary.  This value can then be used to determine the proper
     * {@link #compare(Object, Object)} detail.
     */
    private boolean sortByFullUSStateName = false;

    /**
     * Set a hint to the comparator that it should use the full US StateId country name versus the abbreviated name (default) when
     * comparing two elements.
     *
     * @param shouldSort true if this comparator should interally treat the data values in the tree as an abbreviated US StateId
     * country name.
     */
    public void setSortByFullUSStateName(boolean shouldSort) {
        sortByFullUSStateName = shouldSort;
    }

    /**
     * Determine whether this comparator internally treats the data in the tree node as an abbreviation US StateId country name.
     *
     * @return true if this comparator compares the data as a US StateId country name; otherwise false.
     */
    public boolean isSortByFullUSStateName() {
        return sortByFullUSStateName;
    }

    /**
     * True only for the same instance, so no two distinct comparators are ever treated as
     * equivalent.
     */
    public final boolean equals(Object object) {
        return this == object;
    }

    /**
     * Both nodes must hold String data, otherwise the cast throws ClassCastException. Ordering
     * ignores case.
     */
    public final int compare(Object o1, Object o2) {
        TreeNode node = (TreeNode) o1;
        TreeNode node1 = (TreeNode) o2;

        String name = (String) node.getData();
        String name1 = (String) node1.getData();

        if (isSortByFullUSStateName()) {
            // In full-name mode every value must be an abbreviation that getByAbbr recognises.
            PoliticalBoundary pb  = USState.getByAbbr(name);
            PoliticalBoundary pb1 = USState.getByAbbr(name1);

            return pb.getName().toLowerCase().compareTo(pb1.getName().toLowerCase());
        }

        // Lowercases with the default locale, so the order can change with the platform locale.
        return name.toLowerCase().compareTo(name1.toLowerCase());
    }
}
