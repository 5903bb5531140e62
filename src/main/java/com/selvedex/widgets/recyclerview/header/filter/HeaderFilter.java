/*
 * HeadersDecoration turns a rejected position's header id into -1.
 */
package com.selvedex.widgets.recyclerview.header.filter;

/**
 * Decides whether the item at an adapter position may show its header.
 */
public interface HeaderFilter {
    boolean isHeaderEnabled(int position);
}
