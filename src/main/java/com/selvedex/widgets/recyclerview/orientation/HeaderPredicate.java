/*
 * Tells whether an adapter position holds a header.
 */
package com.selvedex.widgets.recyclerview.orientation;

public interface HeaderPredicate {
    boolean isHeaderPosition(int position);
}
