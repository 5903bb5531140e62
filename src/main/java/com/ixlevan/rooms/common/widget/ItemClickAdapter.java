/*
 * Base RecyclerView adapter that turns taps on item views into position-based listener callbacks.
 * On binding, each ordinary holder gets one shared click handler and its position stored as the
 * view tag. The handler reads that tag back to choose a listener. Subclasses supply the data
 * through getItem and the drawing through bindItem.
 */
package com.ixlevan.rooms.common.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickListener clickListener;
    private ItemClickListener secondaryClickListener;

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the tag written at the last bind, so it reflects the view's
            // position when it was last bound.
            int position = (Integer) v.getTag();
            // Clickable positions go to the main listener and the rest to the secondary one; a
            // null listener silently drops the tap.
            if (isItemClickable(position)) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            } else {
                if (secondaryClickListener != null) {
                    secondaryClickListener.onItemClick(v, position);
                }
            }
        }
    };

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // ItemHolder instances skip the handler, the tag and getItem entirely.
        if (holder instanceof ItemHolder) {
            bindItemHolder((ItemHolder) holder, null);
        } else {
            holder.itemView.setOnClickListener(clickHandler);
            // The handler's Integer cast depends on this tag; position 3, for example, is stored
            // as Integer 3.
            holder.itemView.setTag(Integer.valueOf(position));
            bindItem(holder, getItem(position));
        }
    }

    /**
     * Binds holders of type {@link ItemHolder}; these get no click handling and no item.
     */
    public void bindItemHolder(ItemHolder holder, Object item) {
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, Object item);

    /**
     * By default every position counts as clickable, so all taps reach the main listener unless a
     * subclass overrides this.
     */
    protected boolean isItemClickable(int position) {
        return true;
    }

    public abstract Object getItem(int position);

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static abstract class ItemHolder extends RecyclerView.ViewHolder {
        protected ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
