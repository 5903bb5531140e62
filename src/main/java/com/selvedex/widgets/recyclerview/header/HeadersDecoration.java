/*
 * The public constructor wraps the header adapter in FilteredAdapter and hands that wrapper to
 * StickyHeaderDecoration, which reads header ids and creates and binds header holders through it.
 * The private constructor keeps the same wrapper so setHeaderFilter can swap its filter later.
 */
package com.selvedex.widgets.recyclerview.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvedex.widgets.recyclerview.header.filter.HeaderFilter;
import com.selvedex.widgets.recyclerview.stickyheader.StickyHeaderDecoration;

/**
 * Sticky section headers for an {@link ItemAdapter}. Positions the filter rejects count as
 * having no header (id -1), so they get neither space nor a drawn header.
 */
public class HeadersDecoration extends StickyHeaderDecoration {
    private final FilteredAdapter filteredAdapter;

    public HeadersDecoration(ItemAdapter<?> adapter) {
        this(new FilteredAdapter(adapter));
    }

    private HeadersDecoration(FilteredAdapter adapter) {
        super(adapter);
        this.filteredAdapter = adapter;
    }

    public void setHeaderFilter(HeaderFilter filter) {
        filteredAdapter.filter = filter;
        // Cached headers were built under the old filter, so they are dropped for the new one to
        // take effect.
        clearHeaderCache();
    }

    /** Drops the cached header views and bounds, so headers are rebound on the next draw. */
    public void refresh() {
        clearHeaderCache();
    }

    private static class FilteredAdapter implements com.selvedex.widgets.recyclerview.stickyheader.ItemAdapter<RecyclerView.ViewHolder> {
        private final ItemAdapter<RecyclerView.ViewHolder> adapter;
        HeaderFilter filter;

        @SuppressWarnings("unchecked")
        FilteredAdapter(ItemAdapter<?> adapter) {
            // The cast only fixes the holder type so the adapter's header methods can be called
            // through one wrapper.
            this.adapter = (ItemAdapter<RecyclerView.ViewHolder>) adapter;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount();
        }

        @Override
        public long getItemId(int position) {
            // With no filter every header id passes through unchanged. For example, a filter
            // rejecting position 3 gives -1 there even if the adapter reports 2.
            return filter == null || filter.isHeaderEnabled(position) ? adapter.getHeaderId(position) : -1;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return adapter.onCreateHeaderViewHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindHeaderViewHolder(holder, position);
        }
    }
}
